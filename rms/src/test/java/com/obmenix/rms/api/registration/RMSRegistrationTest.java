/*
 * Runs the registration API against the SOAP company web service of an RMS server started once for
 * the whole class. The settings that point RMSRegistration at that service are in place only while
 * the class loads, then removed. The server keeps every record for the run and refuses a company
 * name it already holds, so each test registers a company and users of its own. The tests cover
 * registration, logins with a role, reading a login's records, assets with children, profile
 * edits, and the service locator.
 */
package com.obmenix.rms.api.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.obmenix.rms.api.TestSettings;
import com.obmenix.rms.ejb.exception.DuplicateCompanyException;
import com.obmenix.rms.ejb.exception.DuplicateContactException;
import com.obmenix.rms.ejb.exception.DuplicatePhoneException;
import com.obmenix.rms.ejb.exception.InvalidRoleException;
import com.obmenix.rms.ejb.exception.RecordNotFoundException;
import com.obmenix.rms.standin.RmsServerStandIn;
import com.obmenix.rms.webservice.AssetData;
import com.obmenix.rms.webservice.CompanyData;
import com.obmenix.rms.webservice.CompanyWebService;
import com.obmenix.rms.webservice.CompanyWebServiceServiceLocator;
import com.obmenix.rms.webservice.ContactData;
import com.obmenix.rms.webservice.LocationData;
import com.obmenix.rms.webservice.LoginData;
import com.obmenix.rms.webservice.PhoneData;
import com.obmenix.rms.webservice.WSRegisterData;

import java.net.URL;
import java.util.Collections;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The registration API against the company web service of the RMS server stand-in.
 */
public class RMSRegistrationTest {

    private static RmsServerStandIn standIn;
    private static URL serviceUrl;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new RmsServerStandIn(0, 0, Collections.EMPTY_LIST);
        // The URL uses the server's SOAP port, read after the server started; the locator test
        // calls it directly.
        serviceUrl = new URL("http://localhost:" + standIn.getSoapPort() + "/axis/services/ApcRmsCompanyWS");
        // RMSRegistration reads its settings once, when its class loads
        TestSettings.use("registration.postUrl1=" + serviceUrl, "api.sourceModel=JavaAPI");
        try {
            // Class.forName initialises the class, so its settings are read while the property
            // still points at the temp folder; clearing the property afterwards leaves them in
            // effect.
            Class.forName(RMSRegistration.class.getName());
        } finally {
            TestSettings.clear();
        }
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /**
     * Submits a minimal company, location, contact and login in one call; the user name serves as
     * both the contact's email address and the login name.
     */
    static WSRegisterData register(String company, String user) throws Exception {
        CompanyData companyData = new CompanyData();
        companyData.setName(company);
        companyData.setPhone("555-0100");
        LocationData location = new LocationData();
        location.setName("HQ");
        location.setAddress1("1 Main St");
        location.setTimeZone("America/Chicago");
        ContactData contact = new ContactData();
        contact.setFirstName("Ann");
        contact.setLastName("Lee");
        contact.setEmailAddress(user);
        LoginData login = new LoginData();
        login.setUsername(user);
        login.setPassword("secret");
        return RMSRegistration.registerProfile(companyData, location, contact, login);
    }

    @Test
    public void registerProfileStoresTheRecords() throws Exception {
        WSRegisterData stored = register("Register Co", "ann@register.example");
        // The stored records come back linked by their new ids: company to location, location to
        // contact, contact to login.
        assertNotNull(stored.getCompany().getCompanyId());
        assertEquals(stored.getCompany().getCompanyId(), stored.getLocation().getCompanyId());
        assertEquals(stored.getLocation().getLocationId(), stored.getContact().getLocationId());
        assertEquals(stored.getContact().getContactId(), stored.getLogin().getContactId());
        assertEquals("ann@register.example", stored.getLogin().getUsername());
        try {
            // Only the user differs, so the rejection comes from the company name, which the fault
            // string repeats.
            register("Register Co", "other@register.example");
            fail("the same company again");
        } catch (DuplicateCompanyException expected) {
            assertEquals("Company Register Co exists", expected.getFaultString());
        }
    }

    @Test
    public void createLoginTakesAKnownRole() throws Exception {
        LoginData login = new LoginData();
        login.setUsername("bob@login.example");
        login.setPassword("secret");
        LoginData created = RMSRegistration.createLogin(login, Contact.ROLE_COMPANY_ADMIN);
        assertNotNull(created.getLoginId());
        assertEquals(Contact.ROLE_COMPANY_ADMIN, created.getRole());
        // With a fresh username, the expected failure can come only from the role.
        login.setUsername("carl@login.example");
        try {
            RMSRegistration.createLogin(login, "Janitor");
            fail("unknown role");
        } catch (InvalidRoleException expected) {
        }
    }

