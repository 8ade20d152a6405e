/*
 * Carries one contact as six string properties, converted to and from XML by the bean mapping
 * through these accessors; the stub sends it to addLocationContact, updateContact and the other
 * contact operations.
 */
package com.obmenix.rms.webservice;

/**
 * A contact record of the company web service.
 */
public class ContactData implements java.io.Serializable {

    private String contactId;
    private String locationId;
    private String firstName;
    private String lastName;
    private String emailAddress;
    private String title;

    /**
     * Required for deserialization; properties absent from a reply remain null, so an email
     * address or title may not be present.
     */
    public ContactData() {
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
