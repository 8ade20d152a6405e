/*
 * Carries one asset's five string fields between client and service. Axis bean mapping reads and
 * writes it through these getter and setter pairs, so the property names decide the element names
 * in the XML.
 */
package com.obmenix.rms.webservice;

/**
 * An asset record of the company web service.
 */
public class AssetData implements java.io.Serializable {

    private String identifier;
    private String modelName;
    private String serialNumber;
    private String parentIdentifier;
    private String locationId;

    /**
     * The public no-argument constructor lets the bean deserializer create an instance before
     * filling it through the setters; fields left out of a reply stay null.
     */
    public AssetData() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getParentIdentifier() {
        return parentIdentifier;
    }

    public void setParentIdentifier(String parentIdentifier) {
        this.parentIdentifier = parentIdentifier;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }
}