    @Test
    public void aLoginReadsItsRecordsAndAddsAssets() throws Exception {
        WSRegisterData stored = register("Asset Co", "ann@asset.example");
        // The constructor takes the login's credentials, and the getters return the company,
        // location and contact registered for that login.
        RMSRegistration registration = new RMSRegistration("ann@asset.example", "secret");
        assertEquals("Asset Co", registration.getLoginCompany().getName());
        assertEquals(stored.getLocation().getLocationId(), registration.getLoginLocation().getLocationId());
        assertEquals("Ann", registration.getLoginContact().getFirstName());

        registration.addAsset("UPS-7", "SmartUPS", "SN7");
        registration.addChildAsset("UPS-7", "BAT-7", "Battery", "SN8");
        // A top-level asset is stored with ".JavaAPI", the source model from the settings,
        // appended to its identifier. The child keeps its plain identifier, and its parent link
        // names the suffixed identifier even though the parent was given as "UPS-7".
        assertEquals("SmartUPS", registration.getAssetByIdentifier("UPS-7.JavaAPI").getModelName());
        assertEquals("UPS-7.JavaAPI", registration.getAssetByIdentifier("BAT-7").getParentIdentifier());
        // Both assets are listed for the login's location, the child after its parent.
        Object[] assets = registration.getLocationAssets(stored.getLocation().getLocationId());
        assertEquals(2, assets.length);
        assertEquals("BAT-7", ((AssetData) assets[1]).getIdentifier());
    }

    @Test
    public void aLoginAddsListsAndUpdatesItsProfile() throws Exception {
        WSRegisterData stored = register("Profile Co", "ann@profile.example");
        String companyId = stored.getCompany().getCompanyId();
        RMSRegistration registration = new RMSRegistration("ann@profile.example", "secret");
        LocationData branch = new LocationData();
        branch.setName("Branch");
        branch.setAddress1("2 Side St");
        String branchId = registration.addCompanyLocation(companyId, branch).getLocationId();
        // Two locations: HQ from the registration, plus the branch just added.
        assertEquals(2, registration.getCompanyLocations(companyId).length);
        assertEquals("2 Side St", registration.getCompanyLocation(companyId, "Branch").getAddress1());

        ContactData bob = new ContactData();
        bob.setFirstName("Bob");
        bob.setLastName("Ray");
        bob.setEmailAddress("bob@profile.example");
        // The new contact's id comes back as a string and keys the phone and asset calls below.
        String bobId = registration.addLocationContact(branchId, bob);
        PhoneData phone = new PhoneData();
        phone.setNumber("555-0199");
        phone.setType(Phone.TYPE_CELL);
        registration.addContactPhone(bobId, phone);
        assertEquals("555-0199", ((PhoneData) registration.getContactPhones(bobId)[0]).getNumber());
        try {
            registration.addContactPhone(bobId, phone);
            fail("the same phone again");
        } catch (DuplicatePhoneException expected) {
        }

        registration.addAsset("UPS-9", "SmartUPS", "SN9");
        // Asset calls take the suffixed identifier that addAsset stored.
        registration.addAssetContact("UPS-9.JavaAPI", bobId, 1);
        try {
            registration.addAssetContact("UPS-9.JavaAPI", "NoSuchContact", 1);
            fail("unknown contact");
        } catch (RecordNotFoundException expected) {
        }
        registration.updateAssetLocation("UPS-9.JavaAPI", branchId);
        assertEquals(branchId, registration.getAssetByIdentifier("UPS-9.JavaAPI").getLocationId());

        ContactData ann = registration.getLoginContact();
        // The login's contact is given Bob's location, name and email, so it would equal Bob's
        // record and the update is refused.
        ann.setLocationId(branchId);
        ann.setFirstName("Bob");
        ann.setLastName("Ray");
        ann.setEmailAddress("bob@profile.example");
        try {
            registration.updateContact(ann);
            fail("a contact equal to another");
        } catch (DuplicateContactException expected) {
        }
        // No assertion follows; the call only has to finish without a fault.
        registration.submitProfile(companyId);
    }

    @Test
    public void theLocatorGivesWorkingPorts() throws Exception {
        register("Locator Co", "ann@locator.example");
        CompanyWebServiceServiceLocator locator = new CompanyWebServiceServiceLocator();
        // A port got from a URL is bound to that URL and answers directly.
        assertEquals("555-0100", locator.getApcRmsCompanyWS(serviceUrl).getCompanyByName("Locator Co").getPhone());

        CompanyWebService port = (CompanyWebService) locator.getPort(new QName("ApcRmsCompanyWS"), CompanyWebService.class);
        ((Stub) port)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, serviceUrl.toString());
        assertEquals("Locator Co", port.getCompanyByName("Locator Co").getName());
        Stub named = (Stub) locator.getPort(new QName("OtherPort"), CompanyWebService.class);
        // An unknown port name still yields a stub, and the stub carries that name.
        assertEquals("OtherPort", named.getPortName().getLocalPart());
        try {
            // Runnable has no stub, so the locator throws ServiceException.
            locator.getPort(Runnable.class);
            fail("no stub for that interface");
        } catch (ServiceException expected) {
        }
    }
}
