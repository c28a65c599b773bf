/*
 * Serves remote CORBA calls for the memory-leak report bean by decoding each request and calling
 * the matching method on a target object. _invoke chooses a private handler from the operation
 * name. Each handler reads its arguments from the request stream in the caller's order, calls the
 * target, and writes the result into a reply made by the ResponseHandler. setTarget must run
 * before any request arrives, because every handler dereferences the target. The ORB is cached
 * while a delegate is attached, and deactivate uses it to disconnect.
 */
package com.welnomex.octigate.memory;

import java.io.Serializable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;

public class _EJSRemoteStatelessMemoryLeakManager_17e5bc5e_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie {

	/**
	 * Object that every call is forwarded to. It is set only through setTarget, which casts the
	 * given Remote to this type, so a Remote of another class fails there with ClassCastException.
	 */
	private com.welnomex.octigate.memory.EJSRemoteStatelessMemoryLeakManager_17e5bc5e target = null;
	private ORB orb = null;
	/**
	 * Repository IDs of the interfaces this servant answers for; _ids hands them to the ORB.
	 */
	private static final String _type_ids[] = {
			"RMI:com.welnomex.octigate.memory.MemoryLeakManager:0000000000000000",
			"RMI:javax.ejb.EJBObject:0000000000000000",
			"RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
			"RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

	/**
	 * Reads no arguments, gets the home through the container wrapper type, and writes it as a
	 * remote object reference.
	 */
	private OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		OutputStream out = null;
		javax.ejb.EJBHome ___result = null;
		___result = ((com.ibm.ejs.container.EJSWrapper) target).getEJBHome();
		out = handler.createReply();
		javax.rmi.CORBA.Util.writeRemoteObject(out, ___result);
		return out;

	}

	/**
	 * The ArrayList class used for marshalling is looked up once and then kept in arrayListClass.
	 */
	private org.omg.CORBA_2_3.portable.OutputStream _get_allReports(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		org.omg.CORBA_2_3.portable.OutputStream out = null;
		java.util.ArrayList ___result = null;
		___result = this.target.getAllReports();
		out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
		out.write_value((java.io.Serializable) ___result,arrayListClass != null ? arrayListClass : (arrayListClass = classForName("java.util.ArrayList")));
		return out;

	}

