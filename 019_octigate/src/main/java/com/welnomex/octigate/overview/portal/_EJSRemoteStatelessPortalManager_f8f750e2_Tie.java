/*
 * Receives CORBA requests for a remote stateless portal manager and turns each one into a Java
 * call on a target wrapper object. _invoke picks a handler by operation name. Each handler reads
 * its arguments from the request stream, calls the target, and writes the result or a declared
 * exception into a reply it gets from the ResponseHandler. The target must be set through
 * setTarget before requests arrive. The ORB link is made by orb(ORB), which connects this object
 * so that _set_delegate records the ORB, and deactivate undoes that link.
 */
package com.welnomex.octigate.overview.portal;

import com.ibm.ejs.container.EJSWrapper;

import java.rmi.Remote;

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

public class _EJSRemoteStatelessPortalManager_f8f750e2_Tie extends ObjectImpl implements Tie {

    private EJSRemoteStatelessPortalManager_f8f750e2 target = null;
    private ORB orb = null;

    /**
     * Repository ids returned by _ids, naming the remote interfaces this object answers for; the
     * first entry is the portal manager interface itself.
     */
    private static final String _type_ids[] = {
        "RMI:com.welnomex.octigate.overview.portal.PortalManager:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    public _EJSRemoteStatelessPortalManager_f8f750e2_Tie() {
    }

