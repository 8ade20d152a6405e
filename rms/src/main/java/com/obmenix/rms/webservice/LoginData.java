/*
 * Carries a login's ids, user name, password and role as strings, mapped to XML through these
 * accessors; addLogin, addContactLogin and updateLogin send it.
 */
package com.obmenix.rms.webservice;

/**
 * A login record of the company web service.
 */
public class LoginData implements java.io.Serializable {

    private String loginId;
    private String contactId;
    private String username;
    private String password;
    private String role;

    /**
     * Used by the deserializer, which then sets each property present in the reply; absent ones
     * stay null.
     */
    public LoginData() {
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
