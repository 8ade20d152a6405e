/*
 * Checks the registration profile model without a server. Constructors and setters must reject
 * missing required values, each with the exception type of its own class. Add methods must ignore
 * null and equal entries. Company.getXML must lay out locations, devices with their parent links,
 * and a device-contact list ranked per device.
 */
package com.obmenix.rms.api.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.TimeZone;

import org.jdom.Element;
import org.junit.Test;

public class ProfileModelTest {

    interface ProfileCall {
        void run() throws Exception;
    }

    /**
     * The exact class is compared, so a subclass or any other exception fails the assertion; the
     * AssertionError from fail is not an Exception and passes straight out of the catch.
     */
    static void expect(Class exception, ProfileCall call) {
        try {
            call.run();
            fail("expected " + exception.getName());
        } catch (Exception e) {
            assertEquals(exception, e.getClass());
        }
    }

    /**
     * Each call builds a new, complete Location with equal values, which the duplicate checks use
     * to add equal but distinct objects.
     */
    static Location location() throws LocationException {
        return new Location("HQ", "1 Main St", null, "Springfield", "IL", "62701", "US",
            TimeZone.getTimeZone("America/Chicago"));
    }

    @Test
    public void requiredFieldsAreChecked() throws Exception {
        expect(CompanyException.class, () -> new Company(null, "555"));
        // An empty string counts as missing just like null, here and in the contact, phone and
        // device checks below.
        expect(CompanyException.class, () -> new Company("Acme", ""));
        expect(LocationException.class, () -> new Location("", "Springfield", "IL", "62701", "US"));
        expect(LocationException.class, () -> new Location("1 Main St", "Springfield", "IL", "62701", null));
        expect(LocationException.class, () -> location().setTimeZone(null));
        expect(ContactException.class, () -> new Contact("Ann", null, "ann@example.com"));
        expect(ContactException.class, () -> new Contact("Ann", "Lee", ""));
        expect(PhoneException.class, () -> new Phone("", Phone.TYPE_CELL));
        expect(PhoneException.class, () -> new Phone("555", null));
        expect(DeviceRegistrationException.class, () -> new DeviceRegistration("", "SmartUPS"));
        expect(DeviceRegistrationException.class, () -> new DeviceRegistration("UPS1", null, "desc"));
    }

    @Test
    public void duplicatesAndNullsAreDropped() throws Exception {
        Company company = new Company("Acme", "555");
        company.addLocation(location());
        // The second location is a different object with equal values and is dropped, while the
        // one differing only in address2 is kept, giving 2.
        company.addLocation(location());
        company.addLocation(null);
        Location other = location();
        other.setAddress2("Suite 2");
        company.addLocation(other);
        assertEquals(2, company.locationList.size());

        Location location = location();
        location.addContact(new Contact("Ann", "Lee", "ann@example.com"));
        location.addContact(new Contact("Ann", "Lee", "ann@example.com", Contact.ROLE_COMPANY_ADMIN, null, true, false));
        // All three contacts share name and email, yet two are kept, so role, title or the flags
        // take part in the equality check.
        location.addContact(new Contact("Ann", "Lee", "ann@example.com", null, "CTO", true, false));
        assertEquals(2, location.contactList.size());

        Contact contact = new Contact("Ann", "Lee", "ann@example.com");
        contact.addPhone(new Phone("555", Phone.TYPE_CELL));
        contact.addPhone(new Phone("555", Phone.TYPE_CELL));
        // The same number with another type counts as a different phone, so three non-null adds
        // keep two.
        contact.addPhone(new Phone("555", Phone.TYPE_OFFICE));
        contact.addPhone(null);
        assertEquals(2, contact.phoneList.size());

        DeviceRegistration ups = new DeviceRegistration("UPS1", "SmartUPS");
        ups.addChildDevice(new DeviceRegistration("BAT1", "Battery"));
        ups.addChildDevice(new DeviceRegistration("BAT1", "Battery"));
        ups.addChildDevice(null);
        ups.addContact(contact);
        ups.addContact(new Contact("Ann", "Lee", "ann@example.com"));
        location.addDeviceRegistration(ups);
        location.addDeviceRegistration(new DeviceRegistration("UPS1", "SmartUPS"));
        assertEquals(1, ups.childDeviceList.size());
        assertEquals(1, ups.contactList.size());
        // Each duplicate here is a new object equal to one already added, and each is dropped,
        // leaving one child, one contact and one device.
        assertEquals(1, location.deviceList.size());
    }

    @Test
    public void companyXmlGivesEachDeviceItsContactsByPriority() throws Exception {
        Contact ann = new Contact("Ann", "Lee", "ann@example.com");
        Contact bob = new Contact("Bob", "Ray", "bob@example.com");
        DeviceRegistration ups = new DeviceRegistration("UPS1", "SmartUPS", "Main UPS");
        ups.addContact(ann);
        ups.addContact(bob);
        DeviceRegistration battery = new DeviceRegistration("BAT1", "Battery");
        battery.addContact(bob);
        ups.addChildDevice(battery);
        Location location = location();
        location.addContact(ann);
        location.addContact(new Contact("Cy", "Ng", "cy@example.com", null, "CTO", true, false));
        location.addDeviceRegistration(ups);
        Company company = new Company("Acme", "555");
        company.addLocation(location);

        Element xml = company.getXML();
        List devices = xml.getChild("LocationList").getChild("Location").getChild("DeviceList").getChildren();
        // Devices are listed flat in DeviceList: the child BAT1 follows UPS1 and names it as its
        // ParentIdentifier.
        assertEquals(2, devices.size());
        assertEquals("UPS1", ((Element) devices.get(1)).getAttributeValue("ParentIdentifier"));
        // The Timezone element holds the zone's ID.
        assertEquals("America/Chicago", xml.getChild("LocationList").getChild("Location").getChildText("Timezone"));
        assertEquals("CTO", ((Element) xml.getChild("LocationList").getChild("Location").getChild("ContactList")
            .getChildren().get(1)).getChildText("Title"));

        List entries = xml.getChild("DeviceContactList").getChildren("DeviceContact");
        // Priority is the contact's position in that device's own list, counted from 1: UPS1 has
        // Ann then Bob, giving 1 and 2, and BAT1 has only Bob, giving 1. The location's contacts
        // add no entries, so Cy is absent.
        String[][] expected = {{"UPS1", "ann@example.com", "1"}, {"UPS1", "bob@example.com", "2"},
            {"BAT1", "bob@example.com", "1"}};
        assertEquals(expected.length, entries.size());
        for (int i = 0; i < expected.length; i++) {
            Element entry = (Element) entries.get(i);
            assertEquals(expected[i][0], entry.getAttributeValue("Identifier"));
            assertEquals(expected[i][1], entry.getAttributeValue("EmailAddress"));
            assertEquals(expected[i][2], entry.getAttributeValue("Priority"));
        }
    }
}
