/*
 * Exposes the server group operations to remote callers by forwarding each call to a
 * ServerGroupManagerBean that the container supplies. Every method follows one sequence: take an
 * EJSDeployedSupport from the container, call preInvoke with a fixed method index to get the bean,
 * call the bean's method of the same name, record any exception on the support object, then call
 * postInvoke with the same index and hand the support object back through putDeployedSupport.
 * Exceptions the bean method does not declare are wrapped in a RemoteException, while
 * DuplicateNameException passes through unchanged. The index is what preInvoke and postInvoke use
 * to tell operations apart, so each method must pass the same number to both.
 */
package com.welnomex.octigate.servergroup;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

/**
 * The container field used by every method is inherited from EJSWrapper; this class adds no fields
 * of its own.
 */
public class EJSRemoteStatelessServerGroupManager_2d17a0ab extends EJSWrapper implements ServerGroupManager {

	public EJSRemoteStatelessServerGroupManager_2d17a0ab() throws java.rmi.RemoteException {
		super();
	}

	/**
	 * Each call takes its own support object here and returns it through putDeployedSupport once
	 * the call ends.
	 */
	public EJSDeployedSupport getDeployedSupport() {
		return container.getEJSDeployedSupport(this);
	}

	public void putDeployedSupport(EJSDeployedSupport support) {
		container.putEJSDeployedSupport(support);
	}