    /**
     * Loads a class by name for the lazily filled Class fields at the end of the class, turning a
     * ClassNotFoundException into NoClassDefFoundError so callers need not declare the checked
     * exception.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Acts only while connected: orb is non-null only after a non-null delegate was set, and
     * clearing the delegate here also resets orb to null through _set_delegate.
     */
    public void deactivate() {
        if(orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public Remote getTarget() {
        return target;
    }

    public String[] _ids() {
        return _type_ids;
    }

    /**
     * The cast fails with ClassCastException for any Remote that is not the portal manager wrapper
     * type, and every handler calls through this field.
     */
    public void setTarget(Remote remote) {
        target = (EJSRemoteStatelessPortalManager_f8f750e2) remote;
    }

    public ORB orb() {
        return _orb();
    }

    /**
     * The parameter is not kept; ORB.connect attaches a delegate to this object, and the
     * _set_delegate override below then caches the ORB from it.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Keeps the orb field in step with the delegate so deactivate can tell whether this object is
     * still connected.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        if(delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    /**
     * The home is written as a remote object reference, so the client receives a reference rather
     * than a copy.
     */
    private OutputStream _get_EJBHome(InputStream _in, ResponseHandler _rh) throws Throwable {
        EJBHome ejbhome = ((EJSWrapper) target).getEJBHome();
        OutputStream _out = _rh.createReply();
        Util.writeRemoteObject(_out, ejbhome);
        return _out;
    }

    private OutputStream _get_handle(InputStream _in, ResponseHandler _rh) throws Throwable {
        Handle handle = ((EJSWrapper) target).getHandle();
        OutputStream _out = _rh.createReply();
        Util.writeAbstractObject(_out, handle);
        return _out;
    }

    private OutputStream _get_primaryKey(InputStream _in, ResponseHandler _rh) throws Throwable {
        Object primaryKey = ((EJSWrapper) target).getPrimaryKey();
        OutputStream _out = _rh.createReply();
        // writeAny marshals the key together with its runtime type, since the key's type is not
        // fixed by the interface.
        Util.writeAny(_out, primaryKey);
        return _out;
    }

    private OutputStream isIdentical(InputStream _in, ResponseHandler _rh) throws Throwable {
        // The incoming reference is read as an EJBObject, using the Class object cached on first
        // use.
        EJBObject ejbobject = (EJBObject) _in.read_Object(class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
        boolean identical = ((EJSWrapper) target).isIdentical(ejbobject);
        OutputStream _out = _rh.createReply();
        _out.write_boolean(identical);
        return _out;
    }

    private OutputStream remove(InputStream _in, ResponseHandler _rh) throws Throwable {
        try {
            ((EJSWrapper) target).remove();
        } catch(RemoveException removeex) {
            String _ex_id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out_ex = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
            _out_ex.write_string(_ex_id);
            _out_ex.write_value(removeex, class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")));
            return _out_ex;
        }
        // On success an empty reply is returned because remove has no result.
        OutputStream _out = _rh.createReply();
        return _out;
    }

    private OutputStream getPortalData(InputStream _in, ResponseHandler _rh) throws Throwable {
        // A CORBA long is 32 bits, matching the Java int portal id.
        int portalId = _in.read_long();
        PortalData portaldata = target.getPortalData(portalId);
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createReply();
        // The result is marshalled by value, so the client receives a copy of the PortalData
        // object.
        _out.write_value(portaldata, class$com$welnomex$octigate$overview$portal$PortalData != null ? class$com$welnomex$octigate$overview$portal$PortalData : (class$com$welnomex$octigate$overview$portal$PortalData = class$("com.welnomex.octigate.overview.portal.PortalData")));
        return _out;
    }

    private OutputStream getPortalSummaryData(InputStream _in, ResponseHandler _rh) throws Throwable {
        int portalId = _in.read_long();
        PortalSummaryData portalsummarydata = target.getPortalSummaryData(portalId);
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createReply();
        _out.write_value(portalsummarydata, class$com$welnomex$octigate$overview$portal$PortalSummaryData != null ? class$com$welnomex$octigate$overview$portal$PortalSummaryData : (class$com$welnomex$octigate$overview$portal$PortalSummaryData = class$("com.welnomex.octigate.overview.portal.PortalSummaryData")));
        return _out;
    }

    private OutputStream getPortletSummaryData(InputStream _in, ResponseHandler _rh) throws Throwable {
        int portalId = _in.read_long();
        // Returns the same PortalSummaryData type as getPortalSummaryData and reuses its cached
        // Class field for marshalling.
        PortalSummaryData portalsummarydata = target.getPortletSummaryData(portalId);
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createReply();
        _out.write_value(portalsummarydata, class$com$welnomex$octigate$overview$portal$PortalSummaryData != null ? class$com$welnomex$octigate$overview$portal$PortalSummaryData : (class$com$welnomex$octigate$overview$portal$PortalSummaryData = class$("com.welnomex.octigate.overview.portal.PortalSummaryData")));
        return _out;
    }

    public OutputStream _invoke(String s, org.omg.CORBA.portable.InputStream inputstream, ResponseHandler responsehandler) throws SystemException {
        try {
            InputStream _in = (InputStream) inputstream;
            // Dispatch first narrows by the length of the operation name and then compares the
            // full string; for example "remove" has length 6 and is the only name checked in that
            // case. The two names of length 11 share a case, so both are compared before falling
            // through to the default.
            switch(s.length()) {
            case 13: // '\r'
                if(s.equals("getPortalData"))
                    return getPortalData(_in, responsehandler);
                break;

            case 12: // '\f'
                if(s.equals("_get_EJBHome"))
                    return _get_EJBHome(_in, responsehandler);
                break;

            case 20: // '\024'
                if(s.equals("getPortalSummaryData"))
                    return getPortalSummaryData(_in, responsehandler);
                break;

            case 6: // '\006'
                if(s.equals("remove"))
                    return remove(_in, responsehandler);
                break;

            case 11: // '\013'
                if(s.equals("_get_handle"))
                    return _get_handle(_in, responsehandler);
                if(s.equals("isIdentical"))
                    return isIdentical(_in, responsehandler);
                // fall through

            case 14: // '\016'
            case 16: // '\020'
            case 17: // '\021'
            case 18: // '\022'
            case 19: // '\023'
            default:
                break;

            case 15: // '\017'
                if(s.equals("_get_primaryKey"))
                    return _get_primaryKey(_in, responsehandler);
                break;

            case 21: // '\025'
                if(s.equals("getPortletSummaryData"))
                    return getPortletSummaryData(_in, responsehandler);
                break;
            }
            // Any name that matched no handler, including one whose length matched but whose text
            // differed, ends here as BAD_OPERATION.
            throw new BAD_OPERATION();
        } catch(SystemException systemexception) {
            throw systemexception;
        } catch(Throwable throwable) {
            throw new UnknownException(throwable);
        }
    }

    /**
     * Each of these is filled on first use through class$ and reused by later calls.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$com$welnomex$octigate$overview$portal$PortalData;
    static Class class$com$welnomex$octigate$overview$portal$PortalSummaryData;
}
