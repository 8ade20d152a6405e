/*
 * Example of the RMS API as a caller uses it: a device with a child reports data and an event and
 * prints the commands that come back, then a company profile is registered and its login adds an
 * asset. Run it against the RMS server stand-in started by the README's command.
 */
package com.obmenix.rms.example;

import com.obmenix.rms.api.device.DataLong;
import com.obmenix.rms.api.device.Device;
import com.obmenix.rms.api.device.DeviceCommandEvent;
import com.obmenix.rms.api.device.DeviceCommandListener;
import com.obmenix.rms.api.device.Event;
import com.obmenix.rms.api.device.RMSDevice;
import com.obmenix.rms.api.registration.RMSRegistration;
import com.obmenix.rms.webservice.AssetData;
import com.obmenix.rms.webservice.CompanyData;
import com.obmenix.rms.webservice.ContactData;
import com.obmenix.rms.webservice.LocationData;
import com.obmenix.rms.webservice.LoginData;
import com.obmenix.rms.webservice.WSRegisterData;

public class RmsExample {

    public static void main(String[] args) throws Exception {
        RMSDevice rms = RMSDevice.getRMSDevice();
        rms.addDeviceCommandListener(new DeviceCommandListener() {
            public void commandReceived(DeviceCommandEvent event) {
                System.out.println("Command for " + event.getDevice().getIdentifier() + ": " + event.getCommand());
            }
        });
        rms.addDevice(new Device("UPS1", "SmartUPS"));
        rms.addDeviceByParentId(new Device("UPS1-BAT", "Battery"), "UPS1");
        rms.updateDeviceDataItem("UPS1", "Load", new DataLong(42));
        rms.addDeviceEvent("UPS1", new Event("OnBattery", "Running on battery", Event.SEVERITY_WARNING), true);
        rms.forcePost();
        // the post thread posts and hands the commands of the answer to the listener meanwhile
        Thread.sleep(3000);
        rms.shutdown();

        // the stand-in keeps what it stored, so each run registers a company of its own
        String run = Long.toString(System.currentTimeMillis());
        CompanyData company = new CompanyData();
        company.setName("Example Company " + run);
        company.setPhone("555-0100");
        LocationData location = new LocationData();
        location.setName("Head office");
        location.setAddress1("1 Main Street");
        location.setMunicipality("Springfield");
        location.setCountryCode("US");
        location.setTimeZone("America/Chicago");
        ContactData contact = new ContactData();
        contact.setFirstName("Ann");
        contact.setLastName("Lee");
        contact.setEmailAddress("ann." + run + "@example.com");
        LoginData login = new LoginData();
        login.setUsername(contact.getEmailAddress());
        login.setPassword("secret");
        WSRegisterData stored = RMSRegistration.registerProfile(company, location, contact, login);
        System.out.println("Registered company " + stored.getCompany().getCompanyId() + " " + stored.getCompany().getName()
            + ", location " + stored.getLocation().getLocationId() + " " + stored.getLocation().getName()
            + ", contact " + stored.getContact().getContactId() + " " + stored.getContact().getEmailAddress()
            + ", login " + stored.getLogin().getLoginId() + " " + stored.getLogin().getUsername());

        RMSRegistration registration = new RMSRegistration(login.getUsername(), login.getPassword());
        AssetData asset = registration.addAsset("UPS1", "SmartUPS", "SN-0001");
        System.out.println("Added asset " + asset.getIdentifier() + " (" + asset.getModelName() + ") at location "
            + asset.getLocationId());
    }
}
