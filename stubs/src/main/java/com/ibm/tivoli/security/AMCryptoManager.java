/*
 * Stand-in for the vendor's crypto service (com.ibm.tivoli.security.AMCryptoManager), which no
 * registry serves and whose cipher is not known. The migration tools call only
 * getInstance().decrypt(password) on the password given on their command line, and when the call
 * throws RemoteException they keep that password as given. This stand-in decrypts nothing: the
 * service cannot be reached here, so decrypt always throws RemoteException and the tools go on
 * with the password exactly as typed (give it in plain text).
 */
package com.ibm.tivoli.security;

import java.rmi.RemoteException;

public class AMCryptoManager {
    private static final AMCryptoManager instance = new AMCryptoManager();

    public static AMCryptoManager getInstance() {
        return instance;
    }

    public String decrypt(String encrypted) throws RemoteException {
        throw new RemoteException("the vendor crypto service is not available here");
    }
}
