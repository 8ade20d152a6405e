package com.obmenix.rms.api.registration;

import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Company corresponds to the Company tag in a 
 * company registration.  It represents a company
 * that wants to use rms for remote monitoring.
 */
public class Company{
    
    /**
     * Shared by every Company; addLocation writes its warnings and debug messages through it.
     */
    private static Category log = 
            Logger.getInstance(Company.class);
    
    private String  name =  null;
    private String  phone =  null;
    
    /**
     * Holds Location objects in the order they were added, and both XML builders walk them in that
     * order. addLocation keeps out nulls and entries equal under Location.equals.
     */
    protected Vector    locationList =  
     						new Vector();

    
    /**
     * Required constructor for a company.
     * 
     * @param name The name of the company
     * @param phone The phone number of the company
     * 
     * @exception CompanyException if any of the required
     *            fields are null or of length zero.
     */
    public Company(String     name,
                   String     phone)
    throws  CompanyException{
        // Goes through the setters so the constructor gets the same null and empty checks. The
        // name is checked first, so a bad name is reported even when the phone is also bad.
        setName(name);
        setPhone(phone);
    }

    /**
     * @return The company name
     */
    public String getName(){
        return (name);
    }

    /**
     * Updates or sets the current company name
     * 
     * @param     name   -  The company name
     * 
     * @exception CompanyException If a null or invalid name is
     *            given.
     */
    public void setName(String   name)
    throws  CompanyException{
        if(name == null){
            throw new CompanyException(
                    "Cannot have null company name"); 
        }

        // An empty name is rejected just like null. Names of only spaces pass, since the length is
        // not trimmed.
        if(name.length() <= 0){
            throw new CompanyException(
               "Cannot have 0 length company name"); 
        }

        this.name = name;
    }

    /**
     * @return The company phone number
     */
    public String getPhone(){
        return (phone);
    }

    /**
     * Updates or sets the current company phone number
     * 
     * @param     phone   -  The company phone number
     * 
     * @exception CompanyException If a null or invalid phone is
     *            given.
     */
    public void setPhone(String   phone)
    throws  CompanyException{
        if(phone == null){
            throw new CompanyException(
                    "Cannot have null company phone"); 
        }

        if(phone.length() <= 0){
            throw new CompanyException(
               "Cannot have 0 length company phone"); 
        }

        this.phone = phone;
    }

    /**
     * Adds a location to the location list.  Rejects
     * duplicitious locations and null locations.
     * 
     * @param    location  - The location to be added
     * 
     */
    public void addLocation(Location    location){
        if(location == null){
            log.warn("Cannot add a null location");
            return;
        }

        // contains uses Location.equals, which compares address fields only. A second location
        // with the same address is dropped even if it has other contacts or devices.
        if(!locationList.contains(location)){
            locationList.add(location);
            log.debug("Successfully added location to contact");
            return;
        }else{
            log.debug("trying to add a location that already exists");
            return;
        }
    }

    /**
     * Creates the DeviceContactList xml.  Every contact of
     * every device (including child devices) of every location
     * gets an entry, with the priority given by its position
     * in the device's contact list.
     * 
     * @return The formulated XML
     */
    protected Element getDeviceContactsXML(){
        Element   deviceContactsElement = new Element(
                    "DeviceContactList");

        for(int i = 0; i < locationList.size(); i++){
            Location        location = 
                            (Location)locationList.get(i);
            
            Vector          deviceList = location.deviceList;
            
            for(int k = 0; k < deviceList.size(); k++){
                
                // getPreOrder returns the top-level device first, then every descendant, so child
                // devices also get DeviceContact entries.
                Vector      rootAndChildren  =  
            ((DeviceRegistration)deviceList.get(k)).getPreOrder();
                
                for(int z = 0; z < rootAndChildren.size(); z++){
                    DeviceRegistration device = 
                   (DeviceRegistration)rootAndChildren.get(z);
                    
                    Vector      contactList = device.contactList;
                    
                    for(int l = 0; l < contactList.size(); l++){
                        Contact     contact = 
                                    (Contact)contactList.get(l);

                        Element     deviceContact   = 
                                    new Element(
                           "DeviceContact");

                        // One entry per contact per device. A contact listed on two devices
                        // appears twice, once under each device identifier.
                        deviceContact.setAttribute(
                                "EmailAddress",
                                contact.getEmailAddress());

                        deviceContact.setAttribute(
                                "Identifier",
                                device.getIdentifier());

                        // Priority is the 1-based position in that device's own contact list, so
                        // the third contact gets "3". It starts again at 1 for each device.
                        deviceContact.setAttribute(
                                "Priority",
                                "" + (l + 1));

                        deviceContactsElement.addContent(
                                deviceContact);
                    }
                }
            }
        }

        return (deviceContactsElement);
    }

    /**
     * Gets the XML for this object
     * 
     * @return The XML Element
     */
    protected Element getXML(){
        Element    root = new
                   Element("Company");

        root.addContent(new Element(
                        "CompanyName").
                            addContent(getName()));

        root.addContent(new Element(
                        "CompanyPhone").
                            addContent(getPhone()));

        Element locationListElement = new Element(
               "LocationList");

        for(int i = 0; i < locationList.size(); i++){
            Location    location = 
                        (Location)locationList.get(i);

            locationListElement.addContent(
                    location.getXML());
        }

        root.addContent(locationListElement);

        // Appended after LocationList, so DeviceContactList is always the last child of Company.
        root.addContent(getDeviceContactsXML());

        return(root);
    }

    /**
     * @return The object in string format
     */
    public String toString(){
        StringBuffer    buff = new StringBuffer();

        buff.append("[Company]:");

        buff.append(" name=").append(getName());

        buff.append(" phone=").append(getPhone());

        return(buff.toString());
    }

    
    /**
     * Determines if this object matches in attributes
     * another object of the same type passed in
     * @param obj
     * @return <code>true</code> only if every attribute
     * matches.
     */
    public boolean equals(Object obj) {
        // Any object that is not a Company, null included, compares false. Only name and phone are
        // compared; locations play no part.
        if (obj instanceof Company) {
            Company lTest = (Company) obj;

            boolean lEquals = true;
            // The constructor sets name and phone through checked setters, so on any constructed
            // Company the else branches are the ones that run.
            if (name == null) {
                lEquals = lEquals && (lTest.name == null);
            } else {
                lEquals = lEquals && name.equals(lTest.name);
            }
            if (phone == null) {              
            	lEquals = lEquals && (lTest.phone == null);            	
            } else {
                lEquals = lEquals && phone.equals(lTest.phone);
            }
            
            return lEquals;
        }
        return false;
    }
}
