/*
 * Client-side proxy for the RuntimeManagerHome remote interface over RMI-IIOP, covering create,
 * the EJB metadata and home handle getters, and the two remove overloads. Each method first asks
 * Util.isLocal whether the target lives in this ORB. If it does, the method calls the servant
 * directly between _servant_preinvoke and _servant_postinvoke, copying arguments, results and
 * exceptions with Util.copyObject. Otherwise it builds a request with _request, sends it with
 * _invoke and unmarshals the reply, matching application exceptions by repository id and turning
 * CORBA system exceptions into RemoteExceptions. Class objects used for unmarshalling are resolved
 * on first use and cached in static fields shared by all methods.
 */
package com.welnomex.octigate.runtime;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

public class _RuntimeManagerHome_Stub
   extends Stub
   implements RuntimeManagerHome
{
   /**
    * Repository ids reported by _ids, most-derived type first, so the ORB can check that a remote
    * object supports this interface.
    */
   private static final String[] _type_ids = {
      "RMI:com.welnomex.octigate.runtime.RuntimeManagerHome:0000000000000000", 
      "RMI:javax.ejb.EJBHome:0000000000000000"};
   // lazily resolved class literals
   static Class removeExceptionClass;
   static Class ejbHomeClass;
   static Class ejbMetaDataClass;
   static Class homeHandleClass;
   static Class runtimeManagerClass;
   static Class createExceptionClass;
   static Class runtimeManagerHomeClass;
   public String[] _ids() { return _type_ids; }
   /**
    * Turns ClassNotFoundException into NoClassDefFoundError so the lazy lookups inside the ternary
    * expressions need no checked-exception handling; a missing class surfaces as an error at first
    * use.
    */
   static Class classForName(String string) {
      try { return Class.forName(string); }
      catch (ClassNotFoundException classnotfoundexception) {
	 throw new NoClassDefFoundError(classnotfoundexception.getMessage());
      }
   }
   public RuntimeManager create() throws CreateException, RemoteException {
      InputStream inputstream = null;
      if (Util.isLocal(this)) {
	 // The servant is requested against RuntimeManagerHome because create is declared there, while
	 // the inherited EJBHome methods below pass the EJBHome class.
	 ServantObject servantobject = (this._servant_preinvoke
					("create",
					 (runtimeManagerHomeClass
					  == null)
					 ? (runtimeManagerHomeClass
					    = classForName("com.welnomex.octigate.runtime.RuntimeManagerHome"))
					 : runtimeManagerHomeClass));
	 // A null ServantObject means the ORB will not hand out the local servant for this call, so
	 // the method calls itself again, which re-checks Util.isLocal.
	 if (servantobject == null)
	    return create();
	 try {
	    // Copying the result gives the caller the same by-value semantics a remote call would, so
	    // caller and servant never share the returned object.
	    RuntimeManager runtimemanager
	       = (((RuntimeManager)
		   Util.copyObject
		   ((((RuntimeManagerHome) servantobject.servant).create()),
		    _orb()))
		  );
	    return runtimemanager;
	 } catch (Throwable throwable) {
	    // The thrown exception is copied as well; the declared CreateException is rethrown
	    // unchanged and anything else is wrapped by Util.wrapException.
	    Throwable copied = ((Throwable)Util.copyObject(throwable, _orb()));
	    if (copied instanceof CreateException)
	       throw (CreateException)copied;
	    throw Util.wrapException(copied);
	 } finally {
	    // Runs on every exit from the local path so the servant obtained by preinvoke is always
	    // released.
	    this._servant_postinvoke(servantobject);
	 }
      }
      try {
	 try {
	    // The true flag asks for a reply; the operation name must match what the server side
	    // dispatches on.
	    inputstream
	       = (InputStream) this._invoke(this._request("create", true));
	    Class valueClass
	       = ((runtimeManagerClass == null)
		  ? runtimeManagerClass
		    = classForName("com.welnomex.octigate.runtime.RuntimeManager")
		  : runtimeManagerClass);
	    RuntimeManager runtimemanager
	       = (RuntimeManager) inputstream.read_Object(valueClass);
	    return runtimemanager;
	 } catch (ApplicationException applicationexception) {
	    inputstream = (InputStream) applicationexception.getInputStream();
	    // An application exception reply begins with the exception's repository id; only the
	    // CreateException id becomes a typed exception, and any other id is reported inside an
	    // UnexpectedException.
	    String string = inputstream.read_string();
	    if (string.equals("IDL:javax/ejb/CreateEx:1.0"))
	       throw ((javax.ejb.CreateException)
		      inputstream.read_value(((createExceptionClass != null)
					      ? createExceptionClass
					      : (createExceptionClass
						 = (classForName
						    ("javax.ejb.CreateException"))))));
	    throw new UnexpectedException(string);
	 } catch (RemarshalException remarshalexception) {
	    // the ORB asked for the request to be sent again
	    RuntimeManager runtimemanager = create();
	    return runtimemanager;
	 } finally {
	    // Releases the reply stream whether the call returned, threw, or was retried.
	    this._releaseReply(inputstream);
	 }
      } catch (SystemException systemexception) {
	 // ORB-level failures are mapped to the matching RemoteException subclass.
	 throw Util.mapSystemException(systemexception);
      }
   }
   /**
    * The getter travels as the attribute operation "_get_EJBMetaData", following the RMI-IIOP
    * mapping of get methods to attributes.
    */
   public EJBMetaData getEJBMetaData() throws RemoteException {
      InputStream inputstream = null;
      if (Util.isLocal(this)) {
	 ServantObject servantobject
	    = this._servant_preinvoke("_get_EJBMetaData",
				      ((ejbHomeClass == null)
				       ? ejbHomeClass
					 = classForName("javax.ejb.EJBHome")
				       : ejbHomeClass));
	 if (servantobject == null)
	    return getEJBMetaData();
	 try {
	    EJBMetaData ejbmetadata
	       = (((EJBMetaData)
		   Util.copyObject((((EJBHome) servantobject.servant)
				    .getEJBMetaData()),
				   _orb())));
	    return ejbmetadata;
	 } catch (Throwable throwable) {
	    // The method declares no checked exceptions besides RemoteException, so every exception
	    // from the servant is wrapped.
	    throw Util.wrapException((Throwable)Util.copyObject(throwable,
								_orb()));
	 } finally {
	    this._servant_postinvoke(servantobject);
	 }
      }
      try {
	 try {
	    inputstream
	       = (InputStream) this._invoke(this._request("_get_EJBMetaData", true));
	    Class valueClass
	       = ((ejbMetaDataClass == null)
		  ? ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")
		  : ejbMetaDataClass);
	    EJBMetaData ejbmetadata
	       = ((EJBMetaData)
		  inputstream.read_value(valueClass));
	    return ejbmetadata;
	 } catch (ApplicationException applicationexception) {
	    inputstream = (InputStream) applicationexception.getInputStream();
	    String string = inputstream.read_string();
	    // No application exceptions are declared here, so any exception id in the reply becomes an
	    // UnexpectedException.
	    throw new UnexpectedException(string);
	 } catch (RemarshalException remarshalexception) {
	    // the ORB asked for the request to be sent again
	    EJBMetaData ejbmetadata = getEJBMetaData();
	    return ejbmetadata;
	 } finally {
	    this._releaseReply(inputstream);
	 }
      } catch (SystemException systemexception) {
	 throw Util.mapSystemException(systemexception);
      }
   }
   /**
    * Same attribute mapping as getEJBMetaData, here giving the operation name "_get_homeHandle".
    */
   public HomeHandle getHomeHandle() throws RemoteException {
      InputStream inputstream = null;
      if (Util.isLocal(this)) {
	 ServantObject servantobject
	    = this._servant_preinvoke("_get_homeHandle",
				      ((ejbHomeClass == null)
				       ? ejbHomeClass
					 = classForName("javax.ejb.EJBHome")
				       : ejbHomeClass));
	 if (servantobject == null)
	    return getHomeHandle();
	 try {
	    HomeHandle homehandle
	       = (((HomeHandle)
		   Util.copyObject((((EJBHome) servantobject.servant)
				    .getHomeHandle()),
				   _orb())));
	    return homehandle;
	 } catch (Throwable throwable) {
	    throw Util.wrapException((Throwable)Util.copyObject(throwable,
								_orb()));
	 } finally {
	    this._servant_postinvoke(servantobject);
	 }
      }
      try {
	 try {
	    inputstream
	       = (InputStream) this._invoke(this._request("_get_homeHandle", true));
	    Class valueClass
	       = ((homeHandleClass == null)
		  ? homeHandleClass = classForName("javax.ejb.HomeHandle")
		  : homeHandleClass);
	    // A HomeHandle is read as an abstract interface, so the reply may carry it either as an
	    // object reference or as a value.
	    HomeHandle homehandle = ((HomeHandle)
				     inputstream.read_abstract_interface(valueClass));
	    return homehandle;
	 } catch (ApplicationException applicationexception) {
	    inputstream = (InputStream) applicationexception.getInputStream();
	    String string = inputstream.read_string();
	    throw new UnexpectedException(string);
	 } catch (RemarshalException remarshalexception) {
	    // the ORB asked for the request to be sent again
	    HomeHandle homehandle = getHomeHandle();
	    return homehandle;
	 } finally {
	    this._releaseReply(inputstream);
	 }
      } catch (SystemException systemexception) {
	 throw Util.mapSystemException(systemexception);
      }
   }
   /**
    * The operation name carries the parameter type so the server can tell the two remove overloads
    * apart.
    */
   public void remove(Object object)
      throws RemoteException, RemoveException {
      InputStream inputstream = null;
      if (Util.isLocal(this)) {
	 ServantObject servantobject
	    = this._servant_preinvoke("remove__java_lang_Object",
				      ((ejbHomeClass == null)
				       ? ejbHomeClass
					 = classForName("javax.ejb.EJBHome")
				       : ejbHomeClass));
	 if (servantobject == null) {
	    remove(object);
	    return;
	 }
	 try {
	    // The argument is copied before the servant sees it, so the servant cannot change the
	    // caller's object.
	    Object copiedObject
	       = Util.copyObject(object, _orb());
	    ((EJBHome) servantobject.servant).remove(copiedObject);
	 } catch (Throwable throwable) {
	    Throwable copied = ((Throwable)
				Util.copyObject(throwable, _orb()));
	    if (copied instanceof RemoveException)
	       throw (RemoveException) copied;
	    throw Util.wrapException(copied);
	 } finally {
	    this._servant_postinvoke(servantobject);
	 }
      } else {
	 try {
	    try {
	       OutputStream outputstream
		  = this._request("remove__java_lang_Object", true);
	       // The argument's static type is Object, so it is marshalled as a CORBA any that carries
	       // its own type information.
	       Util.writeAny(outputstream, object);
	       // The method returns nothing, so the reply is never read and inputstream stays null
	       // unless an application exception arrives.
	       this._invoke(outputstream);
	    } catch (ApplicationException applicationexception) {
	       inputstream = (InputStream) applicationexception.getInputStream();
	       String string = inputstream.read_string();
	       // Only the RemoveException repository id maps to a typed exception; any other id
	       // becomes an UnexpectedException.
	       if (string.equals("IDL:javax/ejb/RemoveEx:1.0"))
		  throw ((javax.ejb.RemoveException)
			 inputstream.read_value((removeExceptionClass == null)
			    ? removeExceptionClass
			    = (classForName
			       ("javax.ejb.RemoveException"))
			    : removeExceptionClass));
	       throw new UnexpectedException(string);
	    } catch (RemarshalException remarshalexception) {
	       // the ORB asked for the request to be sent again
	       remove(object);
	    } finally {
	       this._releaseReply(inputstream);
	    }
	 } catch (SystemException systemexception) {
	    throw Util.mapSystemException(systemexception);
	 }
      }
   }
   /**
    * Same flow as remove(Object), with the operation name mangled for the Handle parameter.
    */
   public void remove(Handle handle) throws RemoteException, RemoveException {
      InputStream inputstream = null;
      if (Util.isLocal(this)) {
	 ServantObject servantobject
	    = this._servant_preinvoke("remove__javax_ejb_Handle",
				      ((ejbHomeClass == null)
				       ? ejbHomeClass
					 = classForName("javax.ejb.EJBHome")
				       : ejbHomeClass));
	 if (servantobject == null) {
	    remove(handle);
	    return;
	 }
	 try {
	    // The handle is copied for the local call so the servant works on its own instance.
	    Handle copiedHandle
	       = ((Handle) Util.copyObject(handle, _orb()));
	    ((EJBHome) servantobject.servant).remove(copiedHandle);
	 } catch (Throwable throwable) {
	    Throwable copied = ((Throwable)
				Util.copyObject(throwable, _orb()));
	    if (copied instanceof RemoveException)
	       throw (RemoveException) copied;
	    throw Util.wrapException(copied);
	 } finally {
	    this._servant_postinvoke(servantobject);
	 }
      } else {
	 try {
	    try {
	       OutputStream outputstream
		  = this._request("remove__javax_ejb_Handle", true);
	       // A Handle is written as an abstract object, the counterpart of
	       // read_abstract_interface, so it can travel as either a reference or a value.
	       Util.writeAbstractObject(outputstream, handle);
	       this._invoke(outputstream);
	    } catch (ApplicationException applicationexception) {
	       inputstream = (InputStream) applicationexception.getInputStream();
	       String string = inputstream.read_string();
	       if (string.equals("IDL:javax/ejb/RemoveEx:1.0"))
		  throw ((javax.ejb.RemoveException)
			 inputstream.read_value((removeExceptionClass == null)
			    ? removeExceptionClass
			    = (classForName
			       ("javax.ejb.RemoveException"))
			    : removeExceptionClass));
	       throw new UnexpectedException(string);
	    } catch (RemarshalException remarshalexception) {
	       // the ORB asked for the request to be sent again
	       remove(handle);
	    } finally {
	       this._releaseReply(inputstream);
	    }
	 } catch (SystemException systemexception) {
	    // As in the other methods, CORBA system exceptions leave this stub only as
	    // RemoteExceptions.
	    throw Util.mapSystemException(systemexception);
	 }
      }
   }
}
