/*
 * Remote interface for the company web service, implemented by the Axis binding stub. register
 * sends a company, location, contact and login together; the other methods read, add or update
 * companies, locations, contacts, phones, logins and assets by string identifiers. Because the
 * interface extends java.rmi.Remote, every method declares RemoteException. Domain failures such
 * as duplicates or empty fields arrive as separate checked exceptions.
 */
package com.obmenix.rms.webservice;

import com.obmenix.rms.ejb.exception.ChildAssetLocationException;
import com.obmenix.rms.ejb.exception.DuplicateAssetContactException;
import com.obmenix.rms.ejb.exception.DuplicateCompanyException;
import com.obmenix.rms.ejb.exception.DuplicateContactException;
import com.obmenix.rms.ejb.exception.DuplicateLocationException;
import com.obmenix.rms.ejb.exception.DuplicateLoginException;
import com.obmenix.rms.ejb.exception.DuplicatePhoneException;
import com.obmenix.rms.ejb.exception.EmptyEmailAddressException;
import com.obmenix.rms.ejb.exception.EmptyIdentifierException;
import com.obmenix.rms.ejb.exception.EmptyModelNameException;
import com.obmenix.rms.ejb.exception.InvalidRoleException;
import com.obmenix.rms.ejb.exception.RecordNotFoundException;

import java.rmi.RemoteException;

