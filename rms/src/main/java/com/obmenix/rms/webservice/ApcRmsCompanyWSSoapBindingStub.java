/*
 * A client proxy for the company web service. Each public method puts its parameters, in declared
 * order, into an Object array and hands it with a fixed operation name to invoke. invoke builds a
 * new Axis Call, copies in the settings held by the inherited Stub fields, registers the bean
 * mappings and sends the request. Those fields are read again on every call, so a change to the
 * credentials, timeout or endpoint between calls applies from the next call on. Results come back
 * as Object and each method casts them to its declared type, except that list operations hand back
 * the Object[] as it came.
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

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * Axis client stub of the ApcRmsCompanyWS port: each operation is a SOAP RPC call of the same
 * name to cachedEndpoint, with the stub's user name, password, timeout and port name.
 */
public class ApcRmsCompanyWSSoapBindingStub extends org.apache.axis.client.Stub implements CompanyWebService {

    /** Namespace of the operations and of the beans, the one of the locator's service name */
    public static final String NAMESPACE = "http://obmenix.com/rms/webservice";

    /** The beans that the operations send and receive, each mapped as NAMESPACE:simple name */
    public static final Class[] BEAN_CLASSES = {
        CompanyData.class, LocationData.class, ContactData.class, PhoneData.class,
        LoginData.class, AssetData.class, WSRegisterData.class
    };