	/**
	 * Index 0 belongs to this four-argument overload, and the two-argument overload below uses
	 * index 1, because preInvoke and postInvoke receive the index rather than the method name.
	 */
	public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupByGroupID(int arg1, boolean arg2, boolean arg3, java.lang.String arg4)
	throws javax.ejb.EJBException, java.rmi.RemoteException {
		// Stays null when a RemoteException or EJBException is caught below, since those branches
		// record the exception but do not throw.
		com.welnomex.octigate.servergroup.ServerGroupList _EJS_result = null;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// The cast assumes preInvoke returns a ServerGroupManagerBean; a ClassCastException
			// here is caught by the Throwable branch and wrapped like any other unexpected error.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 0, s)).findServerGroupByGroupID(arg1, arg2, arg3, arg4);
		} catch (javax.ejb.EJBException ex) {
			s.setUncheckedException(ex);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			// Anything not caught above, such as a NullPointerException from the bean, is recorded
			// as unchecked before being wrapped.
			s.setUncheckedException(ex);
			// The original exception travels as the cause, so this branch only ever throws a type
			// the signature declares.
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			// The nested finally makes putDeployedSupport run even when postInvoke itself throws,
			// so the support object is handed back on every path.
			try {
				container.postInvoke(this, 0, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupByGroupID(int arg1, java.lang.String arg2) throws java.rmi.RemoteException {
		com.welnomex.octigate.servergroup.ServerGroupList _EJS_result = null;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// Index 1 here and in postInvoke; this overload does not catch EJBException
			// separately, so one raised by the bean falls into the Throwable branch and leaves as
			// a RemoteException.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 1, s)).findServerGroupByGroupID(arg1, arg2);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 1, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupList() throws javax.ejb.EJBException, java.rmi.RemoteException {
		com.welnomex.octigate.servergroup.ServerGroupList _EJS_result = null;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// Index 2, used again in the postInvoke call below.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 2, s)).findServerGroupList();
		} catch (javax.ejb.EJBException ex) {
			s.setUncheckedException(ex);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 2, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupListByUserID(int arg1)
	throws javax.ejb.EJBException, java.rmi.RemoteException {
		com.welnomex.octigate.servergroup.ServerGroupList _EJS_result = null;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// Index 3 for the one-argument overload; the three-argument overload below takes index
			// 4.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 3, s)).findServerGroupListByUserID(arg1);
		} catch (javax.ejb.EJBException ex) {
			s.setUncheckedException(ex);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 3, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupListByUserID(int arg1, boolean arg2, boolean arg3)
	throws javax.ejb.EJBException, java.rmi.RemoteException {
		com.welnomex.octigate.servergroup.ServerGroupList _EJS_result = null;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// Index 4, matching the postInvoke call in this method's finally block.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 4, s)).findServerGroupListByUserID(arg1, arg2, arg3);
		} catch (javax.ejb.EJBException ex) {
			s.setUncheckedException(ex);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 4, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	public com.welnomex.octigate.servergroup.ServerGroupList findServerGroupListByUserIDLite(int arg1)
	throws javax.ejb.EJBException, java.rmi.RemoteException {
		com.welnomex.octigate.servergroup.ServerGroupList _EJS_result = null;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// Index 5, kept distinct from the two findServerGroupListByUserID overloads.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 5, s)).findServerGroupListByUserIDLite(arg1);
		} catch (javax.ejb.EJBException ex) {
			s.setUncheckedException(ex);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 5, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	public int getNonEmptyGroupCount(int arg1) throws java.rmi.RemoteException {
		// Starts at 0, which is the value returned when a RemoteException is caught and the method
		// falls through to its return.
		int _EJS_result = 0;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// Index 6; as with the ByGroupID two-argument overload, an EJBException from the bean
			// is wrapped by the Throwable branch.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 6, s)).getNonEmptyGroupCount(arg1);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 6, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	public java.util.ArrayList findAuthorizedAccountsByGroupID(int arg1) throws java.rmi.RemoteException {
		java.util.ArrayList _EJS_result = null;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// Index 7, reused in postInvoke below.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 7, s)).findAuthorizedAccountsByGroupID(arg1);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 7, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	public java.util.ArrayList findServerCloneListFromMap(java.util.Hashtable arg1, java.util.ArrayList arg2)
	throws java.rmi.RemoteException {
		java.util.ArrayList _EJS_result = null;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// Both arguments are passed to the bean as received; index 8.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 8, s)).findServerCloneListFromMap(arg1, arg2);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 8, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	public java.util.ArrayList findServerListByUserId(int arg1) throws javax.ejb.EJBException, java.rmi.RemoteException {
		java.util.ArrayList _EJS_result = null;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// Index 9, with EJBException and RemoteException both recorded without being rethrown.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 9, s)).findServerListByUserId(arg1);
		} catch (javax.ejb.EJBException ex) {
			s.setUncheckedException(ex);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 9, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	public java.util.Hashtable getServerCloneMap() throws java.rmi.RemoteException {
		java.util.Hashtable _EJS_result = null;
		EJSDeployedSupport s = getDeployedSupport();
		try {
			// Index 10, the last of the read operations.
			_EJS_result = ((ServerGroupManagerBean) container.preInvoke(this, 10, s)).getServerCloneMap();
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 10, s);
			} finally {
				putDeployedSupport(s);
			}
		}
		return _EJS_result;
	}

	/**
	 * Void operations keep no result variable and only forward the call; createGroup uses index
	 * 11.
	 */
	public void createGroup(com.welnomex.octigate.servergroup.ServerGroup arg1) throws java.rmi.RemoteException, com.welnomex.octigate.servergroup.DuplicateNameException {
		EJSDeployedSupport s = getDeployedSupport();
		try {
			((ServerGroupManagerBean) container.preInvoke(this, 11, s)).createGroup(arg1);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (com.welnomex.octigate.servergroup.DuplicateNameException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 11, s);
			} finally {
				putDeployedSupport(s);
			}
		}
	}

	/**
	 * Index 12; this operation declares no application exception, so everything other than
	 * RemoteException is wrapped.
	 */
	public void deleteGroup(int arg1) throws java.rmi.RemoteException {
		EJSDeployedSupport s = getDeployedSupport();
		try {
			((ServerGroupManagerBean) container.preInvoke(this, 12, s)).deleteGroup(arg1);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 12, s);
			} finally {
				putDeployedSupport(s);
			}
		}
	}

	/**
	 * Index 13, with DuplicateNameException passed through exactly as in createGroup.
	 */
	public void duplicateGroup(int arg1, java.lang.String arg2, java.lang.String arg3)
	throws java.rmi.RemoteException, com.welnomex.octigate.servergroup.DuplicateNameException {
		EJSDeployedSupport s = getDeployedSupport();
		try {
			((ServerGroupManagerBean) container.preInvoke(this, 13, s)).duplicateGroup(arg1, arg2, arg3);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (com.welnomex.octigate.servergroup.DuplicateNameException ex) {
			// Recorded as checked rather than unchecked, unlike every other caught exception in
			// this class.
			s.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 13, s);
			} finally {
				putDeployedSupport(s);
			}
		}
	}

	/**
	 * Index 14, same exception handling as createGroup and duplicateGroup.
	 */
	public void modifyGroup(com.welnomex.octigate.servergroup.ServerGroup arg1) throws java.rmi.RemoteException, com.welnomex.octigate.servergroup.DuplicateNameException {
		EJSDeployedSupport s = getDeployedSupport();
		try {
			((ServerGroupManagerBean) container.preInvoke(this, 14, s)).modifyGroup(arg1);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (com.welnomex.octigate.servergroup.DuplicateNameException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 14, s);
			} finally {
				putDeployedSupport(s);
			}
		}
	}

	/**
	 * Index 15 is the highest in use; a new operation needs the next free number, passed to both
	 * preInvoke and postInvoke.
	 */
	public void modifyGroupMOD(com.welnomex.octigate.servergroup.ServerGroup arg1) throws java.rmi.RemoteException, com.welnomex.octigate.servergroup.DuplicateNameException {
		EJSDeployedSupport s = getDeployedSupport();
		try {
			((ServerGroupManagerBean) container.preInvoke(this, 15, s)).modifyGroupMOD(arg1);
		} catch (java.rmi.RemoteException ex) {
			s.setUncheckedException(ex);
		} catch (com.welnomex.octigate.servergroup.DuplicateNameException ex) {
			s.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 15, s);
			} finally {
				// Runs after postInvoke for index 15 whether it returns normally or throws.
				putDeployedSupport(s);
			}
		}
	}

}
