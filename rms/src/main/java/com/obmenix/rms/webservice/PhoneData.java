/*
 * Carries one phone record of four strings, mapped to and from XML through these getters and
 * setters.
 */
package com.obmenix.rms.webservice;

/**
 * A phone record of the company web service.
 */
public class PhoneData implements java.io.Serializable {

    private String phoneId;
    private String contactId;
    /**
     * number is a String, so formatting such as a leading plus sign or zero survives unchanged.
     */
    private String number;
    private String type;

    /**
     * Lets the bean deserializer build an instance; every property starts as null.
     */
    public PhoneData() {
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
