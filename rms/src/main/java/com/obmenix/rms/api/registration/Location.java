package com.obmenix.rms.api.registration;

import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Location corresponds to the Location tag in a 
 * company registration.  It represents a physical
 * location where the company using rms has equipment
 * to be monitored.
 */
public class Location {

    private static Category log = 
            Logger.getInstance(Location.class);
    
    /**
     * Name and address2 are optional. The other five are required by their setters, so after
     * construction they are never null or empty.
     */
    private String	name = null,
    				address1 = null,     				
    		  		address2 = null,    				
    				municipality = null,    				
    				region = null,    				
    				postalCode = null,    				
    				countryCode = null;    
    
    /**
     * The JVM default zone is kept until setTimeZone is called; the five-argument constructor
     * never calls it. The setter rejects null, so getXML and toString can call methods on the zone
     * without a null check.
     */
    private TimeZone	timeZone = TimeZone.getDefault();
    
    /**
     * Contacts of the location itself, separate from the per-device contact lists. They are
     * written under ContactList.
     */
    protected Vector	contactList = new Vector();
    /**
     * Holds top-level devices only. Children hang off each DeviceRegistration, and getXML flattens
     * them into DeviceList.
     */
    protected Vector	deviceList = new Vector();
    
    /**
     * Constructor with all required fields, other than Name
     * 
     * @param address1
     * 		Adderss line 1
     * 
     * @param municipality
     * 		The municipality code
     * 
     * @param region
     * 		The region, province, or state
     * 
     * @param postalCode
     * 		The postal code used
     * 
     * @param countryCode
     * 		The country code used
     * 
     * @exception LocationException
     * 		If a required fields are not valid
     */
    public Location(String address1, String municipality, 
    		String region, String postalCode, String countryCode) 
    		throws LocationException{
        // The order fixes which error is reported when several fields are bad: address line 1 is
        // checked first, country code last.
        setAddress1(address1);
        setMunicipality(municipality);
        setRegion(region);
        setPostalCode(postalCode);
        setCountryCode(countryCode);
    }

    /**
     * Constructor with Name and timeZone
     * 
     * @param name
     * 		The location nickname
     * 
     * @param address1
     * 		The address line 1
     * 
     * @param address2
     * 		The address line 2
     * 
     * @param municipality
     * 		The municipality code
     * 
     * @param region
     * 		The region nickname
     * 
     * @param postalCode
     * 		The postal code
     * 
     * @param countryCode
     * 		The country code
     * 
     * @param timeZone
     * 		The timezone for this location
     * 
     * @exception LocationException
     * 		If one or more required field is not valid
     */
    public Location(String name, String address1, String address2, 
    		String municipality, String region, 
    		String postalCode, String countryCode, TimeZone timeZone)
    		throws LocationException{
        // Name and address2 go in without checks. The time zone is checked last, so a null zone
        // only fails after all the address fields have passed.
        setName(name);
        setAddress1(address1);
        setAddress2(address2);
        setMunicipality(municipality);
        setRegion(region);
        setPostalCode(postalCode);
        setCountryCode(countryCode);
        setTimeZone(timeZone);
    }

    /**
     * Retrieves the current name
     * 
     * @return The name of the current location
     */
    public String getName(){
        return (this.name);
    }
 
    /**
     * @param name
     * 		The location to name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
 
    /**
     * @return
     * 		The address line 1
     */
    public String getAddress1() {
        return (this.address1);
    }

    /**
     * @param address1 The address 1 to set.
     * 
     * @exception LocationException
     * 		If a null or an empty string is provided
     */
    public void setAddress1(String address1) throws LocationException {
        if(address1 == null){
            throw new LocationException(
                    "Cannot have null address line 1"); 
        }

        // An empty value is rejected like null. A value of only spaces passes, since nothing is
        // trimmed.
        if(address1.length() <= 0){
            throw new LocationException(
               "Cannot have 0 length address line 1"); 
        }
        
        this.address1 = address1;
    }