public interface CompanyWebService extends java.rmi.Remote {
    /**
     * RMSRegistration.registerProfile calls this with fixed service credentials and returns its
     * result unchanged.
     */
    public WSRegisterData register(CompanyData company, LocationData location, ContactData contact, LoginData login) throws RemoteException, DuplicateLoginException, EmptyEmailAddressException, DuplicateCompanyException;
    public LocationData getLocation(String locationId) throws RemoteException;
    public com.obmenix.rms.webservice.LoginData getLogin(String username) throws RemoteException;
    /**
     * This overload takes no key, so its result can depend only on what the stub sends with the
     * call, such as its credentials. The same holds for getLoginCompany, getLoginLocation and
     * getLoginContact.
     */
    public com.obmenix.rms.webservice.LoginData getLogin() throws RemoteException;
    public com.obmenix.rms.webservice.ContactData getContact(String contactId) throws RemoteException;
    public com.obmenix.rms.webservice.CompanyData getCompany(String companyId) throws RemoteException;
    public com.obmenix.rms.webservice.AssetData getAssetByIdentifier(String identifier) throws RemoteException;
    /**
     * Returns Object[] rather than a typed array, so each element must be cast; this signature
     * does not fix the element type. The same applies to getCompanyLocations, getLocationContacts
     * and getContactPhones.
     */
    public Object[] getLocationAssets(String locationId) throws RemoteException;
    /**
     * RMSRegistration overrides this to append its configured suffix to identifier before the
     * call.
     */
    public com.obmenix.rms.webservice.AssetData addAsset(String identifier, String modelName, String serialNumber) throws RemoteException, EmptyIdentifierException, EmptyModelNameException;
    /**
     * role is an int here, while addLogin takes its role as a String.
     */
    public void addAssetContact(String identifier, String contactId, int role) throws RemoteException, EmptyIdentifierException, RecordNotFoundException, EmptyEmailAddressException, DuplicateAssetContactException;
    /**
     * ChildAssetLocationException is the only domain exception declared for moving an asset.
     * updateAssetParent declares nothing beyond RemoteException.
     */
    public void updateAssetLocation(String identifier, String locationId) throws RemoteException, ChildAssetLocationException;
    public void updateAssetParent(String identifier, String parentIdentifier) throws RemoteException;
    public com.obmenix.rms.webservice.CompanyData getCompanyByName(String companyName) throws RemoteException;
    public java.lang.Object[] getCompanyLocations(String companyId) throws java.rmi.RemoteException;
    public com.obmenix.rms.webservice.LocationData getCompanyLocation(String companyId, String locationName) throws java.rmi.RemoteException;
    public java.lang.Object[] getLocationContacts(java.lang.String locationId) throws java.rmi.RemoteException;
    public java.lang.Object[] getContactPhones(java.lang.String contactId) throws java.rmi.RemoteException;
    public com.obmenix.rms.webservice.PhoneData getPhone(java.lang.String phoneId) throws java.rmi.RemoteException;
    public com.obmenix.rms.webservice.CompanyData getLoginCompany() throws java.rmi.RemoteException;
    public com.obmenix.rms.webservice.LocationData getLoginLocation() throws java.rmi.RemoteException;
    public com.obmenix.rms.webservice.ContactData getLoginContact() throws java.rmi.RemoteException;
    public com.obmenix.rms.webservice.CompanyData addCompany(com.obmenix.rms.webservice.CompanyData companyData) throws java.rmi.RemoteException, DuplicateCompanyException;
    public com.obmenix.rms.webservice.LocationData addCompanyLocation(java.lang.String companyId, com.obmenix.rms.webservice.LocationData location) throws java.rmi.RemoteException, DuplicateLocationException;
    /**
     * Unlike the other add methods, this returns a String rather than a data object.
     */
    public java.lang.String addLocationContact(java.lang.String locationId, com.obmenix.rms.webservice.ContactData contact) throws java.rmi.RemoteException, DuplicateContactException;
    public void updateContact(com.obmenix.rms.webservice.ContactData contact) throws java.rmi.RemoteException, DuplicateContactException;
    public com.obmenix.rms.webservice.PhoneData addContactPhone(java.lang.String contactId, com.obmenix.rms.webservice.PhoneData phoneData) throws java.rmi.RemoteException, DuplicatePhoneException;
    public com.obmenix.rms.webservice.LoginData addContactLogin(com.obmenix.rms.webservice.LoginData loginData, java.lang.String contactId) throws java.rmi.RemoteException, DuplicateLoginException;
    public void updateCompany(com.obmenix.rms.webservice.CompanyData company) throws java.rmi.RemoteException, DuplicateCompanyException;
    public void updateLocation(com.obmenix.rms.webservice.LocationData location) throws java.rmi.RemoteException, DuplicateLocationException;
    public void updatePhone(com.obmenix.rms.webservice.PhoneData phone) throws java.rmi.RemoteException;
    public void updateLogin(com.obmenix.rms.webservice.LoginData login) throws java.rmi.RemoteException, DuplicateLoginException;
    public void updateContactLocation(com.obmenix.rms.webservice.ContactData contact, java.lang.String locationId) throws java.rmi.RemoteException, DuplicateContactException;
    /**
     * Takes only a company identifier and returns nothing, so a failure shows only as a
     * RemoteException.
     */
    public void submitProfile(java.lang.String companyId) throws java.rmi.RemoteException;
    public com.obmenix.rms.webservice.ContactData addLoginLocationContact(com.obmenix.rms.webservice.ContactData contact, java.lang.String loginId, java.lang.String locationId) throws java.rmi.RemoteException, DuplicateContactException;
    /**
     * Called by RMSRegistration.createLogin, whose throws Exception clause passes
     * InvalidRoleException, DuplicateLoginException and EmptyEmailAddressException through
     * unchanged.
     */
    public com.obmenix.rms.webservice.LoginData addLogin(com.obmenix.rms.webservice.LoginData login, java.lang.String role) throws java.rmi.RemoteException, InvalidRoleException, DuplicateLoginException, EmptyEmailAddressException;
    /**
     * Parameters are positional: RMSRegistration passes its modelName argument in the modelNumber
     * slot and adds its suffix only to parentIdentifier.
     */
    public com.obmenix.rms.webservice.AssetData addChildAsset(java.lang.String parentIdentifier, java.lang.String identifier, java.lang.String modelNumber, java.lang.String serialNumber) throws java.rmi.RemoteException, com.obmenix.rms.ejb.exception.EmptyIdentifierException, com.obmenix.rms.ejb.exception.EmptyModelNameException;
}
