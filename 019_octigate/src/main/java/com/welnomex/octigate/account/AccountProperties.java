package com.welnomex.octigate.account;

import java.util.Properties;

/** The properties a new account starts with (PROPERTIES rows under "USER<id>"). */
public class AccountProperties {

    /** None: no per-user property is read anywhere in the product. */
    public static Properties getDefaultProperties() {
        return new Properties();
    }
}
