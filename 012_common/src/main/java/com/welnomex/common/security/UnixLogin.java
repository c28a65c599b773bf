package com.welnomex.common.security;

import java.io.BufferedReader;
import java.io.FileReader;

import org.apache.commons.codec.digest.Crypt;

/**
 * Checks the password of an operating-system account of this machine against its hash in
 * /etc/shadow (readable by root only; DES, MD5, SHA-256 and SHA-512 crypt hashes).
 */
public class UnixLogin {

    public static final String SHADOW = "/etc/shadow";

    /** False for an unknown, locked or password-less account, or a hash this can't check. */
    public static boolean validate(String user, String password) {
        if (user == null || password == null) {
            return false;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(SHADOW))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.split(":", -1);
                if (fields.length > 1 && fields[0].equals(user)) {
                    String hash = fields[1];
                    if (hash.equals("") || hash.startsWith("!") || hash.startsWith("*")) {
                        return false;
                    }
                    return hash.equals(Crypt.crypt(password, hash));
                }
            }
        } catch (Exception e) {
            // unreadable file or a hash of another kind (e.g. yescrypt)
        }
        return false;
    }
}
