/*
 * Serializable holder of a function group's name and its functions. Both start non-null, as an
 * empty string and an empty list. The getter hands out the list itself, so changes to it change
 * the group.
 */
package com.welnomex.octigate.account;

import java.io.Serializable;
import java.util.ArrayList;

/** FGROUPS table: a named group of functions, with its functions. */
public class FGroup implements Serializable {

    private String _fGroupName = "";
    private ArrayList _functionList = new ArrayList();

    public String getFGroupName() {
        return _fGroupName;
    }

    public void setFGroupName(String value) {
        _fGroupName = value;
    }

    public ArrayList getFunctionList() {
        return _functionList;
    }

    public void setFunctionList(ArrayList value) {
        _functionList = value;
    }
}
