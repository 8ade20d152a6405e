/*
 * Carries a company's id, name and phone as strings, mapped to XML through the getters and
 * setters.
 */
package com.obmenix.rms.webservice;

/**
 * A company record of the company web service.
 */
public class CompanyData implements java.io.Serializable {

    private String companyId;
    private String name;
    private String phone;

    /**
     * Needed by the bean deserializer; each field stays null until its setter runs.
     */
    public CompanyData() {
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
