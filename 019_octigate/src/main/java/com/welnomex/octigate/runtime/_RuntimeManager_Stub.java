/*
 * Acts as the client-side IIOP proxy for a RuntimeManager bean. Each business and EJBObject method
 * either sends its call as a CORBA request and unmarshals the reply, or, when the ORB reports that
 * the target lives in this process, calls the servant directly. Each such method follows one
 * template. The remote path checks Util.isLocal, writes arguments, invokes, reads a typed result
 * and maps user exceptions by repository id. The local path gets the servant through
 * _servant_preinvoke, copies results and some arguments with Util.copyObject, and releases the
 * servant in a finally block. Class objects needed for marshalling are cached in static fields
 * shared by all methods, and any throwable leaving a method passes through rethrow unchanged.
 */
package com.welnomex.octigate.runtime;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.octigate.server.ServerClone;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extends the RMI-IIOP Stub base, so the ORB delegate it holds decides whether a call goes over
 * the wire or to a colocated servant. It keeps no per-instance state of its own; everything it
 * needs comes from that delegate and the static class cache below.
 */
public class _RuntimeManager_Stub
    extends Stub
    implements RuntimeManager
{
    /**
     * Repository ids of the interfaces this stub claims to implement, most derived first. The ORB
     * checks a reference's type against this list, so the order and exact text must match the ids
     * the server side declares.
     */
    private final static String _type_ids[] = {
        "RMI:com.welnomex.octigate.runtime.RuntimeManager:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };
    
    /**
     * Hands back the shared static array itself rather than a new one on each call, so every stub
     * instance reports the same id list.
     */
    public String[] _ids() { return _type_ids; }
    
    // Class references are resolved lazily on first use.
    static Class _ejbHomeClass;
    /**
     * Shared by getEJBHome, getHandle, getPrimaryKey, isIdentical and remove as the servant type
     * they request on the local path, because those operations are inherited from EJBObject.
     */
    static Class _ejbObjectClass;
    static Class _removeExceptionClass;
    static Class _handleClass;
    static Class _serverCloneClass;
    static Class _marshalledObjectClass;
    static Class _kernelExceptionClass;
    /**
     * Filled on the first ProbeException reply in any of the five methods that declare it, then
     * reused by the rest.
     */
    static Class _probeExceptionClass;
    /**
     * Used as the expected servant type for the business methods' local path, unlike the EJBObject
     * methods, which ask for _ejbObjectClass.
     */
    static Class _runtimeManagerClass;
    static Class _arrayListClass;
    static Class _hashtableClass;
    static Class _stringClass;
    static Class _remoteFileBeanClass;
    
    /**
     * Loads a class by its fully qualified name for the lazy caches. Each caller checks its static
     * field first and stores the result, so each class is looked up at most once per field unless
     * two threads race past the null check at the same moment.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            // Turns the checked lookup failure into an Error carrying the same message. It then
            // escapes through the caller's outer catch and rethrow without being declared.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    
    /**
     * A new stub has no delegate; its methods only work after the ORB or narrowing code attaches
     * one, since Util.isLocal and _request both go through the delegate.
     */
    public _RuntimeManager_Stub()
    {
    }
    
    /**
     * Fetches the bean's home interface. When the stub is remote it reads an object reference from
     * the reply; when it is local it asks the EJBObject servant directly and returns a copy made
     * through the ORB.
     */
    public EJBHome getEJBHome()
        throws RemoteException
    {
        try
        {
            // Util.isLocal asks the delegate whether the servant is in this process. Only a false
            // answer sends the call over the wire; otherwise control drops to the servant lookup
            // below.
            if (!Util.isLocal(this))
                try
                {
                    InputStream inputstream = null;
                    try
                    {
                        // EJBHome is a read-only property in the Java-to-IDL mapping, so the
                        // operation name is _get_EJBHome rather than getEJBHome. The true argument
                        // marks the request as expecting a reply.
                        inputstream = _invoke(_request("_get_EJBHome", true));
                        java.lang.Object homeClass;
                        if (_ejbHomeClass != null)
                        {
                            homeClass = _ejbHomeClass;
                        }
                        else
                        {
                            Class loaded = class$("javax.ejb.EJBHome");
                            homeClass = _ejbHomeClass = loaded;
                        }
                        // read_Object with a class narrows the incoming reference to a stub for
                        // that type, so the cast that follows matches what the stream produced.
                        java.lang.Object home = inputstream.read_Object((Class) (homeClass));
                        return (EJBHome) (home);
                    }
                    catch (ApplicationException applicationexception)
                    {
                        // An ApplicationException means the server raised a user exception. Its
                        // stream starts with the repository id, and because getEJBHome declares no
                        // application exceptions, any id ends up as an UnexpectedException.
                        inputstream = applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        throw new UnexpectedException(exceptionId);
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        // A RemarshalException tells the stub to resend the request, for example
                        // after a location forward. The method calls itself, so it rebuilds the
                        // request from scratch and may take the local path this time.
                        java.lang.Object retried = getEJBHome();
                        return (EJBHome) (retried);
                    }
                    finally
                    {
                        // Returns the reply stream to the ORB whether the call succeeded, raised a
                        // user exception or was remarshalled. On the ApplicationException path
                        // inputstream was reassigned to that exception's stream, so that stream is
                        // the one released.
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    // CORBA system exceptions such as COMM_FAILURE are converted into the matching
                    // RemoteException subclass, which the method's throws clause allows.
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object ejbObjectClass;
            if (_ejbObjectClass != null)
            {
                ejbObjectClass = _ejbObjectClass;
            }
            else
            {
                Class loaded = class$("javax.ejb.EJBObject");
                ejbObjectClass = _ejbObjectClass = loaded;
            }
            // Asks the ORB for the colocated servant, naming the operation and the type it must
            // implement. A non-null result must be paired with _servant_postinvoke, which the
            // finally block below does.
            java.lang.Object servantobject = _servant_preinvoke("_get_EJBHome", (Class) (ejbObjectClass));
            // A null servant means the ORB will not serve this call locally after all. Calling the
            // method again starts over with a fresh Util.isLocal check instead of guessing which
            // path to take.
            if (servantobject == null)
                return getEJBHome();
            try
            {
                // Copying the returned home through the ORB gives the caller a reference that
                // behaves as if it had crossed the wire.
                java.lang.Object home = Util.copyObject(((EJBObject)((ServantObject) (servantobject)).servant).getEJBHome(), _orb());
                return (EJBHome) (home);
            }
            catch (Throwable throwable)
            {
                // The servant's exception is copied first so the caller never holds an object the
                // servant still refers to. Util.wrapException then turns it into the client-side
                // form, here a RemoteException or an unchecked throwable.
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                throw Util.wrapException(copied);
            }
            finally
            {
                // Runs even when the servant throws, so the ORB always sees the end of every local
                // invocation it started with _servant_preinvoke.
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            // Passes every throwable through unchanged, including the RemoteException and Errors
            // raised above. The caller therefore sees exactly what the inner code threw.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Returns a serializable handle for this bean. It mirrors getEJBHome but reads the handle as
     * an abstract interface, because Handle is a plain serializable type rather than a remote one.
     */
    public Handle getHandle()
        throws RemoteException
    {
        try
        {
            if (!Util.isLocal(this))
                try
                {
                    org.omg.CORBA_2_3.portable.InputStream inputstream = null;
                    try
                    {
                        // The cast to the CORBA_2_3 stream is needed because
                        // read_abstract_interface exists only on that version of InputStream.
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_request("_get_handle", true));
                        java.lang.Object handleClass;
                        if (_handleClass != null)
                        {
                            handleClass = _handleClass;
                        }
                        else
                        {
                            Class loaded = class$("javax.ejb.Handle");
                            handleClass = _handleClass = loaded;
                        }
                        // An abstract interface value can arrive as an object reference or as a
                        // serialized value. The stream picks the form from the data, and the class
                        // argument tells it which Java type to produce.
                        java.lang.Object handle = inputstream.read_abstract_interface(((Class) (handleClass)));
                        return (Handle) (handle);
                    }
                    catch (ApplicationException applicationexception)
                    {
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        throw new UnexpectedException(exceptionId);
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        java.lang.Object retried = getHandle();
                        return (Handle) (retried);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object ejbObjectClass;
            if (_ejbObjectClass != null)
            {
                ejbObjectClass = _ejbObjectClass;
            }
            else
            {
                Class loaded = class$("javax.ejb.EJBObject");
                ejbObjectClass = _ejbObjectClass = loaded;
            }
            java.lang.Object servantobject = _servant_preinvoke("_get_handle", (Class) (ejbObjectClass));
            if (servantobject == null)
                return getHandle();
            try
            {
                java.lang.Object handle = Util.copyObject(((EJBObject)((ServantObject) (servantobject)).servant).getHandle(), _orb());
                return (Handle) (handle);
            }
            catch (Throwable throwable)
            {
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Returns the bean's primary key, which can be any serializable type, so the reply carries it
     * as a CORBA any.
     */
    public java.lang.Object getPrimaryKey()
        throws RemoteException
    {
        try
        {
            if (!Util.isLocal(this))
                try
                {
                    InputStream inputstream = null;
                    try
                    {
                        inputstream = _invoke(_request("_get_primaryKey", true));
                        // Util.readAny decodes the any's type code and value into the matching
                        // Java object. For a String key, for example, it yields a String without
                        // this stub knowing the key class.
                        java.lang.Object primaryKey = Util.readAny(inputstream);
                        return (java.lang.Object) (primaryKey);
                    }
                    catch (ApplicationException applicationexception)
                    {
                        inputstream = applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        throw new UnexpectedException(exceptionId);
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        java.lang.Object retried = getPrimaryKey();
                        return (java.lang.Object) (retried);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object ejbObjectClass;
            if (_ejbObjectClass != null)
            {
                ejbObjectClass = _ejbObjectClass;
            }
            else
            {
                Class loaded = class$("javax.ejb.EJBObject");
                ejbObjectClass = _ejbObjectClass = loaded;
            }
            java.lang.Object servantobject = _servant_preinvoke("_get_primaryKey", (Class) (ejbObjectClass));
            if (servantobject == null)
                return getPrimaryKey();
            try
            {
                // The key is copied on the local path so that changes the caller makes to it
                // cannot reach the servant's copy.
                java.lang.Object primaryKey = ((Object) (Util.copyObject(((EJBObject)((ServantObject) (servantobject)).servant).getPrimaryKey(), _orb())));
                return (java.lang.Object) (primaryKey);
            }
            catch (Throwable throwable)
            {
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Fetches a remote file described by a RemoteFileBean, returned wrapped in a MarshalledObject.
     * Unlike the EJBObject methods, it maps two declared application exceptions, KernelException
     * and ProbeException, from their repository ids on both the remote and the local path.
     */
    public MarshalledObject getRemoteFile(String target, RemoteFileBean remotefilebean, int index, boolean option)
        throws KernelException, ProbeException, RemoteException
    {
        try
        {
            if (!Util.isLocal(this))
                try
                {
                    org.omg.CORBA_2_3.portable.InputStream inputstream = null;
                    try
                    {
                        // Because getRemoteFile is overloaded, the IDL operation name carries the
                        // parameter types: String becomes CORBA_WStringValue, RemoteFileBean its
                        // package path with underscores, int becomes long and boolean stays
                        // boolean. The server dispatches on this exact string.
                        OutputStream outputstream = (OutputStream)_request("getRemoteFile__CORBA_WStringValue__com_welnomex_octigate_runtime_RemoteFileBean__long__boolean", true);
                        java.lang.Object stringClass;
                        if (_stringClass != null)
                        {
                            stringClass = _stringClass;
                        }
                        else
                        {
                            Class loaded = class$("java.lang.String");
                            stringClass = _stringClass = loaded;
                        }
                        // Strings are written as value types here, so a null target can be sent,
                        // which a plain IDL string could not carry.
                        outputstream.write_value(target, ((Class) (stringClass)));
                        java.lang.Object beanClass;
                        if (_remoteFileBeanClass != null)
                        {
                            beanClass = _remoteFileBeanClass;
                        }
                        else
                        {
                            Class loaded = class$("com.welnomex.octigate.runtime.RemoteFileBean");
                            beanClass = _remoteFileBeanClass = loaded;
                        }
                        outputstream.write_value(remotefilebean, ((Class) (beanClass)));
                        // An IDL long is 32 bits, the same width as a Java int, so an index such
                        // as 7 is written as four bytes and arrives unchanged. Argument order must
                        // match the server's read order exactly.
                        outputstream.write_long(index);
                        outputstream.write_boolean(option);
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(outputstream);
                        java.lang.Object resultClass;
                        if (_marshalledObjectClass != null)
                        {
                            resultClass = _marshalledObjectClass;
                        }
                        else
                        {
                            Class loaded = class$("java.rmi.MarshalledObject");
                            resultClass = _marshalledObjectClass = loaded;
                        }
                        // The reply is read as a MarshalledObject value. The file content inside
                        // stays serialized until the caller calls get on it.
                        java.lang.Object result = inputstream.read_value(((Class) (resultClass)));
                        return (MarshalledObject) (result);
                    }
                    catch (ApplicationException applicationexception)
                    {
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        // Compares the repository id read from the reply with the id the server
                        // uses for KernelException. On a match the rest of the stream holds that
                        // exception's state as a value.
                        if (exceptionId.equals("IDL:com/welnomex/kernel/common/KernelEx:1.0"))
                        {
                            java.lang.Object kernelExceptionClass;
                            if (_kernelExceptionClass != null)
                            {
                                kernelExceptionClass = _kernelExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.kernel.common.KernelException");
                                kernelExceptionClass = _kernelExceptionClass = loaded;
                            }
                            java.lang.Object kernelException = inputstream.read_value(((Class) (kernelExceptionClass)));
                            throw (KernelException)kernelException;
                        }
                        // Only reached when the id is not the KernelException one, so at most one
                        // branch reads the exception body.
                        if (exceptionId.equals("IDL:com/welnomex/octigate/runtime/ProbeEx:1.0"))
                        {
                            java.lang.Object probeExceptionClass;
                            if (_probeExceptionClass != null)
                            {
                                probeExceptionClass = _probeExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.octigate.runtime.ProbeException");
                                probeExceptionClass = _probeExceptionClass = loaded;
                            }
                            java.lang.Object probeException = inputstream.read_value(((Class) (probeExceptionClass)));
                            throw (ProbeException)probeException;
                        } else
                        {
                            // Any id that matches neither declared exception, such as one for a
                            // newer server-side exception, becomes an UnexpectedException carrying
                            // that id.
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        // The retry repeats the call with the same arguments as the caller passed
                        // them.
                        java.lang.Object retried = getRemoteFile(target, remotefilebean, index, option);
                        return (MarshalledObject) (retried);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object managerClass;
            if (_runtimeManagerClass != null)
            {
                managerClass = _runtimeManagerClass;
            }
            else
            {
                Class loaded = class$("com.welnomex.octigate.runtime.RuntimeManager");
                managerClass = _runtimeManagerClass = loaded;
            }
            // The same mangled operation name is passed here, so the ORB's local checks see the
            // same identity the remote request would.
            java.lang.Object servantobject = _servant_preinvoke("getRemoteFile__CORBA_WStringValue__com_welnomex_octigate_runtime_RemoteFileBean__long__boolean", (Class) (managerClass));
            if (servantobject == null)
                return getRemoteFile(target, remotefilebean, index, option);
            try
            {
                // The two object arguments are copied together through Util.copyObjects, which
                // keeps any sharing between them. For example, if the bean held a reference to the
                // same String as target, the copies would still share it. The int and boolean need
                // no copy.
                java.lang.Object arguments[] = new java.lang.Object[2];
                arguments[0] = target;
                arguments[1] = remotefilebean;
                arguments = Util.copyObjects(arguments, _orb());
                target = (String) arguments[0];
                remotefilebean = (RemoteFileBean) arguments[1];
                // The servant works only on the copies, and its result is copied back before
                // returning, so neither side holds the other's mutable objects.
                java.lang.Object result = Util.copyObject(((RuntimeManager)((ServantObject) (servantobject)).servant).getRemoteFile(target, remotefilebean, index, option), _orb());
                return (MarshalledObject) (result);
            }
            catch (Throwable throwable)
            {
                // After the copy, the exception is tested against the declared types in the same
                // order as the remote path: KernelException first, then ProbeException, and
                // anything else goes to Util.wrapException.
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                if (copied instanceof KernelException)
                    throw (KernelException)copied;
                if (copied instanceof ProbeException)
                    throw (ProbeException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Overload that names the file by a String instead of a RemoteFileBean. It returns the same
     * MarshalledObject form and maps the same two exceptions.
     */
    public MarshalledObject getRemoteFile(String target, String fileName, int index)
        throws KernelException, ProbeException, RemoteException
    {
        try
        {
            if (!Util.isLocal(this))
                try
                {
                    org.omg.CORBA_2_3.portable.InputStream inputstream = null;
                    try
                    {
                        // The operation name differs from the other overload in its second
                        // parameter, CORBA_WStringValue instead of the RemoteFileBean path, and it
                        // has no boolean, so the server can tell the two apart.
                        OutputStream outputstream = (OutputStream)_request("getRemoteFile__CORBA_WStringValue__CORBA_WStringValue__long", true);
                        java.lang.Object stringClass;
                        if (_stringClass != null)
                        {
                            stringClass = _stringClass;
                        }
                        else
                        {
                            Class loaded = class$("java.lang.String");
                            stringClass = _stringClass = loaded;
                        }
                        outputstream.write_value(target, ((Class) (stringClass)));
                        java.lang.Object secondStringClass;
                        if (_stringClass != null)
                        {
                            secondStringClass = _stringClass;
                        }
                        else
                        {
                            Class loaded = class$("java.lang.String");
                            secondStringClass = _stringClass = loaded;
                        }
                        // Both strings use the same cached String class. The second null check
                        // always finds the field already filled by the first one.
                        outputstream.write_value(fileName, ((Class) (secondStringClass)));
                        outputstream.write_long(index);
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(outputstream);
                        java.lang.Object resultClass;
                        if (_marshalledObjectClass != null)
                        {
                            resultClass = _marshalledObjectClass;
                        }
                        else
                        {
                            Class loaded = class$("java.rmi.MarshalledObject");
                            resultClass = _marshalledObjectClass = loaded;
                        }
                        java.lang.Object result = inputstream.read_value(((Class) (resultClass)));
                        return (MarshalledObject) (result);
                    }
                    catch (ApplicationException applicationexception)
                    {
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        if (exceptionId.equals("IDL:com/welnomex/kernel/common/KernelEx:1.0"))
                        {
                            java.lang.Object kernelExceptionClass;
                            if (_kernelExceptionClass != null)
                            {
                                kernelExceptionClass = _kernelExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.kernel.common.KernelException");
                                kernelExceptionClass = _kernelExceptionClass = loaded;
                            }
                            java.lang.Object kernelException = inputstream.read_value(((Class) (kernelExceptionClass)));
                            throw (KernelException)kernelException;
                        }
                        if (exceptionId.equals("IDL:com/welnomex/octigate/runtime/ProbeEx:1.0"))
                        {
                            java.lang.Object probeExceptionClass;
                            if (_probeExceptionClass != null)
                            {
                                probeExceptionClass = _probeExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.octigate.runtime.ProbeException");
                                probeExceptionClass = _probeExceptionClass = loaded;
                            }
                            java.lang.Object probeException = inputstream.read_value(((Class) (probeExceptionClass)));
                            throw (ProbeException)probeException;
                        } else
                        {
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        java.lang.Object retried = getRemoteFile(target, fileName, index);
                        return (MarshalledObject) (retried);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object managerClass;
            if (_runtimeManagerClass != null)
            {
                managerClass = _runtimeManagerClass;
            }
            else
            {
                Class loaded = class$("com.welnomex.octigate.runtime.RuntimeManager");
                managerClass = _runtimeManagerClass = loaded;
            }
            java.lang.Object servantobject = _servant_preinvoke("getRemoteFile__CORBA_WStringValue__CORBA_WStringValue__long", (Class) (managerClass));
            if (servantobject == null)
                return getRemoteFile(target, fileName, index);
            try
            {
                // The string arguments go to the servant without a copy; only the result is copied
                // back.
                java.lang.Object result = Util.copyObject(((RuntimeManager)((ServantObject) (servantobject)).servant).getRemoteFile(target, fileName, index), _orb());
                return (MarshalledObject) (result);
            }
            catch (Throwable throwable)
            {
                // The same exception routing as the other overload, so a caller handling
                // getRemoteFile errors can treat both the same way.
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                if (copied instanceof KernelException)
                    throw (KernelException)copied;
                if (copied instanceof ProbeException)
                    throw (ProbeException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Requests the root binaries for a target at a given index. It follows the same request, reply
     * and exception pattern as getRemoteFile.
     */
    public MarshalledObject getRootBinaries(String target, int index)
        throws KernelException, ProbeException, RemoteException
    {
        try
        {
            if (!Util.isLocal(this))
                try
                {
                    org.omg.CORBA_2_3.portable.InputStream inputstream = null;
                    try
                    {
                        // getRootBinaries is not overloaded, so its IDL operation name is the
                        // plain method name with no type suffix.
                        OutputStream outputstream = (OutputStream)_request("getRootBinaries", true);
                        java.lang.Object stringClass;
                        if (_stringClass != null)
                        {
                            stringClass = _stringClass;
                        }
                        else
                        {
                            Class loaded = class$("java.lang.String");
                            stringClass = _stringClass = loaded;
                        }
                        outputstream.write_value(target, ((Class) (stringClass)));
                        outputstream.write_long(index);
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(outputstream);
                        java.lang.Object resultClass;
                        if (_marshalledObjectClass != null)
                        {
                            resultClass = _marshalledObjectClass;
                        }
                        else
                        {
                            Class loaded = class$("java.rmi.MarshalledObject");
                            resultClass = _marshalledObjectClass = loaded;
                        }
                        java.lang.Object result = inputstream.read_value(((Class) (resultClass)));
                        return (MarshalledObject) (result);
                    }
                    catch (ApplicationException applicationexception)
                    {
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        if (exceptionId.equals("IDL:com/welnomex/kernel/common/KernelEx:1.0"))
                        {
                            java.lang.Object kernelExceptionClass;
                            if (_kernelExceptionClass != null)
                            {
                                kernelExceptionClass = _kernelExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.kernel.common.KernelException");
                                kernelExceptionClass = _kernelExceptionClass = loaded;
                            }
                            java.lang.Object kernelException = inputstream.read_value(((Class) (kernelExceptionClass)));
                            throw (KernelException)kernelException;
                        }
                        if (exceptionId.equals("IDL:com/welnomex/octigate/runtime/ProbeEx:1.0"))
                        {
                            java.lang.Object probeExceptionClass;
                            if (_probeExceptionClass != null)
                            {
                                probeExceptionClass = _probeExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.octigate.runtime.ProbeException");
                                probeExceptionClass = _probeExceptionClass = loaded;
                            }
                            java.lang.Object probeException = inputstream.read_value(((Class) (probeExceptionClass)));
                            throw (ProbeException)probeException;
                        } else
                        {
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        java.lang.Object retried = getRootBinaries(target, index);
                        return (MarshalledObject) (retried);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object managerClass;
            if (_runtimeManagerClass != null)
            {
                managerClass = _runtimeManagerClass;
            }
            else
            {
                Class loaded = class$("com.welnomex.octigate.runtime.RuntimeManager");
                managerClass = _runtimeManagerClass = loaded;
            }
            java.lang.Object servantobject = _servant_preinvoke("getRootBinaries", (Class) (managerClass));
            if (servantobject == null)
                return getRootBinaries(target, index);
            try
            {
                // The target is passed to the servant as is, and the MarshalledObject result is
                // copied before it leaves the stub.
                java.lang.Object result = Util.copyObject(((RuntimeManager)((ServantObject) (servantobject)).servant).getRootBinaries(target, index), _orb());
                return (MarshalledObject) (result);
            }
            catch (Throwable throwable)
            {
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                if (copied instanceof KernelException)
                    throw (KernelException)copied;
                if (copied instanceof ProbeException)
                    throw (ProbeException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Asks for runtime information about one server described by a ServerClone, returned as a
     * MarshalledObject.
     */
    public MarshalledObject getServerRuntimeInfo(ServerClone serverclone)
        throws KernelException, ProbeException, RemoteException
    {
        try
        {
            if (!Util.isLocal(this))
                try
                {
                    org.omg.CORBA_2_3.portable.InputStream inputstream = null;
                    try
                    {
                        // The type suffix is needed because getServerRuntimeInfo has a second
                        // overload that takes an ArrayList.
                        OutputStream outputstream = (OutputStream)_request("getServerRuntimeInfo__com_welnomex_octigate_server_ServerClone", true);
                        java.lang.Object cloneClass;
                        if (_serverCloneClass != null)
                        {
                            cloneClass = _serverCloneClass;
                        }
                        else
                        {
                            Class loaded = class$("com.welnomex.octigate.server.ServerClone");
                            cloneClass = _serverCloneClass = loaded;
                        }
                        // The ServerClone is sent as a value type, so its state is serialized into
                        // the request rather than passed as a reference.
                        outputstream.write_value(serverclone, ((Class) (cloneClass)));
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(outputstream);
                        java.lang.Object resultClass;
                        if (_marshalledObjectClass != null)
                        {
                            resultClass = _marshalledObjectClass;
                        }
                        else
                        {
                            Class loaded = class$("java.rmi.MarshalledObject");
                            resultClass = _marshalledObjectClass = loaded;
                        }
                        java.lang.Object result = inputstream.read_value(((Class) (resultClass)));
                        return (MarshalledObject) (result);
                    }
                    catch (ApplicationException applicationexception)
                    {
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        if (exceptionId.equals("IDL:com/welnomex/kernel/common/KernelEx:1.0"))
                        {
                            java.lang.Object kernelExceptionClass;
                            if (_kernelExceptionClass != null)
                            {
                                kernelExceptionClass = _kernelExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.kernel.common.KernelException");
                                kernelExceptionClass = _kernelExceptionClass = loaded;
                            }
                            java.lang.Object kernelException = inputstream.read_value(((Class) (kernelExceptionClass)));
                            throw (KernelException)kernelException;
                        }
                        if (exceptionId.equals("IDL:com/welnomex/octigate/runtime/ProbeEx:1.0"))
                        {
                            java.lang.Object probeExceptionClass;
                            if (_probeExceptionClass != null)
                            {
                                probeExceptionClass = _probeExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.octigate.runtime.ProbeException");
                                probeExceptionClass = _probeExceptionClass = loaded;
                            }
                            java.lang.Object probeException = inputstream.read_value(((Class) (probeExceptionClass)));
                            throw (ProbeException)probeException;
                        } else
                        {
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        java.lang.Object retried = getServerRuntimeInfo(serverclone);
                        return (MarshalledObject) (retried);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object managerClass;
            if (_runtimeManagerClass != null)
            {
                managerClass = _runtimeManagerClass;
            }
            else
            {
                Class loaded = class$("com.welnomex.octigate.runtime.RuntimeManager");
                managerClass = _runtimeManagerClass = loaded;
            }
            java.lang.Object servantobject = _servant_preinvoke("getServerRuntimeInfo__com_welnomex_octigate_server_ServerClone", (Class) (managerClass));
            if (servantobject == null)
                return getServerRuntimeInfo(serverclone);
            try
            {
                // The clone is copied before the servant sees it, so the servant cannot change the
                // caller's instance, matching what the remote path's serialization gives.
                serverclone = (ServerClone)Util.copyObject(serverclone, _orb());
                java.lang.Object result = Util.copyObject(((RuntimeManager)((ServantObject) (servantobject)).servant).getServerRuntimeInfo(serverclone), _orb());
                return (MarshalledObject) (result);
            }
            catch (Throwable throwable)
            {
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                if (copied instanceof KernelException)
                    throw (KernelException)copied;
                if (copied instanceof ProbeException)
                    throw (ProbeException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Batch form that takes a list and returns a Hashtable instead of a MarshalledObject. It keeps
     * the same two declared exceptions and the same retry and release handling.
     */
    public Hashtable getServerRuntimeInfo(ArrayList arraylist)
        throws KernelException, ProbeException, RemoteException
    {
        try
        {
            if (!Util.isLocal(this))
                try
                {
                    org.omg.CORBA_2_3.portable.InputStream inputstream = null;
                    try
                    {
                        // The java_util_ArrayList suffix is what separates this operation from the
                        // ServerClone overload on the server.
                        OutputStream outputstream = (OutputStream)_request("getServerRuntimeInfo__java_util_ArrayList", true);
                        java.lang.Object listClass;
                        if (_arrayListClass != null)
                        {
                            listClass = _arrayListClass;
                        }
                        else
                        {
                            Class loaded = class$("java.util.ArrayList");
                            listClass = _arrayListClass = loaded;
                        }
                        // The whole list, including its elements, is serialized as one value, so
                        // each element must be serializable for the request to be written.
                        outputstream.write_value(arraylist, ((Class) (listClass)));
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(outputstream);
                        java.lang.Object resultClass;
                        if (_hashtableClass != null)
                        {
                            resultClass = _hashtableClass;
                        }
                        else
                        {
                            Class loaded = class$("java.util.Hashtable");
                            resultClass = _hashtableClass = loaded;
                        }
                        // The reply is read straight into a Hashtable, with no MarshalledObject
                        // wrapping as the other overload uses.
                        java.lang.Object result = inputstream.read_value(((Class) (resultClass)));
                        return (Hashtable) (result);
                    }
                    catch (ApplicationException applicationexception)
                    {
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        if (exceptionId.equals("IDL:com/welnomex/kernel/common/KernelEx:1.0"))
                        {
                            java.lang.Object kernelExceptionClass;
                            if (_kernelExceptionClass != null)
                            {
                                kernelExceptionClass = _kernelExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.kernel.common.KernelException");
                                kernelExceptionClass = _kernelExceptionClass = loaded;
                            }
                            java.lang.Object kernelException = inputstream.read_value(((Class) (kernelExceptionClass)));
                            throw (KernelException)kernelException;
                        }
                        if (exceptionId.equals("IDL:com/welnomex/octigate/runtime/ProbeEx:1.0"))
                        {
                            java.lang.Object probeExceptionClass;
                            if (_probeExceptionClass != null)
                            {
                                probeExceptionClass = _probeExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.octigate.runtime.ProbeException");
                                probeExceptionClass = _probeExceptionClass = loaded;
                            }
                            java.lang.Object probeException = inputstream.read_value(((Class) (probeExceptionClass)));
                            throw (ProbeException)probeException;
                        } else
                        {
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        java.lang.Object retried = getServerRuntimeInfo(arraylist);
                        return (Hashtable) (retried);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object managerClass;
            if (_runtimeManagerClass != null)
            {
                managerClass = _runtimeManagerClass;
            }
            else
            {
                Class loaded = class$("com.welnomex.octigate.runtime.RuntimeManager");
                managerClass = _runtimeManagerClass = loaded;
            }
            java.lang.Object servantobject = _servant_preinvoke("getServerRuntimeInfo__java_util_ArrayList", (Class) (managerClass));
            if (servantobject == null)
                return getServerRuntimeInfo(arraylist);
            try
            {
                // The list is copied as a whole before the call. The returned Hashtable is copied
                // afterwards, so both sides keep separate collections.
                arraylist = (ArrayList)Util.copyObject(arraylist, _orb());
                java.lang.Object result = Util.copyObject(((RuntimeManager)((ServantObject) (servantobject)).servant).getServerRuntimeInfo(arraylist), _orb());
                return (Hashtable) (result);
            }
            catch (Throwable throwable)
            {
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                if (copied instanceof KernelException)
                    throw (KernelException)copied;
                if (copied instanceof ProbeException)
                    throw (ProbeException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Checks whether another EJBObject refers to the same bean as this one and returns the
     * server's answer.
     */
    public boolean isIdentical(EJBObject ejbobject)
        throws RemoteException
    {
        try
        {
            if (!Util.isLocal(this))
                try
                {
                    InputStream inputstream = null;
                    try
                    {
                        org.omg.CORBA.portable.OutputStream outputstream = _request("isIdentical", true);
                        // The argument is written as a remote reference through
                        // Util.writeRemoteObject, which handles a stub, an exported object or
                        // null, so the server compares references and not copies.
                        Util.writeRemoteObject(outputstream, ejbobject);
                        inputstream = _invoke(outputstream);
                        // A plain boolean is the only reply content. No class lookup is needed,
                        // unlike the value-returning methods.
                        boolean identical = inputstream.read_boolean();
                        return identical;
                    }
                    catch (ApplicationException applicationexception)
                    {
                        inputstream = applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        throw new UnexpectedException(exceptionId);
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        // On remarshal the comparison is simply repeated. A boolean result means
                        // nothing has to be copied or released beyond the reply stream.
                        boolean retried = isIdentical(ejbobject);
                        return retried;
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object ejbObjectClass;
            if (_ejbObjectClass != null)
            {
                ejbObjectClass = _ejbObjectClass;
            }
            else
            {
                Class loaded = class$("javax.ejb.EJBObject");
                ejbObjectClass = _ejbObjectClass = loaded;
            }
            java.lang.Object servantobject = _servant_preinvoke("isIdentical", (Class) (ejbObjectClass));
            if (servantobject == null)
                return isIdentical(ejbobject);
            try
            {
                // On the local path the argument is copied through the ORB first, so the servant
                // receives the same kind of object it would after a remote call.
                ejbobject = (EJBObject)Util.copyObject(ejbobject, _orb());
                boolean identical = ((EJBObject)((ServantObject) (servantobject)).servant).isIdentical(ejbobject);
                return identical;
            }
            catch (Throwable throwable)
            {
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Asks the server to remove the bean. Its only declared application exception is
     * RemoveException, mapped from the reply like the business exceptions elsewhere.
     */
    public void remove()
        throws RemoteException, RemoveException
    {
        try
        {
            if (!Util.isLocal(this))
                try
                {
                    org.omg.CORBA_2_3.portable.InputStream inputstream = null;
                    try
                    {
                        // A void operation has nothing to read, so a normal reply just returns.
                        // inputstream stays null on this path and is set only when a user
                        // exception arrives.
                        _invoke(_request("remove", true));
                        return;
                    }
                    catch (ApplicationException applicationexception)
                    {
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        // The repository id javax/ejb/RemoveEx is the only one turned back into a
                        // typed exception; any other id falls through to UnexpectedException.
                        if (exceptionId.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        {
                            java.lang.Object removeExceptionClass;
                            if (_removeExceptionClass != null)
                            {
                                removeExceptionClass = _removeExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("javax.ejb.RemoveException");
                                removeExceptionClass = _removeExceptionClass = loaded;
                            }
                            java.lang.Object removeException = inputstream.read_value(((Class) (removeExceptionClass)));
                            throw (RemoveException)removeException;
                        } else
                        {
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        remove();
                        return;
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object ejbObjectClass;
            if (_ejbObjectClass != null)
            {
                ejbObjectClass = _ejbObjectClass;
            }
            else
            {
                Class loaded = class$("javax.ejb.EJBObject");
                ejbObjectClass = _ejbObjectClass = loaded;
            }
            java.lang.Object servantobject = _servant_preinvoke("remove", (Class) (ejbObjectClass));
            if (servantobject == null)
            {
                // A null servant restarts remove from the top, and the return stops the local call
                // below from running after the retried one has completed.
                remove();
                return;
            }
            try
            {
                ((EJBObject)((ServantObject) (servantobject)).servant).remove();
            }
            catch (Throwable throwable)
            {
                // The servant returns nothing, so only a thrown exception is copied. A
                // RemoveException keeps its declared type, and everything else goes through
                // Util.wrapException.
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                if (copied instanceof RemoveException)
                    throw (RemoveException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Sets the monitoring level for a target. It sends a String and an int and expects no result,
     * but may raise KernelException or ProbeException.
     */
    public void setMonitoringLevel(String target, int level)
        throws KernelException, ProbeException, RemoteException
    {
        try
        {
            if (!Util.isLocal(this))
                try
                {
                    org.omg.CORBA_2_3.portable.InputStream inputstream = null;
                    try
                    {
                        OutputStream outputstream = (OutputStream)_request("setMonitoringLevel", true);
                        java.lang.Object stringClass;
                        if (_stringClass != null)
                        {
                            stringClass = _stringClass;
                        }
                        else
                        {
                            Class loaded = class$("java.lang.String");
                            stringClass = _stringClass = loaded;
                        }
                        outputstream.write_value(target, ((Class) (stringClass)));
                        // The level is sent as a 32-bit IDL long right after the target value, the
                        // order in which the server reads them.
                        outputstream.write_long(level);
                        // The reply stream from _invoke is not kept, because a void result has
                        // nothing to read. Only an exception reply assigns inputstream.
                        _invoke(outputstream);
                        return;
                    }
                    catch (ApplicationException applicationexception)
                    {
                        inputstream = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                        String exceptionId = inputstream.read_string();
                        if (exceptionId.equals("IDL:com/welnomex/kernel/common/KernelEx:1.0"))
                        {
                            java.lang.Object kernelExceptionClass;
                            if (_kernelExceptionClass != null)
                            {
                                kernelExceptionClass = _kernelExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.kernel.common.KernelException");
                                kernelExceptionClass = _kernelExceptionClass = loaded;
                            }
                            java.lang.Object kernelException = inputstream.read_value(((Class) (kernelExceptionClass)));
                            throw (KernelException)kernelException;
                        }
                        if (exceptionId.equals("IDL:com/welnomex/octigate/runtime/ProbeEx:1.0"))
                        {
                            java.lang.Object probeExceptionClass;
                            if (_probeExceptionClass != null)
                            {
                                probeExceptionClass = _probeExceptionClass;
                            }
                            else
                            {
                                Class loaded = class$("com.welnomex.octigate.runtime.ProbeException");
                                probeExceptionClass = _probeExceptionClass = loaded;
                            }
                            java.lang.Object probeException = inputstream.read_value(((Class) (probeExceptionClass)));
                            throw (ProbeException)probeException;
                        } else
                        {
                            throw new UnexpectedException(exceptionId);
                        }
                    }
                    catch (RemarshalException remarshalexception)
                    {
                        setMonitoringLevel(target, level);
                        return;
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch (SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            java.lang.Object managerClass;
            if (_runtimeManagerClass != null)
            {
                managerClass = _runtimeManagerClass;
            }
            else
            {
                Class loaded = class$("com.welnomex.octigate.runtime.RuntimeManager");
                managerClass = _runtimeManagerClass = loaded;
            }
            java.lang.Object servantobject = _servant_preinvoke("setMonitoringLevel", (Class) (managerClass));
            if (servantobject == null)
            {
                setMonitoringLevel(target, level);
                return;
            }
            // The servant call gets the original target and level; nothing is copied, because the
            // method has no object result and a String argument.
            try
            {
                ((RuntimeManager)((ServantObject) (servantobject)).servant).setMonitoringLevel(target, level);
            }
            catch (Throwable throwable)
            {
                Throwable copied = (Throwable)Util.copyObject(throwable, _orb());
                if (copied instanceof KernelException)
                    throw (KernelException)copied;
                if (copied instanceof ProbeException)
                    throw (ProbeException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke((ServantObject) (servantobject));
            }
        }
        catch (Throwable thrown)
        {
            // As in every method here, this keeps the declared and mapped exceptions exactly as
            // thrown and lets unchecked errors through without wrapping.
            throw rethrow(thrown);
        }
    }
    
    // Throws the given throwable unchanged, bypassing checked-exception rules.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
    {
        // T is inferred as an unchecked type at each call site, and the erased cast does nothing
        // at run time, so the original throwable object is thrown untouched. The RuntimeException
        // return type exists only so callers can write throw rethrow(...); the method never
        // returns normally.
        throw (T) thrown;
    }
    
}
