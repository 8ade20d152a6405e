/*
 * STAND-IN for the RMS server's company web service ApcRmsCompanyWS, served by RmsServerStandIn.
 * Records live in memory only; passwords are not checked (sign-in is not rebuilt): the calls that
 * act for a login take the HTTP basic user name that the call carries.
 */
package com.obmenix.rms.standin;

import com.obmenix.rms.api.registration.Contact;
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
import com.obmenix.rms.webservice.AssetData;
import com.obmenix.rms.webservice.CompanyData;
import com.obmenix.rms.webservice.CompanyWebService;
import com.obmenix.rms.webservice.ContactData;
import com.obmenix.rms.webservice.LocationData;
import com.obmenix.rms.webservice.LoginData;
import com.obmenix.rms.webservice.PhoneData;
import com.obmenix.rms.webservice.WSRegisterData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.axis.MessageContext;

public class CompanyServiceStandIn implements CompanyWebService {

    /** Records by id; assets by identifier */
    private final Map companies = new LinkedHashMap(), locations = new LinkedHashMap(),
        contacts = new LinkedHashMap(), phones = new LinkedHashMap(), logins = new LinkedHashMap(),
        assets = new LinkedHashMap();

    /** The asset contacts, as identifier|contactId */
    private final Set assetContacts = new HashSet();

    private int lastId = 0;

    /** The fields that make two records of a kind equal; companies by name, logins by user name */
    private static String key(Object record) {
        if (record instanceof CompanyData) {
            return ((CompanyData) record).getName();
        } else if (record instanceof LoginData) {
            return ((LoginData) record).getUsername();
        } else if (record instanceof LocationData) {
            LocationData l = (LocationData) record;
            return l.getCompanyId() + "|" + l.getName() + "|" + l.getAddress1() + "|" + l.getAddress2() + "|"
                + l.getMunicipality() + "|" + l.getRegion() + "|" + l.getPostalCode() + "|" + l.getCountryCode();
        } else if (record instanceof ContactData) {
            ContactData c = (ContactData) record;
            return c.getLocationId() + "|" + c.getFirstName() + "|" + c.getLastName() + "|"
                + c.getEmailAddress() + "|" + c.getTitle();
        }
        PhoneData p = (PhoneData) record;
        return p.getContactId() + "|" + p.getNumber() + "|" + p.getType();
    }