    /**
     * Java requires the call to this(service) to come first, so the service is stored before the
     * endpoint; invoke later copies cachedEndpoint into every Call as its target address.
     */
    public ApcRmsCompanyWSSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Sets only the service; cachedEndpoint keeps whatever value the Stub superclass gives it
     * until it is set some other way, and invoke passes it to setTargetEndpointAddress as it
     * stands.
     */
    public ApcRmsCompanyWSSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        super.service = service;
    }

    /**
     * Makes and invokes the call of one operation.
     * @return the result, typed by the bean mappings
     * @throws RemoteException the service's own exception, or a transport failure
     */
    private Object invoke(String operation, Object[] args) throws RemoteException {
        Call call;
        try {
            // The cast needs the service to hand back an Axis Call; any other Call type fails here
            // with a ClassCastException before anything reaches the network.
            call = (Call) service.createCall();
        } catch (javax.xml.rpc.ServiceException e) {
            // Wrapping the ServiceException in an AxisFault, which is a RemoteException, keeps
            // this failure within the method's throws clause and keeps the original exception as
            // the cause.
            throw new AxisFault("Failure trying to get the Call object", e);
        }
        call.setTargetEndpointAddress(cachedEndpoint);
        // Credentials go onto each Call separately because every invoke starts from a new Call;
        // null values held by the Stub are passed through unchanged.
        call.setUsername(cachedUsername);
        call.setPassword(cachedPassword);
        // A null timeout leaves the Call's own default in place, and a null port name below does
        // the same.
        if (cachedTimeout != null) {
            call.setTimeout(cachedTimeout);
        }
        if (cachedPortName != null) {
            call.setPortName(cachedPortName);
        }
        for (int i = 0; i < BEAN_CLASSES.length; i++) {
            QName qName = new QName(NAMESPACE, BEAN_CLASSES[i].getSimpleName());
            call.registerTypeMapping(BEAN_CLASSES[i], qName,
                new BeanSerializerFactory(BEAN_CLASSES[i], qName),
                new BeanDeserializerFactory(BEAN_CLASSES[i], qName));
        }
        call.setOperationName(new QName(NAMESPACE, operation));
        // The arguments go out by position as the RPC parameters. The deserialized result is
        // returned as Object, and the methods declared void drop it. Service faults leave here as
        // RemoteException.
        return call.invoke(args);
    }

    /**
     * The declared DuplicateLoginException, EmptyEmailAddressException and
     * DuplicateCompanyException all extend AxisFault and so are RemoteExceptions too. A caller
     * must catch them before RemoteException, or they land in the general handler; the same holds
     * for every method below.
     */
    public WSRegisterData register(CompanyData company, LocationData location, ContactData contact, LoginData login) throws RemoteException, DuplicateLoginException, EmptyEmailAddressException, DuplicateCompanyException {
        return (WSRegisterData) invoke("register", new Object[] {company, location, contact, login});
    }

    public LocationData getLocation(String locationId) throws RemoteException {
        return (LocationData) invoke("getLocation", new Object[] {locationId});
    }

    public LoginData getLogin(String username) throws RemoteException {
        return (LoginData) invoke("getLogin", new Object[] {username});
    }

    /**
     * Shares the getLogin operation name with the one-argument overload; the request differs only
     * in carrying no arguments.
     */
    public LoginData getLogin() throws RemoteException {
        return (LoginData) invoke("getLogin", new Object[0]);
    }

    public ContactData getContact(String contactId) throws RemoteException {
        return (ContactData) invoke("getContact", new Object[] {contactId});
    }

    public CompanyData getCompany(String companyId) throws RemoteException {
        return (CompanyData) invoke("getCompany", new Object[] {companyId});
    }

    public AssetData getAssetByIdentifier(String identifier) throws RemoteException {
        return (AssetData) invoke("getAssetByIdentifier", new Object[] {identifier});
    }

    /**
     * The array is returned as deserialized, without casting its elements, so callers cast each
     * element themselves.
     */
    public Object[] getLocationAssets(String locationId) throws RemoteException {
        return (Object[]) invoke("getLocationAssets", new Object[] {locationId});
    }

    public AssetData addAsset(String identifier, String modelName, String serialNumber) throws RemoteException, EmptyIdentifierException, EmptyModelNameException {
        return (AssetData) invoke("addAsset", new Object[] {identifier, modelName, serialNumber});
    }

    public void addAssetContact(String identifier, String contactId, int role) throws RemoteException, EmptyIdentifierException, RecordNotFoundException, EmptyEmailAddressException, DuplicateAssetContactException {
        // The int role is boxed because invoke takes an Object array; role 2, for example, goes
        // out as Integer 2.
        invoke("addAssetContact", new Object[] {identifier, contactId, new Integer(role)});
    }

    public void updateAssetLocation(String identifier, String locationId) throws RemoteException, ChildAssetLocationException {
        invoke("updateAssetLocation", new Object[] {identifier, locationId});
    }

    /**
     * As with the other void operations, the result of invoke is discarded, and success shows only
     * as the absence of an exception.
     */
    public void updateAssetParent(String identifier, String parentIdentifier) throws RemoteException {
        invoke("updateAssetParent", new Object[] {identifier, parentIdentifier});
    }

    public CompanyData getCompanyByName(String companyName) throws RemoteException {
        return (CompanyData) invoke("getCompanyByName", new Object[] {companyName});
    }

    public Object[] getCompanyLocations(String companyId) throws RemoteException {
        return (Object[]) invoke("getCompanyLocations", new Object[] {companyId});
    }

    public LocationData getCompanyLocation(String companyId, String locationName) throws RemoteException {
        return (LocationData) invoke("getCompanyLocation", new Object[] {companyId, locationName});
    }

    public Object[] getLocationContacts(String locationId) throws RemoteException {
        return (Object[]) invoke("getLocationContacts", new Object[] {locationId});
    }

    public Object[] getContactPhones(String contactId) throws RemoteException {
        return (Object[]) invoke("getContactPhones", new Object[] {contactId});
    }

    public PhoneData getPhone(String phoneId) throws RemoteException {
        return (PhoneData) invoke("getPhone", new Object[] {phoneId});
    }

    public CompanyData getLoginCompany() throws RemoteException {
        return (CompanyData) invoke("getLoginCompany", new Object[0]);
    }

    public LocationData getLoginLocation() throws RemoteException {
        return (LocationData) invoke("getLoginLocation", new Object[0]);
    }

    public ContactData getLoginContact() throws RemoteException {
        return (ContactData) invoke("getLoginContact", new Object[0]);
    }

    public CompanyData addCompany(CompanyData companyData) throws RemoteException, DuplicateCompanyException {
        return (CompanyData) invoke("addCompany", new Object[] {companyData});
    }

    public LocationData addCompanyLocation(String companyId, LocationData location) throws RemoteException, DuplicateLocationException {
        return (LocationData) invoke("addCompanyLocation", new Object[] {companyId, location});
    }

    /**
     * Unlike the other add operations this one returns a String rather than a bean; the cast
     * throws ClassCastException if the reply deserializes as anything else.
     */
    public String addLocationContact(String locationId, ContactData contact) throws RemoteException, DuplicateContactException {
        return (String) invoke("addLocationContact", new Object[] {locationId, contact});
    }

    public void updateContact(ContactData contact) throws RemoteException, DuplicateContactException {
        invoke("updateContact", new Object[] {contact});
    }

    public PhoneData addContactPhone(String contactId, PhoneData phoneData) throws RemoteException, DuplicatePhoneException {
        return (PhoneData) invoke("addContactPhone", new Object[] {contactId, phoneData});
    }

    /**
     * The bean comes before the contact id here, the reverse of addContactPhone. Arguments are
     * sent by position, so swapping them in the array would send each value as the other
     * parameter.
     */
    public LoginData addContactLogin(LoginData loginData, String contactId) throws RemoteException, DuplicateLoginException {
        return (LoginData) invoke("addContactLogin", new Object[] {loginData, contactId});
    }

    public void updateCompany(CompanyData company) throws RemoteException, DuplicateCompanyException {
        invoke("updateCompany", new Object[] {company});
    }

    public void updateLocation(LocationData location) throws RemoteException, DuplicateLocationException {
        invoke("updateLocation", new Object[] {location});
    }

    public void updatePhone(PhoneData phone) throws RemoteException {
        invoke("updatePhone", new Object[] {phone});
    }

    public void updateLogin(LoginData login) throws RemoteException, DuplicateLoginException {
        invoke("updateLogin", new Object[] {login});
    }

    public void updateContactLocation(ContactData contact, String locationId) throws RemoteException, DuplicateContactException {
        invoke("updateContactLocation", new Object[] {contact, locationId});
    }

    public void submitProfile(String companyId) throws RemoteException {
        invoke("submitProfile", new Object[] {companyId});
    }

    public ContactData addLoginLocationContact(ContactData contact, String loginId, String locationId) throws RemoteException, DuplicateContactException {
        return (ContactData) invoke("addLoginLocationContact", new Object[] {contact, loginId, locationId});
    }

    /**
     * role is passed as a String here, while addAssetContact takes an int role.
     */
    public LoginData addLogin(LoginData login, String role) throws RemoteException, InvalidRoleException, DuplicateLoginException, EmptyEmailAddressException {
        return (LoginData) invoke("addLogin", new Object[] {login, role});
    }

    /**
     * Sends the parent identifier first, then the new asset's fields in the same order addAsset
     * uses.
     */
    public AssetData addChildAsset(String parentIdentifier, String identifier, String modelNumber, String serialNumber) throws RemoteException, EmptyIdentifierException, EmptyModelNameException {
        return (AssetData) invoke("addChildAsset", new Object[] {parentIdentifier, identifier, modelNumber, serialNumber});
    }
}