    /**
     * @return The address line 2
     */
    public String getAddress2() {
        return (this.address2);
    }

    /**
     * @param address2 The address 2 to set.
     */
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     * @return The municipality code
     */
    public String getMunicipality() {
        return (this.municipality);
    }

    /**
     * @param municipality The municipality code to set.
     * 
     * @exception LocationException
     * 		If a null or an empty string is provided
     */
    public void setMunicipality(String municipality) throws LocationException {
        if(municipality == null){
            throw new LocationException(
                    "Cannot have null municipality code"); 
        }

        if(municipality.length() <= 0){
            throw new LocationException(
               "Cannot have 0 length municipality code"); 
        }
        
        this.municipality = municipality;
    }

    /**
     * @return	The region
     */
    public String getRegion() {
        return (this.region);
    }

    /**
     * @param region The region to set.
     * 
     * @exception LocationException 
     * 		If a null or an empty string is provided 
     */
    public void setRegion(String region) throws LocationException {
        if(region == null){
            throw new LocationException(
                    "Cannot have null region"); 
        }

        if(region.length() <= 0){
            throw new LocationException(
               "Cannot have 0 length region"); 
        }
        
        this.region = region;
    }

    /**
     * @return	The postal Code
     */
    public String getPostalCode() {
        return (this.postalCode);
    }

    /**
     * @param postalCode The postal Code to set.
     * 
     * @exception LocationException
     * 		If a null or an empty string is provided
     */
    public void setPostalCode(String postalCode) throws LocationException {
        if(postalCode == null){
            throw new LocationException(
                    "Cannot have null postal code"); 
        }

        if(postalCode.length() <= 0){
            throw new LocationException(
               "Cannot have 0 length postal code"); 
        }
        
        this.postalCode = postalCode;
    }

    /**
     * @return The country code
     */
    public String getCountryCode() {
        return (this.countryCode);
    }

    /**
     * @param countryCode The country code to set.
     * 
     * @exception LocationException
     * 		If a null or an empty string is provided
     */
    public void setCountryCode(String countryCode) throws LocationException {
        if(countryCode == null){
            throw new LocationException(
                    "Cannot have null country code"); 
        }

        if(countryCode.length() <= 0){
            throw new LocationException(
               "Cannot have 0 length country code"); 
        }
        
        this.countryCode = countryCode;
    }

    /**
     * @return
     * 		Returns the timeZone.
     */
    public TimeZone getTimeZone() {
        return (this.timeZone);
    }

    /**
     * @param timeZone The timeZone to set.
     * 
     * @exception LocationException
     * 		If a null timezone is provided
     */
    public void setTimeZone(TimeZone timeZone) 
    throws LocationException{
        // Null is refused because getXML calls getID on the zone and toString calls toString on
        // it.
        if(timeZone == null){
            throw new LocationException(
                    "Cannot set null timezone"); 
        }
        
        this.timeZone = timeZone;
    }

    /**
     * Adds a contact to the contact list.  Handles
     * nulls and duplicitious requests.
     * 
     * @param	contact
     * 		The contact to add.
     */
    public void addContact(Contact	contact){
        if(contact == null){
            log.warn("Cannot add a null contact");
            return;
        }

        // contains uses Contact.equals, so a contact with the same names, email, title and flags
        // as one already listed is skipped.
        if(!contactList.contains(contact)){
            contactList.add(contact);
            return;
        }else{
            log.debug("trying to add a contact that already exists");
            return;
        }
    }
    
