package com.welnomex.octigate.account;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/** 
 * Role table
 */

public class Role implements Serializable {

    private static final String copyright = "(c) 2002 Sample Vendor Inc.\nAll Rights Reserved\n";
    // Default roles
    public static final int ROLE_ADMINISTRATOR = 1;
    public static final int ROLE_OPERATOR = 2;
    public static final int ROLE_REGULAR = 3;

    private int _roleId = 0;
    public int getRoleId() {  
		return _roleId; 
    } 
    public void setRoleId(int value) {
        _roleId = value;
    } 

    private String _role = "";
    public String getRole() {  
		return _role; 
    } 
    public void setRole(String value) {
        _role = value;
    } 

    // functions that the role can perform, keyed by function id
    private Hashtable _functionTable = new Hashtable();
    public Hashtable getFunctionTable() {  
		return _functionTable; 
    } 
    public void setFunctionTable(Hashtable value) {
        _functionTable = value;
    } 

    public boolean hasFunctionId(int functionId){
        // Keys are the decimal string of the id, so function 12 is looked up as "12". Callers
        // filling the table must use String keys, or lookups will never match.
        String key = String.valueOf(functionId);
        // Every value in the table must be a Function, or this cast fails.
        Function function = (Function)_functionTable.get(key);
        if(function==null){
            return false;
        } 
        return true;
    }

    // true if the role is not one of the default roles
    public boolean isCustomRole(){
        boolean val = true;
        if(getRoleId() == ROLE_ADMINISTRATOR
           || getRoleId() == ROLE_OPERATOR
           || getRoleId() == ROLE_REGULAR) val = false;
        return val;
    }

    /**
     * Create a blank role.
     */
    public Role(){};

    /** 
     * Constructor 
     * @param rs resultset from query
     */ 
    public Role(ResultSet rs) throws SQLException {
        // Only the id and name are read. The function table stays empty until setFunctionTable is
        // called.
        this.setRoleId(rs.getInt("ROLEID"));
        this.setRole(rs.getString("ROLE"));
    } 

} // end class