	/**
	 * The handle is written as an abstract interface, so the stream may send it as a reference or
	 * as a serialized value.
	 */
	private OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		OutputStream out = null;
		javax.ejb.Handle ___result = null;
		___result = ((com.ibm.ejs.container.EJSWrapper) target).getHandle();
		out = handler.createReply();
		javax.rmi.CORBA.Util.writeAbstractObject(out, ___result);
		return out;

	}

	/**
	 * The key's type is only known at run time as Object, so it is written as a CORBA any.
	 */
	private OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		OutputStream out = null;
		java.lang.Object ___result = null;
		___result = ((com.ibm.ejs.container.EJSWrapper) target).getPrimaryKey();
		out = handler.createReply();
		javax.rmi.CORBA.Util.writeAny(out, ___result);
		return out;

	}

	private org.omg.CORBA_2_3.portable.OutputStream _get_reportID(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		org.omg.CORBA_2_3.portable.OutputStream out = null;
		java.lang.String ___result = null;
		___result = this.target.getReportID();
		out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
		out.write_value((java.io.Serializable) ___result,stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
		return out;

	}

	/**
	 * Returns the static array itself rather than a copy, so every call hands out the same array.
	 */
	public String[] _ids() {
		return _type_ids;
	}

	/**
	 * System exceptions, including the BAD_OPERATION raised for an unknown name, pass through
	 * unchanged. Any other Throwable from a handler or the target is wrapped as UnknownException.
	 * A name shorter than six characters makes charAt throw, which also ends as UnknownException.
	 */
	public OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in, ResponseHandler handler) throws SystemException {
		try {
			// Handlers need the CORBA 2.3 stream for value reads, so a stream of another class
			// fails this cast and is reported as UnknownException.
			org.omg.CORBA_2_3.portable.InputStream in_copy = (org.omg.CORBA_2_3.portable.InputStream) in;

			// dispatch on the sixth character of the operation name; unmatched cases fall through
			switch (opName.charAt(5)) {
			// Example: "getHeapData" has 'a' at index 5, so the 'a' case tests getHeapCompData
			// first and then matches it. A name whose character hits a case but whose full string
			// does not falls through the later cases' equals tests and reaches BAD_OPERATION.
			case 'E':
				if (opName.equals("_get_EJBHome")) {
					return this._get_EJBHome(in_copy, handler);
				}
			case 'a':
				if (opName.equals("getHeapCompData")) {
					return this.getHeapCompData(in_copy, handler);
				} else if (opName.equals("getHeapData")) {
					return this.getHeapData(in_copy, handler);
				} else if (opName.equals("_get_allReports")) {
					return this._get_allReports(in_copy, handler);
				}
			case 'e':
				if (opName.equals("remove")) {
					return this.remove(in_copy, handler);
				} else if (opName.equals("deleteID")) {
					return this.deleteID(in_copy, handler);
				}
			case 'h':
				if (opName.equals("_get_handle")) {
					return this._get_handle(in_copy, handler);
				}
			case 'l':
				if (opName.equals("enrollReportID")) {
					return this.enrollReportID(in_copy, handler);
				}
			case 'n':
				if (opName.equals("isIdentical")) {
					return this.isIdentical(in_copy, handler);
				}
			case 'o':
				if (opName.equals("getProbeID")) {
					return this.getProbeID(in_copy, handler);
				}
			case 'p':
				if (opName.equals("_get_primaryKey")) {
					return this._get_primaryKey(in_copy, handler);
				} else if (opName.equals("getReportID")) {
					return this.getReportID(in_copy, handler);
				}
			case 'r':
				if (opName.equals("_get_reportID")) {
					return this._get_reportID(in_copy, handler);
				}

			}

			throw new BAD_OPERATION();
		} catch (SystemException ex) {
			throw ex;
		} catch (Throwable ex) {
			// This also covers a NullPointerException from a handler that runs before setTarget.
			throw new UnknownException(ex);
		}

	}

	/**
	 * Keeps orb in step with the delegate. Attaching a delegate caches its ORB, and null clears
	 * it, which is what deactivate relies on.
	 */
	public void _set_delegate(Delegate delegate) {
		super._set_delegate(delegate);
		if (delegate != null) this.orb = _orb();
		else
			orb = null;
	}

	/**
	 * Every Java array implements Serializable, so this cast holds for the HeapData array and for
	 * null.
	 */
	private Serializable cast_array(Object obj) {
		return (Serializable) obj;
	}

	/**
	 * A missing class is raised as NoClassDefFoundError, which _invoke's Throwable catch wraps as
	 * UnknownException.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}

	}

	/**
	 * Acts only while connected. Clearing the delegate then nulls orb, so a second call does
	 * nothing.
	 */
	public void deactivate() {
		if (orb != null) {
			orb.disconnect(this);
			_set_delegate(null);
		}
	}

	/**
	 * Sends an empty normal reply once the target has handled the ID.
	 */
	private OutputStream deleteID(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		OutputStream out = null;
		java.lang.String id;
		id = (java.lang.String) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
		target.deleteID(id);
		out = handler.createReply();
		return out;
	}

	/**
	 * Arguments must be read in the caller's order: report ID, probe ID, then the created time as
	 * a 64-bit longlong. Another order would misparse the stream.
	 */
	private OutputStream enrollReportID(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		OutputStream out = null;
		java.lang.String reportID;
		reportID = (java.lang.String) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
		java.lang.String probeID;
		probeID = (java.lang.String) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
		long createdTime;
		createdTime = in.read_longlong();
		target.enrollReportID(reportID, probeID, createdTime);
		out = handler.createReply();
		return out;
	}

	private org.omg.CORBA_2_3.portable.OutputStream getHeapCompData(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		org.omg.CORBA_2_3.portable.OutputStream out = null;
		java.lang.String reportID;
		reportID = (java.lang.String) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
		com.welnomex.octigate.memory.HeapCompData ___result = null;
		___result = this.target.getHeapCompData(reportID);
		out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
		out.write_value((java.io.Serializable) ___result,heapCompDataClass != null ? heapCompDataClass : (heapCompDataClass = classForName("com.welnomex.octigate.memory.HeapCompData")));
		return out;
	}

	/**
	 * The page number arrives as a 32-bit CORBA long read into an int. The array is written with
	 * its array class so the client can rebuild the HeapData element type.
	 */
	private org.omg.CORBA_2_3.portable.OutputStream getHeapData(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		org.omg.CORBA_2_3.portable.OutputStream out = null;
		java.lang.String reportID;
		reportID = (java.lang.String) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
		int pageNum;
		pageNum = in.read_long();
		com.welnomex.octigate.memory.HeapData ___result[] = null;
		___result = this.target.getHeapData(reportID, pageNum);
		out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
		out.write_value(cast_array(___result),heapDataArrayClass != null ? heapDataArrayClass : (heapDataArrayClass = classForName("[Lcom.welnomex.octigate.memory.HeapData;")));
		return out;
	}

	private org.omg.CORBA_2_3.portable.OutputStream getProbeID(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		org.omg.CORBA_2_3.portable.OutputStream out = null;
		java.lang.String reportID;
		reportID = (java.lang.String) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
		java.lang.String ___result = null;
		___result = this.target.getProbeID(reportID);
		out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
		out.write_value((java.io.Serializable) ___result,stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
		return out;
	}

	private org.omg.CORBA_2_3.portable.OutputStream getReportID(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		org.omg.CORBA_2_3.portable.OutputStream out = null;
		java.lang.String probeID;
		probeID = (java.lang.String) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
		java.lang.String ___result = null;
		___result = this.target.getReportID(probeID);
		out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
		out.write_value((java.io.Serializable) ___result,stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
		return out;
	}

	public java.rmi.Remote getTarget() {
		return target;
	}

	/**
	 * Reads the other reference typed as EJBObject, asks the container wrapper whether both denote
	 * the same bean, and replies with a single boolean.
	 */
	private OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		OutputStream out = null;
		javax.ejb.EJBObject ejbObject;
		ejbObject = (javax.ejb.EJBObject) ((org.omg.CORBA_2_3.portable.InputStream) in).read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
		boolean ___result = false;
		___result = ((com.ibm.ejs.container.EJSWrapper) this.target).isIdentical(ejbObject);
		out = handler.createReply();
		out.write_boolean(___result);
		return out;
	}

	public ORB orb() {
		return _orb();
	}

	/**
	 * Registers this servant through connect. The orb field changes only in _set_delegate.
	 */
	public void orb(ORB orb) {
		orb.connect(this);
	}

	/**
	 * Only RemoveException gets an exception reply here. Any other failure propagates to _invoke
	 * and is mapped there.
	 */
	private OutputStream remove(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler handler) throws Throwable {
		OutputStream out;
		try {
			((com.ibm.ejs.container.EJSWrapper) this.target).remove();
		} catch (javax.ejb.RemoveException ex) {
			String reply_repository_id = "IDL:javax/ejb/RemoveEx:1.0";
			// The exception reply carries the repository ID string first and the exception value
			// second, and the caller reads them in that order.
			out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) out;
			_out.write_string(reply_repository_id);
			_out.write_value((java.io.Serializable) ex,removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
			return out;
		}
		out = handler.createReply();
		return out;
	}

	public void setTarget(java.rmi.Remote target) {
		this.target = (com.welnomex.octigate.memory.EJSRemoteStatelessMemoryLeakManager_17e5bc5e) target;
	}

	public org.omg.CORBA.Object thisObject() {
		return this;
	}

	/**
	 * These Class caches start null; each is filled by classForName the first time a handler
	 * marshals its type.
	 */
	static Class removeExceptionClass;

	static Class ejbObjectClass;

	static Class stringClass;

	static Class heapCompDataClass;

	static Class heapDataArrayClass;

	static Class arrayListClass;

}
