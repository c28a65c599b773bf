/*
 * Serves remote calls for one EJB object over IIOP: the ORB passes each request to _invoke, which
 * chooses a handler by operation name. Each handler reads its arguments from the request stream in
 * a fixed order, calls the matching method on target, and writes the result into a reply stream.
 * setTarget must be called before any request arrives. The orb field follows the current delegate
 * and is what deactivate uses to disconnect. Classes used to read and write value types are
 * resolved once through loadClass and cached in static fields that all instances share.
 */
package com.welnomex.octigate.trap;

//------------------------------------------------------------------------------
// Class: _EJSRemoteStatelessTrapHistory_27ebb44e_Tie
//------------------------------------------------------------------------------

public class _EJSRemoteStatelessTrapHistory_27ebb44e_Tie
                extends    org.omg.CORBA_2_3.portable.ObjectImpl
                implements javax.rmi.CORBA.Tie
{
    /**
     * Receiver of every dispatched call, set through setTarget. Operations inherited from
     * EJBObject cast it to EJSWrapper, and the rest call it through its own type. While it is
     * null, any call fails with a NullPointerException, which _invoke wraps.
     */
    private EJSRemoteStatelessTrapHistory_27ebb44e target = null;

    /**
     * Cached ORB that _set_delegate keeps in step with the delegate. Null means no delegate is
     * set, and deactivate then does nothing.
     */
    private org.omg.CORBA.ORB orb = null;
    
    /**
     * Repository IDs that _ids reports for this object. The ORB checks a requested type against
     * such a list, for example in is_a.
     */
    private static final String[] _type_ids = {
        "RMI:com.welnomex.octigate.trap.TrapHistory:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };


    public String[] _ids()
    {
        // The shared static array itself is returned, not a copy, so callers must not modify it.
        return _type_ids;
    }

    /**
     * Runs one incoming request named methodName and returns the reply stream that the handler
     * built. Any name that is not listed below ends in BAD_OPERATION.
     */
    public org.omg.CORBA.portable.OutputStream 
    _invoke(String methodName,
            org.omg.CORBA.portable.InputStream _in, 
            org.omg.CORBA.portable.ResponseHandler reply)
                    throws org.omg.CORBA.SystemException
    {
        try 
        {
            // Every handler takes the CORBA 2.3 stream type because read_value and read_Object
            // with a class argument exist only there.
            org.omg.CORBA_2_3.portable.InputStream in = 
                (org.omg.CORBA_2_3.portable.InputStream)_in;
    
            // Switching on the name length first limits each request to a few string comparisons.
            // For example, "getTrapHistory" has 14 characters, so only the two checks under case
            // 14 run before it matches.
            switch (methodName.length()) {
    
                // No case ends with break. A name that fails every check in its own case falls
                // into the checks of the later cases, and after the last case it leaves the switch
                // and reaches the BAD_OPERATION throw.
                case 6:
                    // should only be remove()
                    if (methodName.equals("remove")) {
                        // remove
                        return remove(in, reply);
                    }

                case 11: 
                    // could be _get_handle() or isIdentical()
                    if (methodName.equals("_get_handle")) {
                        // _get_handle() ;   javax.ejb.Handle _get_handle();
                        return _get_handle(in, reply);
                    }
                    if (methodName.equals("isIdentical")) {
                        // isIdentical() ;   isIdentical(javax.ejb.EJBObject);
                        return isIdentical(in, reply);
                    }

                // Under the Java-to-IDL mapping, the no-argument getter getEJBHome arrives with
                // the _get_ prefix, which is why these names are matched with the prefix.
                case 12:
                    if (methodName.equals("_get_EJBHome")) {
                        return _get_EJBHome( in, reply );
                    }

                case 14:
                    // could be getTrapHistory(int) or _get_trapNames()
                    if (methodName.equals("getTrapHistory")) {
                        // getTrapHistory() ;   com.welnomex.octigate.trap.TrapHistoryData getTrapHistory(int);
                        return getTrapHistory(in, reply);
                    }
                    if (methodName.equals("_get_trapNames")) {
                        // _get_trapNames() ;   java.util.ArrayList _get_trapNames();
                        return _get_trapNames(in, reply);
                    }
                    
                case 15:
                    if (methodName.equals("_get_primaryKey")) {
                        return _get_primaryKey( in, reply );
                    }

                case 17:
                    if (methodName.equals("deleteTrapHistory")) {
                        // deleteTrapHistory() ;   boolean deleteTrapHistory(java.util.ArrayList);
                        return deleteTrapHistory(in, reply);
                    }
                case 19:
                    if (methodName.equals("getFilteredByTrapId")) {
                        return getFilteredByTrapId(in, reply);
                    }
                case 20:
                    if (methodName.equals("getFilteredByGroupId")) {
                        return getFilteredByGroupId(in, reply);
                    }
                case 21:
                    if (methodName.equals("getFilteredByServerId")) {
                        return getFilteredByServerId(in, reply);
                    }
                case 22:
                    if (methodName.equals("getUnfilterTrapHistory")) {
                        return getUnfilterTrapHistory(in, reply);
                    }
                // Three names have 24 characters, so the chained equals checks tell them apart.
                case 24:
                    if (methodName.equals("getFilteredByTrapIdCount")) {
                        return getFilteredByTrapIdCount(in, reply);

                    } else if (methodName.equals("getTrapHistoryThreadDump")) {
                        return getTrapHistoryThreadDump(in, reply);
                        
                    } else if (methodName.equals("getTrapHistoryStackTrace")) {
                        return getTrapHistoryStackTrace(in, reply);
                    }
                case 25:
                    if (methodName.equals("getFilteredByGroupIdCount")) {
                        return getFilteredByGroupIdCount(in, reply);
                    }
                // getFilteredByServerIdCount and getFilteredByGroupIdTrapId both have 26
                // characters.
                case 26:
                    if (methodName.equals("getFilteredByServerIdCount")) {
                        return getFilteredByServerIdCount(in, reply);

                    } else if (methodName.equals("getFilteredByGroupIdTrapId")) {
                        return getFilteredByGroupIdTrapId(in, reply);
                    }
                case 27:
                    if (methodName.equals("getFilteredByServerIdTrapId")) {
                        return getFilteredByServerIdTrapId(in, reply);
                    }
                case 29:
                    if (methodName.equals("_get_unfilterTrapHistoryCount")) {
                        return _get_unfilterTrapHistoryCount(in, reply);
                    }
                case 31:
                    if (methodName.equals("getFilteredByGroupIdTrapIdCount")) {
                        return getFilteredByGroupIdTrapIdCount(in, reply);
                    }
                // getFilteredByServerIdTrapIdCount and getUncaughtTrapHistoryStackTrace both have
                // 32 characters.
                case 32:
                    if (methodName.equals("getFilteredByServerIdTrapIdCount")) {
                        return getFilteredByServerIdTrapIdCount(in, reply);
                    } else if (methodName.equals("getUncaughtTrapHistoryStackTrace")) {
                        return getUncaughtTrapHistoryStackTrace(in, reply);
                    }
            }
        } 
        catch (org.omg.CORBA.SystemException sysEx) 
        {
            // ORB system exceptions pass through unchanged, including ones raised while reading
            // arguments.
            throw sysEx;
        }
        catch (Throwable ex)
        {
            // Every other failure is wrapped here, including application exceptions from target
            // that no handler turned into an exception reply and NoClassDefFoundError from
            // loadClass.
            throw new org.omg.CORBA.portable.UnknownException(ex);
        }

        // Reached when the name length has no case or no name check matched.
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    /**
     * Called by the ORB machinery and by deactivate. The orb field is non-null exactly while a
     * delegate is set, because this method is the only place that writes it.
     */
    public void _set_delegate (org.omg.CORBA.portable.Delegate del)
    {
        super._set_delegate(del);

        if (del != null)
        {
            // _orb asks the new delegate for its ORB, so this line must run after
            // super._set_delegate.
            this.orb = _orb(); 
        }
        else
        {
            this.orb = null;
        }
    }

    /** Loads a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class loadClass(String name) {
       try {
          return Class.forName(name);
       } catch (ClassNotFoundException cnfe) {
         // Turning the checked exception into an error lets loadClass appear inside the caching
         // expressions without try blocks.
         throw new NoClassDefFoundError(cnfe.getMessage());
       }
    }



    /**
     * This reads the ORB from the delegate rather than from the cached field. With no delegate
     * set, ObjectImpl throws BAD_OPERATION instead of returning null.
     */
    public org.omg.CORBA.ORB orb ()
    {
        return _orb();
    }

    public void orb (org.omg.CORBA.ORB orb) 
    {
        // Registers this object with the given ORB. The cached orb field is not written here; only
        // _set_delegate writes it.
        orb.connect(this);
    }

    public void deactivate()
    {
        // After the first call, _set_delegate(null) has cleared orb, so a second call does
        // nothing.
        if (orb != null)
        {
            // The object is disconnected before its delegate is dropped, because disconnect needs
            // the registration the delegate represents.
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public java.rmi.Remote getTarget() 
    {
        return target;
    }

    public void setTarget(java.rmi.Remote target) 
    {
        // The cast throws ClassCastException for any other Remote type, so only that
        // implementation can be attached. Null passes the cast and clears the target.
        this.target = (EJSRemoteStatelessTrapHistory_27ebb44e)target;
    }

    public org.omg.CORBA.Object thisObject() 
    {
        return this;
    }


    /**
     * Removes the EJB object through the container wrapper. A RemoveException becomes an exception
     * reply rather than propagating, and any other failure goes to the handlers in _invoke.
     */
    private org.omg.CORBA.portable.OutputStream 
    remove(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        try 
        {
            ((com.ibm.ejs.container.EJSWrapper)target).remove();
        }
        catch (javax.ejb.RemoveException ex) 
        {
			// The ID string is written before the exception value so that the caller can tell
			// which exception the reply carries.
			String id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = 
                (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
			out.write_string(id);
			// The class is resolved on first use and kept in removeExceptionClass. Every static
			// Class field below is filled by this same null-check pattern.
			out.write_value(ex, removeExceptionClass == null ?
				(removeExceptionClass = loadClass("javax.ejb.RemoveException")) : removeExceptionClass);
            return out;
        }

        // remove returns nothing, so a normal completion sends an empty reply.
        return reply.createReply();
    }

    /**
     * Lazily filled cache used only by remove.
     */
    static Class removeExceptionClass;



    private org.omg.CORBA.portable.OutputStream 
    _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in,
                 org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // Home lookup comes from the container wrapper, not from the bean's own interface.
        javax.ejb.EJBHome ret = ((com.ibm.ejs.container.EJSWrapper)target).getEJBHome();

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        // The home is sent as a remote object reference, so the caller receives a stub rather than
        // a copy.
        javax.rmi.CORBA.Util.writeRemoteObject(out,ret);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    _get_handle(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        javax.ejb.Handle ret = ((com.ibm.ejs.container.EJSWrapper)target).getHandle();

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        // A Handle is written as an abstract interface, so it travels as a value or as a reference
        // depending on its runtime type.
        javax.rmi.CORBA.Util.writeAbstractObject(out,ret);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in,
                     org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        Object ret = ((com.ibm.ejs.container.EJSWrapper)target).getPrimaryKey();

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        // The key's static type is Object, so writeAny tags the value with its runtime type for
        // the reader.
        javax.rmi.CORBA.Util.writeAny(out,ret);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    _get_trapNames(org.omg.CORBA_2_3.portable.InputStream in,
                    org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // getTrapNames takes no arguments, so its request arrives as _get_trapNames. The list is
        // sent as a serialized value.
        java.util.ArrayList ret = target.getTrapNames();

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();   
        out.write_value(ret, arrayListClass == null ?
            (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass);

        return out;
    }

    /**
     * Shared cache for the ArrayList class, used by every handler that sends or receives a list.
     */
    static Class arrayListClass;



    private org.omg.CORBA.portable.OutputStream 
    _get_unfilterTrapHistoryCount(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        int ret = target.getUnfilterTrapHistoryCount();

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        // The int result goes out through write_long, which writes the 32-bit IDL long.
        out.write_long(ret);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    deleteTrapHistory(org.omg.CORBA_2_3.portable.InputStream in,
                         org.omg.CORBA.portable.ResponseHandler reply)
        throws java.lang.Throwable
    {
        // The list is unmarshalled by value into a new object before target sees it.
        java.util.ArrayList arg0 = (java.util.ArrayList)in.read_value(arrayListClass
            == null ? (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass);

        boolean ret = target.deleteTrapHistory(arg0);

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        // The boolean from target is sent back unchanged.
        out.write_boolean(ret);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getFilteredByGroupId(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // The five ints must be read in the same order the caller wrote them. They are passed to
        // target by position, starting with arg0.
        int arg0 = in.read_long();
        int arg1 = in.read_long();
        int arg2 = in.read_long();
        int arg3 = in.read_long();
        int arg4 = in.read_long();

        java.util.ArrayList ret = target.getFilteredByGroupId(arg0, arg1, arg2, arg3, arg4);

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();    
        out.write_value(ret, arrayListClass == null ?
            (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getFilteredByGroupIdCount(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // Only one int is read here, while the list form of this query reads five.
        int arg0 = in.read_long();

        int ret = target.getFilteredByGroupIdCount(arg0);

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        out.write_long(ret);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getFilteredByGroupIdTrapId(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // Six ints are read here, one more than in getFilteredByGroupId. If the count differed
        // from what the caller sent, the stream would be misread.
        int arg0 = in.read_long();
        int arg1 = in.read_long();
        int arg2 = in.read_long();
        int arg3 = in.read_long();
        int arg4 = in.read_long();
        int arg5 = in.read_long();

        java.util.ArrayList ret = target.getFilteredByGroupIdTrapId(arg0, arg1, arg2, arg3, arg4, arg5);

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();    
        out.write_value(ret, arrayListClass == null ?
            (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getFilteredByGroupIdTrapIdCount(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // The count form of this query takes two ints, not six.
        int arg0 = in.read_long();
        int arg1 = in.read_long();
        
        int ret = target.getFilteredByGroupIdTrapIdCount(arg0, arg1);

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        out.write_long(ret);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getFilteredByServerId(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // Same five-int layout as getFilteredByGroupId, read in the same order.
        int arg0 = in.read_long();
        int arg1 = in.read_long();
        int arg2 = in.read_long();
        int arg3 = in.read_long();
        int arg4 = in.read_long();

        java.util.ArrayList ret = target.getFilteredByServerId(arg0, arg1, arg2, arg3, arg4);

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();    
        out.write_value(ret, arrayListClass == null ?
            (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getFilteredByServerIdCount(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // Single int argument, read before target is called.
        int arg0 = in.read_long();
        
        int ret = target.getFilteredByServerIdCount(arg0);

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        out.write_long(ret);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getFilteredByServerIdTrapId(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // Six ints, matching the layout of getFilteredByGroupIdTrapId.
        int arg0 = in.read_long();
        int arg1 = in.read_long();
        int arg2 = in.read_long();
        int arg3 = in.read_long();
        int arg4 = in.read_long();
        int arg5 = in.read_long();

        java.util.ArrayList ret = target.getFilteredByServerIdTrapId(arg0, arg1, arg2, arg3, arg4, arg5);

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();    
        out.write_value(ret, arrayListClass == null ?
            (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getFilteredByServerIdTrapIdCount(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // Two ints read in order for the count form.
        int arg0 = in.read_long();
        int arg1 = in.read_long();
        
        int ret = target.getFilteredByServerIdTrapIdCount(arg0, arg1);

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        out.write_long(ret);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getFilteredByTrapId(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // Five ints, read and passed in order like the other list-returning filters.
        int arg0 = in.read_long();
        int arg1 = in.read_long();
        int arg2 = in.read_long();
        int arg3 = in.read_long();
        int arg4 = in.read_long();

        java.util.ArrayList ret = target.getFilteredByTrapId(arg0, arg1, arg2, arg3, arg4);

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();    
        out.write_value(ret, arrayListClass == null ?
            (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getFilteredByTrapIdCount(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // One int argument, and the int count is written back with write_long.
        int arg0 = in.read_long();
        
        int ret = target.getFilteredByTrapIdCount(arg0);

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        out.write_long(ret);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getTrapHistory(org.omg.CORBA_2_3.portable.InputStream in,
                        org.omg.CORBA.portable.ResponseHandler reply)
        throws java.lang.Throwable
    {
    	// A single int selects which record target returns.
    	int arg0 = in.read_long();

        TrapHistoryData ret = target.getTrapHistory(arg0);

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // The result is written by value with the TrapHistoryData class, so that class must be
        // loadable here. If it is not, loadClass throws NoClassDefFoundError and _invoke wraps it.
        out.write_value(ret, trapHistoryDataClass == null ?
            (trapHistoryDataClass = loadClass("com.welnomex.octigate.trap.TrapHistoryData")) : trapHistoryDataClass
        );

        return out;
    }

    /**
     * Lazily filled cache used only by getTrapHistory.
     */
    static Class trapHistoryDataClass;



    private org.omg.CORBA.portable.OutputStream 
    getTrapHistoryStackTrace(org.omg.CORBA_2_3.portable.InputStream in,
                        org.omg.CORBA.portable.ResponseHandler reply)
        throws java.lang.Throwable
    {
    	int arg0 = in.read_long();

        // The list is written by value with the shared ArrayList class.
        java.util.ArrayList ret = target.getTrapHistoryStackTrace(arg0);

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value(ret, arrayListClass == null ?
            (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass
        );

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    getUncaughtTrapHistoryStackTrace(org.omg.CORBA_2_3.portable.InputStream in,
                        org.omg.CORBA.portable.ResponseHandler reply)
        throws java.lang.Throwable
    {
    	int arg0 = in.read_long();

        String ret = target.getUncaughtTrapHistoryStackTrace(arg0);

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // The string goes out through write_value with the String class, as a value type and not
        // through write_string, so the caller must read it as a value too.
        out.write_value(ret, stringClass == null ?
            (stringClass = loadClass("java.lang.String")) : stringClass
        );
        return out;
    }

    private org.omg.CORBA.portable.OutputStream 
    getTrapHistoryThreadDump(org.omg.CORBA_2_3.portable.InputStream in,
                        org.omg.CORBA.portable.ResponseHandler reply)
        throws java.lang.Throwable
    {
    	int arg0 = in.read_long();

        // Same int-in, string-out shape as getUncaughtTrapHistoryStackTrace.
        String ret = target.getTrapHistoryThreadDump(arg0);

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value(ret, stringClass == null ?
            (stringClass = loadClass("java.lang.String")) : stringClass
        );
        
        return out;
    }

    /**
     * Cache shared by the two handlers that return a String.
     */
    static Class stringClass;


    private org.omg.CORBA.portable.OutputStream 
    getUnfilterTrapHistory(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // Four ints, one fewer than the filtered queries, passed in the order read.
        int arg0 = in.read_long();
        int arg1 = in.read_long();
        int arg2 = in.read_long();
        int arg3 = in.read_long();

        java.util.ArrayList ret = target.getUnfilterTrapHistory(arg0, arg1, arg2, arg3);

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();    
        out.write_value(ret, arrayListClass == null ?
            (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass);

        return out;
    }



    private org.omg.CORBA.portable.OutputStream 
    isIdentical(org.omg.CORBA_2_3.portable.InputStream in,
           org.omg.CORBA.portable.ResponseHandler reply)
                    throws java.lang.Throwable
    {
        // The argument arrives as an object reference and is narrowed to EJBObject using the
        // cached class.
        javax.ejb.EJBObject arg0  =(javax.ejb.EJBObject)in.read_Object(ejbObjectClass == null ?
        (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);

        // Identity is decided by the container wrapper, and the boolean it returns is sent back as
        // is.
        boolean ret = ((com.ibm.ejs.container.EJSWrapper)target).isIdentical(arg0);

        org.omg.CORBA.portable.OutputStream out = reply.createReply();
        out.write_boolean(ret);

        return out;
    }

    /**
     * Lazily filled cache used only by isIdentical.
     */
    static Class ejbObjectClass;
}