    /** @return whether another record than the one with this id equals the given one */
    private static boolean taken(Map records, String id, Object record) {
        for (Iterator it = records.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!entry.getKey().equals(id) && key(entry.getValue()).equals(key(record))) {
                return true;
            }
        }
        return false;
    }

    private static boolean empty(String value) {
        return value == null || value.length() == 0;
    }

    private String newId(String prefix) {
        return prefix + (++lastId);
    }

    /** @return the records whose value of the key field is the given one */
    private static Object[] select(Map records, String value) {
        List found = new ArrayList();
        for (Iterator it = records.values().iterator(); it.hasNext(); ) {
            Object record = it.next();
            if (key(record).startsWith(value + "|")) {
                found.add(record);
            }
        }
        return found.toArray();
    }

    private static Object get(Map records, String id, String kind) throws RecordNotFoundException {
        Object record = records.get(id);
        if (record == null) {
            throw new RecordNotFoundException("No " + kind + " " + id);
        }
        return record;
    }

    /** Stores a new record under a new id, unless it equals another. @return the id */
    private String store(Map records, String prefix, Object record, RemoteException duplicate) throws RemoteException {
        if (taken(records, null, record)) {
            throw duplicate;
        }
        String id = newId(prefix);
        records.put(id, record);
        return id;
    }

    /** Replaces a stored record, unless it is unknown or equals another. */
    private static void update(Map records, String id, Object record, RemoteException duplicate) throws RemoteException {
        get(records, id, "record");
        if (taken(records, id, record)) {
            throw duplicate;
        }
        records.put(id, record);
    }

    public synchronized WSRegisterData register(CompanyData company, LocationData location, ContactData contact, LoginData login) throws RemoteException {
        if (empty(contact.getEmailAddress()) || empty(login.getUsername())) {
            throw new EmptyEmailAddressException("Empty email address");
        }
        if (taken(companies, null, company)) {
            throw new DuplicateCompanyException("Company " + company.getName() + " exists");
        }
        if (taken(logins, null, login)) {
            throw new DuplicateLoginException("Login " + login.getUsername() + " exists");
        }
        WSRegisterData stored = new WSRegisterData();
        stored.setCompany(addCompany(company));
        stored.setLocation(addCompanyLocation(company.getCompanyId(), location));
        addLocationContact(location.getLocationId(), contact);
        stored.setContact(contact);
        stored.setLogin(addContactLogin(login, contact.getContactId()));
        System.out.println("Registered company " + company.getName() + " with login " + login.getUsername());
        return stored;
    }

    public synchronized LocationData getLocation(String locationId) {
        return (LocationData) locations.get(locationId);
    }

    public synchronized LoginData getLogin(String username) {
        for (Iterator it = logins.values().iterator(); it.hasNext(); ) {
            LoginData login = (LoginData) it.next();
            if (username != null && username.equals(login.getUsername())) {
                return login;
            }
        }
        return null;
    }

    public synchronized LoginData getLogin() {
        return getLogin(MessageContext.getCurrentContext().getUsername());
    }

    public synchronized ContactData getContact(String contactId) {
        return (ContactData) contacts.get(contactId);
    }

    public synchronized CompanyData getCompany(String companyId) {
        return (CompanyData) companies.get(companyId);
    }

    public synchronized AssetData getAssetByIdentifier(String identifier) {
        return (AssetData) assets.get(identifier);
    }

    public synchronized Object[] getLocationAssets(String locationId) {
        List found = new ArrayList();
        for (Iterator it = assets.values().iterator(); it.hasNext(); ) {
            AssetData asset = (AssetData) it.next();
            if (locationId.equals(asset.getLocationId())) {
                found.add(asset);
            }
        }
        return found.toArray();
    }

    /** Stores an asset at the location of the calling login. */
    private AssetData storeAsset(String parentIdentifier, String identifier, String modelName, String serialNumber, String locationId) throws EmptyIdentifierException, EmptyModelNameException {
        if (empty(identifier)) {
            throw new EmptyIdentifierException("Empty asset identifier");
        }
        if (empty(modelName)) {
            throw new EmptyModelNameException("Empty model name");
        }
        AssetData asset = new AssetData();
        asset.setIdentifier(identifier);
        asset.setModelName(modelName);
        asset.setSerialNumber(serialNumber);
        asset.setParentIdentifier(parentIdentifier);
        asset.setLocationId(locationId);
        assets.put(identifier, asset);
        System.out.println("Added asset " + identifier + " (" + modelName + ") under " + parentIdentifier);
        return asset;
    }

    public synchronized AssetData addAsset(String identifier, String modelName, String serialNumber) throws EmptyIdentifierException, EmptyModelNameException {
        LocationData location = getLoginLocation();
        return storeAsset(null, identifier, modelName, serialNumber, location == null ? null : location.getLocationId());
    }

    public synchronized AssetData addChildAsset(String parentIdentifier, String identifier, String modelNumber, String serialNumber) throws EmptyIdentifierException, EmptyModelNameException, RecordNotFoundException {
        AssetData parent = (AssetData) get(assets, parentIdentifier, "asset");
        return storeAsset(parentIdentifier, identifier, modelNumber, serialNumber, parent.getLocationId());
    }

    public synchronized void addAssetContact(String identifier, String contactId, int role) throws EmptyIdentifierException, RecordNotFoundException, EmptyEmailAddressException, DuplicateAssetContactException {
        if (empty(identifier)) {
            throw new EmptyIdentifierException("Empty asset identifier");
        }
        get(assets, identifier, "asset");
        if (empty(((ContactData) get(contacts, contactId, "contact")).getEmailAddress())) {
            throw new EmptyEmailAddressException("Contact " + contactId + " has no email address");
        }
        if (!assetContacts.add(identifier + "|" + contactId)) {
            throw new DuplicateAssetContactException("Contact " + contactId + " is already on " + identifier);
        }
    }

    public synchronized void updateAssetLocation(String identifier, String locationId) throws ChildAssetLocationException, RecordNotFoundException {
        AssetData asset = (AssetData) get(assets, identifier, "asset");
        if (asset.getParentIdentifier() != null && !locationId.equals(asset.getLocationId())) {
            throw new ChildAssetLocationException("Child asset " + identifier + " stays with its parent");
        }
        asset.setLocationId(locationId);
    }

    public synchronized void updateAssetParent(String identifier, String parentIdentifier) throws RecordNotFoundException {
        ((AssetData) get(assets, identifier, "asset")).setParentIdentifier(parentIdentifier);
    }

    public synchronized CompanyData getCompanyByName(String companyName) {
        for (Iterator it = companies.values().iterator(); it.hasNext(); ) {
            CompanyData company = (CompanyData) it.next();
            if (company.getName().equals(companyName)) {
                return company;
            }
        }
        return null;
    }

    public synchronized Object[] getCompanyLocations(String companyId) {
        return select(locations, companyId);
    }

    public synchronized LocationData getCompanyLocation(String companyId, String locationName) {
        Object[] found = select(locations, companyId);
        for (int i = 0; i < found.length; i++) {
            if (locationName.equals(((LocationData) found[i]).getName())) {
                return (LocationData) found[i];
            }
        }
        return null;
    }

    public synchronized Object[] getLocationContacts(String locationId) {
        return select(contacts, locationId);
    }

    public synchronized Object[] getContactPhones(String contactId) {
        return select(phones, contactId);
    }

    public synchronized PhoneData getPhone(String phoneId) {
        return (PhoneData) phones.get(phoneId);
    }

    public synchronized CompanyData getLoginCompany() {
        LocationData location = getLoginLocation();
        return location == null ? null : getCompany(location.getCompanyId());
    }

    public synchronized LocationData getLoginLocation() {
        ContactData contact = getLoginContact();
        return contact == null ? null : getLocation(contact.getLocationId());
    }

    public synchronized ContactData getLoginContact() {
        LoginData login = getLogin();
        return login == null ? null : getContact(login.getContactId());
    }

    public synchronized CompanyData addCompany(CompanyData companyData) throws RemoteException {
        companyData.setCompanyId(store(companies, "C", companyData,
            new DuplicateCompanyException("Company " + companyData.getName() + " exists")));
        return companyData;
    }

    public synchronized LocationData addCompanyLocation(String companyId, LocationData location) throws RemoteException {
        location.setCompanyId(companyId);
        location.setLocationId(store(locations, "L", location, new DuplicateLocationException("Location exists: " + key(location))));
        return location;
    }

    public synchronized String addLocationContact(String locationId, ContactData contact) throws RemoteException {
        contact.setLocationId(locationId);
        contact.setContactId(store(contacts, "P", contact, new DuplicateContactException("Contact exists: " + key(contact))));
        return contact.getContactId();
    }

    public synchronized void updateContact(ContactData contact) throws RemoteException {
        update(contacts, contact.getContactId(), contact, new DuplicateContactException("Contact exists: " + key(contact)));
    }

    public synchronized PhoneData addContactPhone(String contactId, PhoneData phoneData) throws RemoteException {
        phoneData.setContactId(contactId);
        phoneData.setPhoneId(store(phones, "T", phoneData, new DuplicatePhoneException("Phone exists: " + key(phoneData))));
        return phoneData;
    }

    public synchronized LoginData addContactLogin(LoginData loginData, String contactId) throws RemoteException {
        loginData.setContactId(contactId);
        loginData.setLoginId(store(logins, "U", loginData, new DuplicateLoginException("Login " + loginData.getUsername() + " exists")));
        return loginData;
    }

    public synchronized void updateCompany(CompanyData company) throws RemoteException {
        update(companies, company.getCompanyId(), company, new DuplicateCompanyException("Company " + company.getName() + " exists"));
    }

    public synchronized void updateLocation(LocationData location) throws RemoteException {
        update(locations, location.getLocationId(), location, new DuplicateLocationException("Location exists: " + key(location)));
    }

    public synchronized void updatePhone(PhoneData phone) throws RemoteException {
        update(phones, phone.getPhoneId(), phone, new DuplicatePhoneException("Phone exists: " + key(phone)));
    }

    public synchronized void updateLogin(LoginData login) throws RemoteException {
        update(logins, login.getLoginId(), login, new DuplicateLoginException("Login " + login.getUsername() + " exists"));
    }

    public synchronized void updateContactLocation(ContactData contact, String locationId) throws RemoteException {
        contact.setLocationId(locationId);
        updateContact(contact);
    }

    public synchronized void submitProfile(String companyId) throws RecordNotFoundException {
        System.out.println("Profile submitted: " + get(companies, companyId, "company"));
    }

    public synchronized ContactData addLoginLocationContact(ContactData contact, String loginId, String locationId) throws RemoteException {
        LoginData login = (LoginData) get(logins, loginId, "login");
        login.setContactId(addLocationContact(locationId, contact));
        return contact;
    }

    public synchronized LoginData addLogin(LoginData login, String role) throws RemoteException {
        if (!Contact.ROLE_COMPANY_ADMIN.equals(role) && !Contact.ROLE_COMPANY_USER.equals(role)) {
            throw new InvalidRoleException("Invalid role " + role);
        }
        if (empty(login.getUsername())) {
            throw new EmptyEmailAddressException("Empty login user name");
        }
        login.setRole(role);
        return addContactLogin(login, login.getContactId());
    }
}
