/*
 * Bundles the company, location, contact and login that register returns. All four nested types
 * are in the stub's BEAN_CLASSES, so each one is deserialized into its own bean class.
 */
package com.obmenix.rms.webservice;

/**
 * The four records that a registration stored, with their ids.
 */
public class WSRegisterData implements java.io.Serializable {

    private CompanyData company;
    private LocationData location;
    private ContactData contact;
    private LoginData login;

    /**
     * Needed for deserialization; a nested record missing from a reply leaves its field null.
     */
    public WSRegisterData() {
    }

    public CompanyData getCompany() {
        return company;
    }

    public void setCompany(CompanyData company) {
        this.company = company;
    }

    public LocationData getLocation() {
        return location;
    }

    public void setLocation(LocationData location) {
        this.location = location;
    }

    public ContactData getContact() {
        return contact;
    }

    public void setContact(ContactData contact) {
        this.contact = contact;
    }

    public LoginData getLogin() {
        return login;
    }

    public void setLogin(LoginData login) {
        this.login = login;
    }
}
