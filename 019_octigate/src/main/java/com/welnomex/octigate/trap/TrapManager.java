package com.welnomex.octigate.trap;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** Remote interface of the TrapManager bean (TrapManagerBean): the trap definitions. */
public interface TrapManager extends EJBObject {

	/** The definition of that ID; null when there is none. */
	TrapDefinition getTrapDefByID(int trapDefID) throws RemoteException;
}
