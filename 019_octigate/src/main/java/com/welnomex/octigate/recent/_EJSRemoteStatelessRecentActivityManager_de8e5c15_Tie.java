/*
 * Serves remote CORBA requests for a recent-activity bean by unmarshalling each call, forwarding
 * it to the wrapper held in target, and marshalling the answer back. _invoke receives the
 * operation name and picks a private handler, first by name length and then by exact match. Each
 * handler reads arguments from the input stream in a fixed order, calls target, and writes the
 * result into a reply from the ResponseHandler. setTarget must run before any request arrives,
 * because every handler dereferences target. The orb field follows the delegate set through
 * _set_delegate and is what deactivate uses to disconnect.
 */
package com.welnomex.octigate.recent;

import com.ibm.ejs.container.EJSWrapper;

import java.rmi.Remote;
import java.util.Date;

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

public class _EJSRemoteStatelessRecentActivityManager_de8e5c15_Tie extends ObjectImpl implements Tie {
    /**
     * Shared by all handlers and cast to EJSWrapper for the EJBObject operations; it stays null
     * until setTarget is called.
     */
    private EJSRemoteStatelessRecentActivityManager_de8e5c15 target = null;
    private ORB orb = null;
    /**
     * Repository ids returned by _ids, naming the remote interfaces this servant answers for, with
     * the bean interface first.
     */
    private static final String[] _type_ids = {
            "RMI:com.welnomex.octigate.recent.RecentActivityManager:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000",
            "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
            "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    /**
     * Class objects for value types, each loaded on first use by the handler that needs it and
     * then reused; a failed load surfaces as NoClassDefFoundError from classForName.
     */
    static Class removeExceptionClass;

    static Class ejbObjectClass;

    static Class stringClass;

    static Class dataSetClass;

    static Class dateClass;

    private OutputStream _get_EJBHome(InputStream _in, ResponseHandler handler) throws Throwable {
        EJBHome home = ((EJSWrapper) target).getEJBHome();
        OutputStream output = handler.createReply();
        Util.writeRemoteObject(output, home);
        return output;
    }

    private OutputStream _get_handle(InputStream _in, ResponseHandler handler) throws Throwable {
        Handle handle = ((EJSWrapper) target).getHandle();
        OutputStream output = handler.createReply();
        Util.writeAbstractObject(output, handle);
        return output;
    }

    private OutputStream _get_primaryKey(InputStream _in, ResponseHandler handler) throws Throwable {
        Object primaryKey = ((EJSWrapper) target).getPrimaryKey();
        OutputStream output = handler.createReply();
        Util.writeAny(output, primaryKey);
        return output;
    }

    /**
     * The length switch is a cheap first filter and the equals check confirms the name, so
     * "remove" (6 characters) is only tested under case 6. Case 11 holds two names of the same
     * length, "_get_handle" and "isIdentical". A name that matches nothing reaches BAD_OPERATION.
     */
    public OutputStream _invoke(String methodName, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply)
            throws SystemException {
        try {
            InputStream _input = (InputStream) _in;
            switch (methodName.length()) {
                case 42:
                    // The mangled name encodes the argument list, so each getDataSet overload has
                    // its own entry and its own handler.
                    if (methodName.equals("getDataSet__CORBA_WStringValue__long__long"))
                        return getDataSet__CORBA_WStringValue__long__long(_input, reply);
                    break;

                case 48: // '0'
                    if (methodName.equals("getDataSet__CORBA_WStringValue__long__long__long"))
                        return getDataSet__CORBA_WStringValue__long__long__long(_input, reply);
                    break;

                case 74: // 'J'
                    if (methodName.equals("getDataSet__CORBA_WStringValue__long__long__java_util_Date__java_util_Date"))
                        return getDataSet__CORBA_WStringValue__long__long__java_util_Date__java_util_Date(_input, reply);
                    break;

                case 80: // 'P'
                    if (methodName.equals("getDataSet__CORBA_WStringValue__long__long__long__java_util_Date__java_util_Date"))
                        return getDataSet__CORBA_WStringValue__long__long__long__java_util_Date__java_util_Date(_input, reply);
                    break;

                case 11: // '\013'
                    if (methodName.equals("_get_handle"))
                        return _get_handle(_input, reply);
                    if (methodName.equals("isIdentical"))
                        return isIdentical(_input, reply);
                    break;

                case 15: // '\017'
                    if (methodName.equals("_get_primaryKey"))
                        return _get_primaryKey(_input, reply);
                    break;

                case 12: // '\f'
                    if (methodName.equals("_get_EJBHome"))
                        return _get_EJBHome(_input, reply);
                    break;

                case 6: // '\006'
                    if (methodName.equals("remove"))
                        return remove(_input, reply);
                    break;
            }
            // Reached by a break or by an unmatched length; it is thrown inside the try, and the
            // first catch passes it on unchanged because it is a SystemException.
            throw new BAD_OPERATION();
        } catch (SystemException systemexception) {
            // CORBA system exceptions, including the BAD_OPERATION above, go back to the caller
            // unchanged.
            throw systemexception;
        } catch (Throwable throwable) {
            // Every other Throwable is wrapped in UnknownException. This covers exceptions from
            // the target's methods and the NoClassDefFoundError from classForName; RemoveException
            // is the one case remove turns into a reply itself.
            throw new UnknownException(throwable);
        }
    }

    public String[] _ids() {
        return _type_ids;
    }

    public void _set_delegate(Delegate delegate) {
        // Keeps orb in step with the delegate: a non-null delegate records its ORB, and null
        // clears it, so a later deactivate does nothing.
        super._set_delegate(delegate);
        if (delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error, so the lazy Class lookups in
            // handlers need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Disconnects from the ORB and drops the delegate. After the first call orb is null, so
     * calling it again has no effect.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    private OutputStream getDataSet__CORBA_WStringValue__long__long(InputStream _in, ResponseHandler handler)
            throws Throwable {
        org.omg.CORBA_2_3.portable.OutputStream outputstream = null;
        // Arguments are read in declaration order, and that order must match the order the caller
        // wrote them. The String is a value type, and each CORBA long is read as a 32-bit int.
        String probeId = (String) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(stringClass != null ? stringClass
                : (stringClass = classForName("java.lang.String")));
        int periodChosen = _in.read_long();
        int graphType = _in.read_long();
        RADataSet returnValue = target.getDataSet(probeId, periodChosen, graphType);
        outputstream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        // The RADataSet result goes back as a value type, so it is sent by value rather than as a
        // remote reference.
        outputstream.write_value(returnValue,
                dataSetClass != null ? dataSetClass : (dataSetClass = classForName("com.welnomex.octigate.recent.RADataSet")));
        return outputstream;
    }

    private OutputStream getDataSet__CORBA_WStringValue__long__long__java_util_Date__java_util_Date(
            InputStream _in, ResponseHandler handler) throws Throwable {
        org.omg.CORBA_2_3.portable.OutputStream outputstream = null;
        String probeId = (String) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(stringClass != null ? stringClass
                : (stringClass = classForName("java.lang.String")));
        int periodChosen = _in.read_long();
        int graphType = _in.read_long();
        // The two Dates follow the three ints and are read as value types, in start then end
        // order.
        Date startDate = (Date) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(dateClass != null ? dateClass
                : (dateClass = classForName("java.util.Date")));
        Date endDate = (Date) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(dateClass != null ? dateClass
                : (dateClass = classForName("java.util.Date")));
        RADataSet returnValue = target.getDataSet(probeId, periodChosen, graphType, startDate, endDate);
        outputstream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        outputstream.write_value(returnValue,
                dataSetClass != null ? dataSetClass : (dataSetClass = classForName("com.welnomex.octigate.recent.RADataSet")));
        return outputstream;
    }

    private OutputStream getDataSet__CORBA_WStringValue__long__long__long(InputStream _in, ResponseHandler handler)
            throws Throwable {
        org.omg.CORBA_2_3.portable.OutputStream outputstream = null;
        String probeId = (String) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(stringClass != null ? stringClass
                : (stringClass = classForName("java.lang.String")));
        int periodChosen = _in.read_long();
        int graphType = _in.read_long();
        // This overload reads a third int, the transaction type, after graphType and before any
        // dates.
        int transactionType = _in.read_long();
        RADataSet returnValue = target.getDataSet(probeId, periodChosen, graphType, transactionType);
        outputstream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        outputstream.write_value(returnValue,
                dataSetClass != null ? dataSetClass : (dataSetClass = classForName("com.welnomex.octigate.recent.RADataSet")));
        return outputstream;
    }

    private OutputStream getDataSet__CORBA_WStringValue__long__long__long__java_util_Date__java_util_Date(
            InputStream _in, ResponseHandler handler) throws Throwable {
        org.omg.CORBA_2_3.portable.OutputStream outputstream = null;
        String probeId = (String) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(stringClass != null ? stringClass
                : (stringClass = classForName("java.lang.String")));
        int periodChosen = _in.read_long();
        int graphType = _in.read_long();
        int transactionType = _in.read_long();
        Date startDate = (Date) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(dateClass != null ? dateClass
                : (dateClass = classForName("java.util.Date")));
        Date endDate = (Date) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(dateClass != null ? dateClass
                : (dateClass = classForName("java.util.Date")));
        RADataSet returnValue = target.getDataSet(probeId, periodChosen, graphType, transactionType, startDate, endDate);
        outputstream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
        outputstream.write_value(returnValue,
                dataSetClass != null ? dataSetClass : (dataSetClass = classForName("com.welnomex.octigate.recent.RADataSet")));
        return outputstream;
    }

    public Remote getTarget() {
        return target;
    }

    /**
     * Reads the argument as an object reference typed as EJBObject and replies with a single
     * boolean from the wrapper's identity check.
     */
    private OutputStream isIdentical(InputStream input, ResponseHandler handler) throws Throwable {
        OutputStream output = null;
        EJBObject evt = (EJBObject) input.read_Object(ejbObjectClass != null ? ejbObjectClass
                : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
        boolean ret = ((EJSWrapper) target).isIdentical(evt);
        output = handler.createReply();
        output.write_boolean(ret);
        return output;
    }

    /**
     * Reads the ORB from the current delegate rather than from the orb field.
     */
    public ORB orb() {
        return _orb();
    }

    /**
     * Connects this servant to the given ORB; the orb field is not assigned here.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * A normal return sends an empty reply. A RemoveException becomes an exception reply carrying
     * a repository id string followed by the exception as a value. Any other exception propagates
     * to _invoke.
     */
    private OutputStream remove(InputStream input, ResponseHandler handler) throws Throwable {
        OutputStream output = null;
        try {
            ((EJSWrapper) target).remove();
            output = handler.createReply();
        } catch (RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream exceptionOutput =
                    (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
            exceptionOutput.write_string(id);
            exceptionOutput.write_value(ex,
                    removeExceptionClass != null ? removeExceptionClass
                            : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            output = exceptionOutput;
        }
        return output;
    }

    public void setTarget(Remote newTarget) {
        // The cast means a Remote of any other type fails here with ClassCastException.
        target = (EJSRemoteStatelessRecentActivityManager_de8e5c15) newTarget;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }
}
