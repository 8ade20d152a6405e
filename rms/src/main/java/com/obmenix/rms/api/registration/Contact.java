package com.obmenix.rms.api.registration;

import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Contact Class represents a single contact from
 * the contact list in a company registration.  It consists
 * of all the attributes accepted by the rms system. 
 *
 */
public class Contact {

    private static Category log = Logger.getInstance(Contact.class);

    private String firstName = null;

    private String lastName = null;

    private String emailAddress = null;
    
    /**
     * Starts as the company-user role. The seven-argument constructor replaces it with whatever it
     * is given, null included, since setRole does no check.
     */
    private String role = Contact.ROLE_COMPANY_USER;

    private String title = null;

    /**
     * A new contact is active and is not the profile owner unless the full constructor says
     * otherwise.
     */
    private boolean active = true;

    private boolean isProfileOwner = false;

    /**
     * Phone objects in the order added, written under PhoneList. addPhone keeps out nulls and
     * entries equal under Phone.equals.
     */
    protected Vector phoneList = new Vector();

    /**
     * The two role values the getRole documentation points to. setRole itself accepts any string.
     */
    public static final String ROLE_COMPANY_ADMIN = "CompanyAdmin";
    public static final String ROLE_COMPANY_USER = "CompanyUser";
    
    
    /**
     * Creates and returns an instance of the contact class
     * 
     * Constructor with all required fields. When construct 
     * with this contructor 
     * 
     * - role defaults to Contact.ROLE_COMPANY_USER
     * - active defaults to true
     * - profileOwner defaults to false         
     *   
     * @param pFirstName
     * 	     The contact's first name
     * @param pLastName
     *       The contact's last name
     * @param pEmailAddress
     *       The contact's email address
     * 
     * @exception ContactException
     *            If any of the fields are null
     */
    public Contact(String pFirstName, String pLastName,
            String pEmailAddress) throws ContactException {

        // The checks run in this order, so with both an empty first name and an empty email the
        // first-name error is the one thrown.
        setFirstName(pFirstName);

        setLastName(pLastName);

        setEmailAddress(pEmailAddress);        					
    }

    /**
     * Creates and returns an instance of the contact class
     * 
     * Constructor with all fields.
     * 
     * @param pFirstName
     * 	     The contact's first name
     * @param pLastName
     *       The contact's last name
     * @param pEmailAddress
     *       The contact's email address
     *       
     * @param pRole
     * 		The contact's role
     * 
     * @param pTitle
     * 		The contact's title
     * 
     * @param pActive
     * 		A boolean determining the contact's status
     * 
     * @param pProfileOwner
     * 		A boolean determining whether the contact owns the profile
     * 
     * @exception ContactException
     *            If any of the required fields are null
     */
    public Contact(String pFirstName, String pLastName,
            String pEmailAddress, String pRole, String pTitle,
            boolean pActive, boolean pProfileOwner)
            throws ContactException {

        setFirstName(pFirstName);

        setLastName(pLastName);

        setEmailAddress(pEmailAddress);

        // Role and title are stored without checks. Only the three name and email fields are
        // required.
        setRole(pRole);

        setTitle(pTitle);

        setActive(pActive);

        setProfileOwner(pProfileOwner);
    }

    /**
     * @return Returns first name.
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param pFirstName
     *            The first name to set
     * 
     * @exception ContactException
     *                If any of the parameters are null or of 
     *                length zero.
     */
    public void setFirstName(String pFirstName) throws ContactException {
        if (pFirstName == null) {
            throw new ContactException("Cannot have null first name");
        }

        // An empty value is rejected like null. A value of only spaces passes, because nothing is
        // trimmed.
        if (pFirstName.length() <= 0) {
            throw new ContactException("Cannot have 0 length first name");
        }
        this.firstName = pFirstName;
    }

    /**
     * @return The contact last name
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param pLastName
     *            The contact last name to set
     * 
     * @exception ContactException
     *                If any of the parameters are null or of 
     *                length zero.
     */
    public void setLastName(String pLastName) throws ContactException {
        if (pLastName == null) {
            throw new ContactException("Cannot have null last name");
        }

        if (pLastName.length() <= 0) {
            throw new ContactException("Cannot have 0 length last name");
        }
        this.lastName = pLastName;
    }

    /**
     * @return The contact's email address
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * @param pEmailAddress
     *            The email address to set
     * 
     * @exception ContactException
     *                If any of the parameters are null or of 
     *                length zero.
     */
    public void setEmailAddress(String pEmailAddress) throws ContactException {
        if (pEmailAddress == null) {
            throw new ContactException("Cannot have null email address");
        }

        if (pEmailAddress.length() <= 0) {
            throw new ContactException("Cannot have 0 length email address");
        }
        this.emailAddress = pEmailAddress;

    }

