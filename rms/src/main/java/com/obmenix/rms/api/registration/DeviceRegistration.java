package com.obmenix.rms.api.registration;

import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * DeviceRegistration Class represents a single device from
 * the device list in a company registration.  It consists
 * of all the attributes accepted by the rms system. 
 *
 */
public class DeviceRegistration {

	private static Category log = 
			Logger.getInstance(DeviceRegistration.class);

    private String  identifier = null;

    private String  model = null;
    
    private String  description = null;

    /**
     * Each contact's position here becomes its Priority in the Company DeviceContactList: first is
     * 1.
     */
    protected Vector    contactList = new Vector();
    /**
     * Child links must form a tree. appendXML and getPreOrder recurse with no visited check, so a
     * device that reaches itself would recurse without end.
     */
    protected Vector	childDeviceList = new Vector();
    
    /**
     * Constructor with all required fields
     * @param deviceId
     * 		The device's identifier
     * @param deviceModel
     * 		The device's model
     * @throws DeviceRegistrationException 
     * 		If any of the field are null or of 
     * 		length zero.
     */
    public DeviceRegistration(String deviceId,String deviceModel) throws DeviceRegistrationException{
    	// The identifier is checked before the model, so a bad identifier is the error reported
    	// when both are bad.
    	setIdentifier(deviceId);
    	setModel(deviceModel);
	}

    /**
     * Constructor with optional description.
     * @param deviceID
     * 		The device's identifier
     * @param deviceModel
     * 		The device's model
     * @param description
     * 		The device's description
     * @throws DeviceRegistrationException 
     * 		If any of the field are null or of 
     * 		length zero.
     */
    public DeviceRegistration(String deviceID,String deviceModel, String description) throws DeviceRegistrationException{
    	setIdentifier(deviceID);
    	setModel(deviceModel);
    	// The description is optional and stored as given, null included.
    	setDescription(description);
	}
    
	/**
	 * Returns the device's identifier
	 * @return 
	 * 		The device's identifier
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Sets the device's identifier
	 * @param deviceId 
	 * 		The device's identifier
	 * @throws DeviceRegistrationException 
	 * 		If fiel is null or of length zero
	 */
	public void setIdentifier(String deviceId) throws DeviceRegistrationException{
        if(deviceId == null){
            throw new DeviceRegistrationException(
                    "Cannot have null identifier"); 
        }

        if(deviceId.length() <= 0){
            throw new DeviceRegistrationException(
               "Cannot have 0 length identifier"); 
        }
		this.identifier = deviceId;
	}

	/**
	 * Retrieved the current model
	 * @return The current model of the device
	 */
	public String getModel() {
		return model;
	}

	/**
	 * Updates or sets the model of the device
	 * @param deviceModel - The device's model
	 * @throws DeviceRegistrationException If a null or invalid model is given.
	 */
	public void setModel(String deviceModel) throws DeviceRegistrationException{
        if(deviceModel == null){
            throw new DeviceRegistrationException(
                    "Cannot have null model"); 
        }

        if(deviceModel.length() <= 0){
            throw new DeviceRegistrationException(
               "Cannot have 0 length model"); 
        }		
		this.model = deviceModel;
	}
	
	/**
	 * Returns the description of the device
	 * @return The device's description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set the description for the current device
	 * @param description The device's description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	    /**
	     * Adds a contact to the contact list.  Rejects
	     * duplicitious contacts and null contacts.
	     * 
	     * @param    contact  - The contact to be added
	     * 
	     */
	    public void addContact(Contact    contact){
	        if(contact == null){
	            log.warn("Cannot add a null contact");
	            return;
	        }

	        // contains uses Contact.equals, so two contacts with the same names, email, title and
	        // flags count as one for this device.
	        if(!contactList.contains(contact)){
	            contactList.add(contact);
	            return;
	        }else{
	            log.debug("trying to add a contact that already exists");
	            return;
	        }
	    }

	    public void addChildDevice(DeviceRegistration child){
	    	if(child == null){
	            log.warn("Cannot add a null child device");
	            return;	    		
	    	}
	    	// Duplicates are judged by identifier, model and description only. A different object
	    	// with the same values is dropped, along with its own children.
	    	if(!childDeviceList.contains(child)){
	    		childDeviceList.add(child);
	    		return;
	    	}else{
	    		log.debug("Can not add a child device that already exists");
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
	                   Element("Device");

	        // The identifier is what links records: children copy it into ParentIdentifier, and
	        // Company copies it into each DeviceContact.
	        root.setAttribute("Identifier",
	        		this.getIdentifier());
	        root.setAttribute("Model", this
	                .getModel());
	        root.addContent(new Element(
	                        "DeviceDescription").
	                            addContent(getDescription()));

	        return(root);
	    }

	    /**
	     * Appends the device as xml to the device list
	     * @param deviceList
	     * @param parentId The device identifier of the parent
	     */
	    protected void	appendXML(Element deviceList, String parentId){
	    	Element deviceElement = getXML();
	    	// A null parentId marks a top-level device, which gets no ParentIdentifier attribute.
	    	if(parentId != null){
	    		deviceElement.setAttribute("ParentIdentifier",
	    				parentId);
	    	}

	    	// The parent is added before its children, so in the flat DeviceList every device
	    	// comes before its descendants. This is the same order getPreOrder gives.
	    	deviceList.addContent(deviceElement);
	    	for(int i = 0; i < childDeviceList.size(); i++){
	    		DeviceRegistration device = 
	    			(DeviceRegistration)childDeviceList.get(i);
	    		device.appendXML(deviceList, getIdentifier());
	    	}
	    }

	    /**
	     * Returns this device followed by all of its
	     * descendants, in pre-order.
	     */
	    protected Vector getPreOrder(){
	    	// Example: A has children B and D, and B has child C. The result is A, B, C, D.
	    	Vector children = new Vector();

	    	children.add(this);
	    	for(int i = 0; i < childDeviceList.size(); i++){
	    		DeviceRegistration device = 
	    			(DeviceRegistration)childDeviceList.get(i);
	    		children.addAll(device.getPreOrder());
	    	}

	    	return (children);
	    }

	    /**
	     * Determines if this object matches in attributes
	     * another object of the same type passed in
	     * @param pOther
	     * @return <code>true</code> only if every attribute
	     * matches.
	     */
	    public boolean equals(Object pOther) {
	        // Only identifier, model and description are compared. Contacts and child devices are
	        // ignored.
	        if (pOther instanceof DeviceRegistration) {
	        	DeviceRegistration lTest = (DeviceRegistration) pOther;

	            boolean lEquals = true;
	            if (identifier == null) {
	                lEquals = lEquals && (lTest.identifier == null);
	            } else {
	                lEquals = lEquals && (identifier.equals(lTest.identifier));
	            }
	            if (model == null) {
	                lEquals = lEquals && (lTest.model == null);
	            } else {
	                lEquals = lEquals && (model.equals(lTest.model));
	            }
	            if (description == null) {
	                lEquals = lEquals && (lTest.description == null);
	            } else {
	                lEquals = lEquals && (description.equals(lTest.description));
	            }
	            return lEquals;
	        }
	        return false;
	    }

	    /**
	     * Returns the current instance as a string
	     * @return stringified representation
	     */
	    public String toString(){
	        StringBuffer    buff = new StringBuffer();

	        buff.append("[DeviceRegistation]:");

	        buff.append(" identifier=").append(getIdentifier());

	        buff.append(" model=").append(getModel());

	        buff.append(" description=").append(getDescription());

	        return(buff.toString());
	    }
}