    /**
     * Adds a device to the device list if it doesn't already exist
     * @param device
     * 		The device to add
     */
    public void addDeviceRegistration(DeviceRegistration device){
    	// Duplicates are judged by DeviceRegistration.equals, which compares only identifier,
    	// model and description.
    	if(!deviceList.contains(device)){
    		deviceList.add(device);
    		return;
    	}else{
    		log.debug("Can not add a device that already exists");
    		return;
    	}
    }
    /**
     * Gets the XML for this object
     * 
     * @return The XML Element
     */
    protected Element getXML(){
        Element    root = new
                   Element("Location");

        root.addContent(new Element(
                        "LocationName").
                            addContent(getName()));

        root.addContent(new Element(
                        "Address1").
                            addContent(getAddress1()));
        
        root.addContent(new Element(
                        "Address2").
                            addContent(getAddress2()));
        
        root.addContent(new Element(
                        "Municipality").
                            addContent(getMunicipality()));
        
        root.addContent(new Element(
                        "Region").
                            addContent(getRegion()));

        root.addContent(new Element(
                        "PostalCode").
                            addContent(getPostalCode()));

        root.addContent(new Element(
                        "CountryCode").
                            addContent(getCountryCode()));

        // The zone is written by its ID string, for example "UTC", not by its offset.
        root.addContent(new Element(
                        "Timezone").
                            addContent(getTimeZone().getID()));

        Element contactListElement = new Element(
               "ContactList");

        for(int i = 0; i < contactList.size(); i++){
            Contact    contact = 
                        (Contact)contactList.get(i);

            contactListElement.addContent(
                    contact.getXML());
        }

        root.addContent(contactListElement);

        Element deviceListElement = new Element(
        		"DeviceList");
        for(int i = 0; i < deviceList.size(); i++){
            DeviceRegistration device = 
                        (DeviceRegistration)deviceList.get(i);

            // Passing null marks the device as top level. appendXML then adds all of its
            // descendants right after it, each carrying its parent's identifier.
            device.appendXML(deviceListElement, null);
        }
        
        root.addContent(deviceListElement);
        
        return(root);
    }

    /**
     * @return The object in string format
     */
    public String toString(){
        StringBuffer    buff = new StringBuffer();

        buff.append("[Location]:");

        buff.append(" name=").append(getName());
        
        buff.append(" address1=").append(getAddress1());
        
        buff.append(" address2=").append(getAddress2());
        
        buff.append(" municipality=").append(getMunicipality());
        
        buff.append(" region=").append(getRegion());
        
        buff.append(" postalCode=").append(getPostalCode());
        
        buff.append(" countryCode=").append(getCountryCode());
        
        buff.append(" timeZone=").append(getTimeZone().toString());

        return(buff.toString());
    }
    
    /**
     * Determines if it is equal to another location
     * 
     * @param	pOther
     * 		Another location instance
     * 
     * @return	<code>True</code> if and only if they have
     * 		equivalent attribute values.
     */
    public boolean equals(Object pOther) {
        // Only the name and address fields are compared. Time zone, contacts and devices are
        // ignored, which is also what Company.addLocation relies on to reject duplicates.
        if (pOther instanceof Location) {
        	Location lTest = (Location) pOther;

            boolean lEquals = true;
            if (name == null) {
                lEquals = lEquals && (lTest.name == null);
            } else {
                lEquals = lEquals && (name.equals(lTest.name));
            }
            if (address1 == null) {
                lEquals = lEquals && (lTest.address1 == null);
            } else {
                lEquals = lEquals && (address1.equals(lTest.address1));
            }
            if (address2 == null) {
                lEquals = lEquals && (lTest.address2 == null);
            } else {
                lEquals = lEquals && (address2.equals(lTest.address2));
            }
            if (municipality == null) {
                lEquals = lEquals && (lTest.municipality == null);
            } else {
                lEquals = lEquals && (municipality.equals(lTest.municipality));
            }
            if (region == null) {
                lEquals = lEquals && (lTest.region == null);
            } else {
                lEquals = lEquals && (region.equals(lTest.region));
            }
            if (postalCode == null) {
                lEquals = lEquals && (lTest.postalCode == null);
            } else {
                lEquals = lEquals && (postalCode.equals(lTest.postalCode));
            }
            if (countryCode == null) {
                lEquals = lEquals && (lTest.countryCode == null);
            } else {
                lEquals = lEquals && (countryCode.equals(lTest.countryCode));
            }
            return lEquals;
        }
        return false;
    }
}