    /**
     * @return The contact's role
     * 
     * @see #ROLE_COMPANY_USER
     * @see #ROLE_COMPANY_ADMIN
     *
     */
    public String getRole() {
        return role;
    }

    /**
     * @param pRole
     *            The role to set.
     */
    public void setRole(String pRole) {
        this.role = pRole;
    }

    /**
     * @return The title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param pTitle
     *            The title to set.
     */
    public void setTitle(String pTitle) {
        this.title = pTitle;
    }

    /**
     * @return the contact satus
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param pActive
     *            The active status to set
     */
    public void setActive(boolean pActive) {
        this.active = pActive;
    }

    /**
     * @return The contact profile owner state
     */
    public boolean isProfileOwner() {
        return isProfileOwner;
    }

    /**
     * @param pIsProfileOwner
     *            The isProfileOwner status to set
     */
    public void setProfileOwner(boolean pIsProfileOwner) {
        this.isProfileOwner = pIsProfileOwner;
    }

    /**
     * Adds a phone to the phone list.  Prevents
     * duplicity and null values.
     * 
     * @param     phone   -   The phone to add
     */
    public void addPhone(Phone    phone){
        if(phone == null){
            log.warn("Cannot add a null phone");
            return;
        }

        // contains uses Phone.equals, so an equal phone that is a different object is still
        // treated as a duplicate.
        if(!phoneList.contains(phone)){
            phoneList.add(phone);
            return;
        }else{
            log.debug("trying to add a phone that already exists");
            return;
        }
    }
    /**
     * Creates an XML element for this contact
     * 
     * @return
     *      The Contact as an XML element     */
    protected Element getXML() {
        Element root = new Element("Contact");

        // The booleans are written as text: Status is "Active" or "Inactive", and Owner is "True"
        // or "False".
        root.setAttribute("Status", ((this.isActive()) ? 
            		"Active" : 
            		"Inactive"));

        // A null role, which the full constructor and setRole accept, is left out.
        if (this.getRole() != null) {
            root.setAttribute("Role", this
                    .getRole());
        }

        root.setAttribute("Owner", ((this.isProfileOwner()) ? 
                "True" : 
                "False"));
           

        root.addContent(new Element(
                "FirstName").addContent(this
                .getFirstName()));


        root.addContent(new Element(
                "LastName").addContent(this
                .getLastName()));

        root.addContent(new Element(
                "EmailAddress").addContent(this
                        .getEmailAddress()));
        
        // The Title element is always written, whether or not a title was set.
        root.addContent(new Element(
                "Title").addContent(this
                        .getTitle()));

        Element phoneListElement = new Element(
                "PhoneList");

        for(int i = 0; i < phoneList.size(); i++){
            Phone   phone = (Phone)phoneList.get(i);

            phoneListElement.addContent(phone.getXML());
        }

        root.addContent(phoneListElement);

        return root;
    }

    /**
     * Determines if this object matches in attributes
     * another object of the same type passed in
     * @param pOther
     * @return <code>true</code> only if every attribute
     * matches.
     */
    public boolean equals(Object pOther) {
        // Compares names, email, title and the two flags. Role and phone list play no part, so
        // contacts that differ only there count as equal in every contains check.
        if (pOther instanceof Contact) {
            Contact lTest = (Contact) pOther;

            boolean lEquals = true;
            if (firstName == null) {
                lEquals = lEquals && (lTest.firstName == null);
            } else {
                lEquals = lEquals && (firstName.equals(lTest.firstName));
            }
            if (lastName == null) {
                lEquals = lEquals && (lTest.lastName == null);
            } else {
                lEquals = lEquals && (lastName.equals(lTest.lastName));
            }
            if (emailAddress == null) {
                lEquals = lEquals && (lTest.emailAddress == null);
            } else {
                lEquals = lEquals && (emailAddress.equals(lTest.emailAddress));
            }
            // Taken together, the three branches match when both titles are null or both hold
            // equal text.
            if (title == null) {
                lEquals = lEquals && (lTest.title == null);
            } else if(title.equals(lTest.title)){
                lEquals = lEquals && (true);
            }else{
                lEquals = lEquals && (false);
            }
            lEquals = lEquals && (active == lTest.active);
            lEquals = lEquals && (isProfileOwner == lTest.isProfileOwner);
            return lEquals;
        }
        return false;
    }

    /**
     * Returns a string representation of this object
     * 
     * @return    A string form of this object
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();

        buff.append("[Contact]:");

        buff.append(" firstName=").append(this.getFirstName());
        buff.append(" lastName=").append(this.getLastName());
        buff.append(" emailAddress=").append(this.getEmailAddress());
        buff.append(" role=").append(this.getRole());
        buff.append(" title=").append(this.getTitle());
        buff.append(" active=").append(this.isActive());
        buff.append(" isProfileOwner=").append(this.isProfileOwner());

        return (buff.toString());
    }
}
