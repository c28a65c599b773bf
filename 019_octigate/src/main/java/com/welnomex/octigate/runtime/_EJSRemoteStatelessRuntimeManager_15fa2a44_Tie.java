/*
 * Server-side CORBA tie that receives IIOP requests for a remote runtime-manager bean, decodes
 * each call's arguments, runs the matching method on the target wrapper and encodes the result or
 * a declared exception into the reply. The ORB enters through _invoke, which picks a private
 * handler by operation name; each handler reads its arguments in the order the client wrote them,
 * calls the target, then writes a normal or exception reply. A target must be set with setTarget
 * before any request arrives, and the ORB link is made through orb(ORB) or _set_delegate and
 * undone by deactivate. Class objects needed for value marshalling are resolved on first use and
 * kept in static fields shared by all instances.
 */
package com.welnomex.octigate.runtime;

import com.welnomex.octigate.server.ServerClone;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessRuntimeManager_15fa2a44_Tie
  extends ObjectImpl
  implements Tie
{
  /**
   * Null until setTarget runs; every handler dereferences it, so a request before then fails with
   * a NullPointerException, which _invoke turns into an UnknownException for the client.
   */
  private EJSRemoteStatelessRuntimeManager_15fa2a44 target = null;
  /**
   * Kept in step with the delegate by _set_delegate; deactivate treats a non-null value as meaning
   * the tie is still connected.
   */
  private ORB orb = null;
  /**
   * Repository ids reported by _ids, naming the bean's remote interface first and then the
   * EJBObject and container interfaces the same object also answers to.
   */
  private static final String[] _type_ids = {"RMI:com.welnomex.octigate.runtime.RuntimeManager:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};
  /**
   * Static class caches stay null until a handler first needs the class; two threads racing on an
   * empty field only repeat the lookup before storing it.
   */
  static Class removeExceptionClass;
  static Class ejbObjectClass;
  static Class serverCloneClass;
  static Class kernelExceptionClass;
  static Class probeExceptionClass;
  static Class marshalledObjectClass;
  static Class arrayListClass;
  static Class hashtableClass;
  static Class stringClass;
  static Class remoteFileBeanClass;
  
  /**
   * Reads no arguments from the input; the home is written as an object reference, so the client
   * gets a stub rather than a copy.
   */
  private OutputStream _get_EJBHome(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    EJBHome home = ((EJSWrapper)this.target).getEJBHome();
    OutputStream out = handler.createReply();
    Util.writeRemoteObject(out, home);
    return out;
  }
  
  private OutputStream _get_handle(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    // The handle goes through writeAbstractObject, which sends a remote object as a reference and
    // any other object by value.
    Handle handle = ((EJSWrapper)this.target).getHandle();
    OutputStream out = handler.createReply();
    Util.writeAbstractObject(out, handle);
    return out;
  }
  
  private OutputStream _get_primaryKey(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    // The key's static type is Object, so it is written as a CORBA any that carries its own type
    // description.
    Object key = ((EJSWrapper)this.target).getPrimaryKey();
    OutputStream out = handler.createReply();
    Util.writeAny(out, key);
    return out;
  }
  
  public String[] _ids()
  {
    return _type_ids;
  }
  
  /**
   * Called by the ORB once per incoming request; the returned stream is the reply, either normal
   * or exception, that a handler has filled.
   */
  public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream input, ResponseHandler handler)
    throws SystemException
  {
    try
    {
      InputStream in = (InputStream)input;
      // dispatch on the operation name, grouped by its length
      switch (method.length())
      {
      // For example "_get_EJBHome" is 12 characters, so only this case compares it; "_get_handle"
      // and "isIdentical" are both 11 and share case 11, where equals tells them apart.
      case 12: 
        if (method.equals("_get_EJBHome")) {
          return _get_EJBHome(in, handler);
        }
        break;
      case 15: 
        if (method.equals("_get_primaryKey")) {
          return _get_primaryKey(in, handler);
        }
        if (method.equals("getRootBinaries")) {
          return getRootBinaries(in, handler);
        }
        break;
      case 6: 
        if (method.equals("remove")) {
          return remove(in, handler);
        }
        break;
      case 18: 
        if (method.equals("setMonitoringLevel")) {
          return setMonitoringLevel(in, handler);
        }
        break;
      case 11: 
        if (method.equals("_get_handle")) {
          return _get_handle(in, handler);
        }
        if (method.equals("isIdentical")) {
          return isIdentical(in, handler);
        }
        break;
      // Both getServerRuntimeInfo overloads, like both getRemoteFile overloads, arrive under
      // distinct operation names that append their parameter types after a double underscore, so
      // each reaches its own handler.
      case 41: 
        if (method.equals("getServerRuntimeInfo__java_util_ArrayList")) {
          return getServerRuntimeInfo__java_util_ArrayList(in, handler);
        }
        break;
      case 60: 
        if (method.equals("getServerRuntimeInfo__com_welnomex_octigate_server_ServerClone")) {
          return getServerRuntimeInfo__com_welnomex_octigate_server_ServerClone(in, handler);
        }
        break;
      case 92: 
        if (method.equals("getRemoteFile__CORBA_WStringValue__com_welnomex_octigate_runtime_RemoteFileBean__long__boolean")) {
          return getRemoteFile__CORBA_WStringValue__com_welnomex_octigate_runtime_RemoteFileBean__long__boolean(in, handler);
        }
        break;
      case 59: 
        if (method.equals("getRemoteFile__CORBA_WStringValue__CORBA_WStringValue__long")) {
          return getRemoteFile__CORBA_WStringValue__CORBA_WStringValue__long(in, handler);
        }
        break;
      }
      // Reached for any name that matched no case, including a name of a known length whose text
      // differs.
      throw new BAD_OPERATION();
    }
    catch (SystemException e)
    {
      // CORBA system exceptions, including the BAD_OPERATION above, go back to the ORB unchanged.
      throw e;
    }
    catch (Throwable t)
    {
      // Any other failure, such as an unchecked exception from the target or the Error from
      // classForName, is wrapped so the ORB can report it to the client as an unknown exception.
      throw new UnknownException(t);
    }
  }
  
  /**
   * Records the ORB whenever a delegate is installed and clears it when the delegate is removed,
   * which deactivate relies on.
   */
  public void _set_delegate(Delegate delegate)
  {
    super._set_delegate(delegate);
    if (delegate != null) {
      this.orb = _orb();
    } else {
      this.orb = null;
    }
  }
  
  // resolves a class for the lazily filled class caches used in value marshalling
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Turns the checked lookup failure into an Error, which leaves the handler and is wrapped by
      // _invoke.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Does nothing unless connected; setting the delegate to null also clears orb, so a second call
   * has no effect.
   */
  public void deactivate()
  {
    if (this.orb != null)
    {
      this.orb.disconnect(this);
      _set_delegate(null);
    }
  }
  
  /**
   * Arguments are read in the client's write order: two strings as value types, then a CORBA long,
   * which is 32 bits and fits an int exactly.
   */
  private OutputStream getRemoteFile__CORBA_WStringValue__CORBA_WStringValue__long(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    String first = (String)input.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
    String second = (String)input.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
    int number = input.read_long();
    java.rmi.MarshalledObject result;
    try
    {
      // Only KernelException and ProbeException become exception replies here; anything else
      // thrown by the target escapes to _invoke.
      result = this.target.getRemoteFile(first, second, number);
    }
    catch (com.welnomex.kernel.common.KernelException e)
    {
      // An exception reply carries the repository id string first and then the exception as a
      // value, so the client stub can identify which declared exception to rebuild before reading
      // it.
      String repositoryId = "IDL:com/welnomex/kernel/common/KernelEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, kernelExceptionClass != null ? kernelExceptionClass : (kernelExceptionClass = classForName("com.welnomex.kernel.common.KernelException")));
      return out;
    }
    catch (com.welnomex.octigate.runtime.ProbeException e)
    {
      String repositoryId = "IDL:com/welnomex/octigate/runtime/ProbeEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, probeExceptionClass != null ? probeExceptionClass : (probeExceptionClass = classForName("com.welnomex.octigate.runtime.ProbeException")));
      return out;
    }
    // On success the MarshalledObject result is written by value on a normal reply.
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
    out.write_value(result, marshalledObjectClass != null ? marshalledObjectClass : (marshalledObjectClass = classForName("java.rmi.MarshalledObject")));
    return out;
  }
  
  /**
   * Reads a string, a RemoteFileBean value, a 32-bit long and a boolean, in that order, then calls
   * the four-argument getRemoteFile overload.
   */
  private OutputStream getRemoteFile__CORBA_WStringValue__com_welnomex_octigate_runtime_RemoteFileBean__long__boolean(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    String name = (String)input.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
    com.welnomex.octigate.runtime.RemoteFileBean bean = (com.welnomex.octigate.runtime.RemoteFileBean)input.read_value(remoteFileBeanClass != null ? remoteFileBeanClass : (remoteFileBeanClass = classForName("com.welnomex.octigate.runtime.RemoteFileBean")));
    int number = input.read_long();
    boolean flag = input.read_boolean();
    java.rmi.MarshalledObject result;
    try
    {
      result = this.target.getRemoteFile(name, bean, number, flag);
    }
    catch (com.welnomex.kernel.common.KernelException e)
    {
      String repositoryId = "IDL:com/welnomex/kernel/common/KernelEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, kernelExceptionClass != null ? kernelExceptionClass : (kernelExceptionClass = classForName("com.welnomex.kernel.common.KernelException")));
      return out;
    }
    catch (com.welnomex.octigate.runtime.ProbeException e)
    {
      String repositoryId = "IDL:com/welnomex/octigate/runtime/ProbeEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, probeExceptionClass != null ? probeExceptionClass : (probeExceptionClass = classForName("com.welnomex.octigate.runtime.ProbeException")));
      return out;
    }
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
    out.write_value(result, marshalledObjectClass != null ? marshalledObjectClass : (marshalledObjectClass = classForName("java.rmi.MarshalledObject")));
    return out;
  }
  
  /**
   * Reads a string and a 32-bit long; the result and the two declared exceptions are encoded the
   * same way as in the getRemoteFile handlers.
   */
  private OutputStream getRootBinaries(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    String name = (String)input.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
    int number = input.read_long();
    java.rmi.MarshalledObject result;
    try
    {
      result = this.target.getRootBinaries(name, number);
    }
    catch (com.welnomex.kernel.common.KernelException e)
    {
      String repositoryId = "IDL:com/welnomex/kernel/common/KernelEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, kernelExceptionClass != null ? kernelExceptionClass : (kernelExceptionClass = classForName("com.welnomex.kernel.common.KernelException")));
      return out;
    }
    catch (com.welnomex.octigate.runtime.ProbeException e)
    {
      String repositoryId = "IDL:com/welnomex/octigate/runtime/ProbeEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, probeExceptionClass != null ? probeExceptionClass : (probeExceptionClass = classForName("com.welnomex.octigate.runtime.ProbeException")));
      return out;
    }
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
    out.write_value(result, marshalledObjectClass != null ? marshalledObjectClass : (marshalledObjectClass = classForName("java.rmi.MarshalledObject")));
    return out;
  }
  
  /**
   * The ServerClone argument arrives as a serialized value, so the target receives a copy rather
   * than a remote reference.
   */
  private OutputStream getServerRuntimeInfo__com_welnomex_octigate_server_ServerClone(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    ServerClone clone = (ServerClone)input.read_value(serverCloneClass != null ? serverCloneClass : (serverCloneClass = classForName("com.welnomex.octigate.server.ServerClone")));
    java.rmi.MarshalledObject result;
    try
    {
      result = this.target.getServerRuntimeInfo(clone);
    }
    catch (com.welnomex.kernel.common.KernelException e)
    {
      String repositoryId = "IDL:com/welnomex/kernel/common/KernelEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, kernelExceptionClass != null ? kernelExceptionClass : (kernelExceptionClass = classForName("com.welnomex.kernel.common.KernelException")));
      return out;
    }
    catch (com.welnomex.octigate.runtime.ProbeException e)
    {
      String repositoryId = "IDL:com/welnomex/octigate/runtime/ProbeEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, probeExceptionClass != null ? probeExceptionClass : (probeExceptionClass = classForName("com.welnomex.octigate.runtime.ProbeException")));
      return out;
    }
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
    out.write_value(result, marshalledObjectClass != null ? marshalledObjectClass : (marshalledObjectClass = classForName("java.rmi.MarshalledObject")));
    return out;
  }
  
  /**
   * Unlike the ServerClone overload, this one takes an ArrayList and returns a Hashtable, which is
   * written by value in the reply.
   */
  private OutputStream getServerRuntimeInfo__java_util_ArrayList(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    ArrayList list = (ArrayList)input.read_value(arrayListClass != null ? arrayListClass : (arrayListClass = classForName("java.util.ArrayList")));
    Hashtable result;
    try
    {
      result = this.target.getServerRuntimeInfo(list);
    }
    catch (com.welnomex.kernel.common.KernelException e)
    {
      String repositoryId = "IDL:com/welnomex/kernel/common/KernelEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, kernelExceptionClass != null ? kernelExceptionClass : (kernelExceptionClass = classForName("com.welnomex.kernel.common.KernelException")));
      return out;
    }
    catch (com.welnomex.octigate.runtime.ProbeException e)
    {
      String repositoryId = "IDL:com/welnomex/octigate/runtime/ProbeEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, probeExceptionClass != null ? probeExceptionClass : (probeExceptionClass = classForName("com.welnomex.octigate.runtime.ProbeException")));
      return out;
    }
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
    out.write_value(result, hashtableClass != null ? hashtableClass : (hashtableClass = classForName("java.util.Hashtable")));
    return out;
  }
  
  /**
   * Returns whatever setTarget last stored, or null before then.
   */
  public Remote getTarget()
  {
    return this.target;
  }
  
  /**
   * The other bean is read as an object reference typed as EJBObject, and the wrapper decides
   * identity; the answer goes back as a single boolean.
   */
  private OutputStream isIdentical(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    EJBObject other = (EJBObject)input.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
    boolean identical = ((EJSWrapper)this.target).isIdentical(other);
    OutputStream out = handler.createReply();
    out.write_boolean(identical);
    return out;
  }
  
  /**
   * Asks the delegate for its ORB rather than reading the orb field.
   */
  public ORB orb()
  {
    return _orb();
  }
  
  /**
   * Registers this tie with the given ORB; the orb field changes only when a delegate arrives
   * through _set_delegate.
   */
  public void orb(ORB orb)
  {
    orb.connect(this);
  }
  
  /**
   * Takes no arguments and sends an empty normal reply on success; a RemoveException is encoded as
   * an exception reply like the other declared exceptions.
   */
  private OutputStream remove(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    try
    {
      ((EJSWrapper)this.target).remove();
    }
    catch (RemoveException e)
    {
      String repositoryId = "IDL:javax/ejb/RemoveEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
      return out;
    }
    OutputStream out = handler.createReply();
    return out;
  }
  
  /**
   * Reads the name string, then the level as a 32-bit long; since the target method returns
   * nothing, success yields an empty reply.
   */
  private OutputStream setMonitoringLevel(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    String name = (String)input.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
    int level = input.read_long();
    try
    {
      this.target.setMonitoringLevel(name, level);
    }
    catch (com.welnomex.kernel.common.KernelException e)
    {
      String repositoryId = "IDL:com/welnomex/kernel/common/KernelEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, kernelExceptionClass != null ? kernelExceptionClass : (kernelExceptionClass = classForName("com.welnomex.kernel.common.KernelException")));
      return out;
    }
    catch (com.welnomex.octigate.runtime.ProbeException e)
    {
      String repositoryId = "IDL:com/welnomex/octigate/runtime/ProbeEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, probeExceptionClass != null ? probeExceptionClass : (probeExceptionClass = classForName("com.welnomex.octigate.runtime.ProbeException")));
      return out;
    }
    OutputStream out = handler.createReply();
    return out;
  }
  
  /**
   * Casting here means a Remote of any other type fails at once with ClassCastException; null is
   * accepted and clears the target.
   */
  public void setTarget(Remote remote)
  {
    this.target = ((EJSRemoteStatelessRuntimeManager_15fa2a44)remote);
  }
  
  /**
   * The tie is itself the CORBA object, so it returns itself.
   */
  public org.omg.CORBA.Object thisObject()
  {
    return this;
  }
}
