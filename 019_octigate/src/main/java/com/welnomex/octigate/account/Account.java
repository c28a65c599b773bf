/*
 * Holds one account record as a serializable bean, with a private field, getter and setter per
 * column. A blank account from the no-argument constructor has user and role id 0, empty strings,
 * status "active", locale "en", and both dates set to the moment the object was built. The
 * ResultSet constructor overwrites every field by column name through the setters, so values read
 * there replace all these defaults. Identity rests on the user id alone: equals and hashCode both
 * use it, so hash sets and maps treat two accounts with the same id as one entry.
 */
package com.welnomex.octigate.account;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/** 
 * Account Table
 */

public class Account implements Serializable {

    private static final String copyright = "(c) 2002 Sample Vendor Inc.\nAll Rights Reserved\n";

    /**
     * Key of the account; equals and hashCode read only this value, so changing it while the
     * account sits in a hash-based collection leaves the entry under its old hash.
     */
    private int _userId = 0;
    public int getUserId() {  
		return _userId; 
    } 
    public void setUserId(int value) {
        _userId = value;
    } 

    private String _username = "";
    public String getUsername() {  
		return _username; 
    } 
    public void setUsername(String value) {
        _username = value;
    } 

    private String _firstname = "";
    public String getFirstname() {  
		return _firstname; 
    } 
    public void setFirstname(String value) {
        _firstname = value;
    } 

    private String _lastname = "";
    public String getLastname() {  
		return _lastname; 
    } 
    public void setLastname(String value) {
        _lastname = value;
    } 

    // This field is a user-friendly status string.
    private String _status = STATUS_ACTIVE;
    /**
     * The status initializer above reads this constant even though it is declared later; as a
     * compile-time constant it already holds "active" at that point. setStatus does not check its
     * argument against these two values.
     */
    public final static String STATUS_ACTIVE = "active";
    public final static String STATUS_SUSPENDED = "suspended";
    public String getStatus() {  
		return _status; 
    } 
    public void setStatus(String value) {
        _status = value;
    } 

    // External user identifier.
    private String _ext_user = "";
    public String getExtUser() {  
		return _ext_user; 
    } 
    public void setExtUser(String value) {
        _ext_user = value;
    } 

    /**
     * Both dates default to the time the object is built; the ResultSet constructor replaces them
     * with the stored values.
     */
    private Date _date_created = new Date();
    public Date getDateCreated() {  
		return _date_created; 
    } 
    public void setDateCreated(Date value) {
        _date_created = value;
    } 

    private Date _date_updated = new Date();
    public Date getDateUpdated() {  
		return _date_updated; 
    } 
    public void setDateUpdated(Date value) {
        _date_updated = value;
    } 

    private String _email = "";
    public String getEmail() {  
		return _email; 
    } 
    public void setEmail(String value) {
        _email = value;
    } 

    private String _custom1 = "";
    public String getCustom1() {  
		return _custom1; 
    } 
    public void setCustom1(String value) {
        _custom1 = value;
    } 

    private String _custom2 = "";
    public String getCustom2() {  
		return _custom2; 
    } 
    public void setCustom2(String value) {
        _custom2 = value;
    } 

    private String _custom3 = "";
    public String getCustom3() {  
		return _custom3; 
    } 
    public void setCustom3(String value) {
        _custom3 = value;
    } 

    private int _roleId = 0;
    public int getRoleId() {  
		return _roleId; 
    } 
    public void setRoleId(int value) {
        _roleId = value;
    } 

    // user's default page
    private String _defaultPage = "";
    public String getDefaultPage() {  
		return _defaultPage; 
    } 
    public void setDefaultPage(String value) {
        _defaultPage = value;
    } 

    // Current locale for this account
    private String currentLocale = "en";
    public String getCurrentLocale() {  
		return currentLocale; 
    } 
    public void setCurrentLocale(String value) {
        currentLocale = value;
    } 

    // user's communities
    private String _groupId = "";
    public String getGroupId() {  
		return _groupId; 
    } 
    public void setGroupId(String value) {
        _groupId = value;
    } 

    // user's default server
    private String _serverId = "";
    public String getServerId() {  
		return _serverId; 
    } 
    public void setServerId(String value) {
        _serverId = value;
    } 

    // user's primary portal
    private String _portalId = "";
    public String getPortalId() {  
		return _portalId; 
    } 
    public void setPortalId(String value) {
        _portalId = value;
    } 

    /**
     * Create a blank account.
     */
    public Account(){}

    /** 
     * Constructor 
     * @param rs resultset from query
     */ 
    public Account(ResultSet rs) throws SQLException {
        // JDBC getInt gives 0 for a SQL NULL, while getString and getTimestamp give null, so a
        // string or date column that is NULL leaves null in its field instead of the default.
        this.setUserId(rs.getInt("USERID"));
        this.setUsername(rs.getString("USERNAME"));
        this.setFirstname(rs.getString("FIRSTNAME"));
        this.setLastname(rs.getString("LASTNAME"));
        this.setStatus(rs.getString("STATUS"));
        this.setExtUser(rs.getString("EXT_USER"));
        // getTimestamp returns java.sql.Timestamp, a subclass of Date, so after loading the date
        // fields hold Timestamp objects.
        this.setDateCreated(rs.getTimestamp("DATE_CREATED"));
        this.setDateUpdated(rs.getTimestamp("DATE_UPDATED"));
        this.setEmail(rs.getString("EMAIL"));
        this.setCustom1(rs.getString("CUSTOM1"));
        this.setCustom2(rs.getString("CUSTOM2"));
        this.setCustom3(rs.getString("CUSTOM3"));
        this.setRoleId(rs.getInt("ROLEID"));
        this.setDefaultPage(rs.getString("DEFAULTPAGE"));
        this.setGroupId(rs.getString("GROUPID"));
        this.setServerId(rs.getString("SERVERID"));
        this.setPortalId(rs.getString("PORTALID"));
        // A NULL locale column leaves the locale null, replacing the "en" default.
        this.setCurrentLocale(rs.getString("CURRENTLOCALE"));
    } 

    /** 
     * method is intended to compare keys only 
     * @param o account to be compared
     * @return true, if keys are equal
     */ 
    public boolean equals(Object o) {
		// Only the user id is compared, so two accounts with id 7 are equal whatever their names
		// or status. An argument that is null or not an Account is never equal.
		return o instanceof Account &&
		    this.getUserId() == ((Account) o).getUserId(); 
    } 

    /**
     * Returns the user id as is, matching equals: an account with id 42 hashes to 42.
     */
    public int hashCode() {
        return getUserId();
    }

    /**
     * Joins first and last name with one space; a blank account gives " " and a NULL last name
     * gives text such as "Ann null".
     */
    public String toString() {
        return (getFirstname() + " " + getLastname());
    }

} // end class
