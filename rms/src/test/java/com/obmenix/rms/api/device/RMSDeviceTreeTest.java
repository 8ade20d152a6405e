/*
 * Exercises the device tree kept by the RMSDevice singleton. Devices are added with no parent,
 * under a parent object, or under a parent identifier, and their parent links are read back from
 * the registration XML. Bad adds and removes must throw DeviceException, and a removed device must
 * be addable again under its old parent.
 */
package com.obmenix.rms.api.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Iterator;

import org.jdom.Element;
import org.junit.Test;

public class RMSDeviceTreeTest {

    /** @return the ParentIdentifier that the device XML gives the device, or "-" if it is absent */
    static String parentInXml(String identifier) {
        RMSDevice rms = RMSDevice.getRMSDevice();
        for (Iterator it = rms.getRegistrationXMLDocument().getRootElement().getChildren().iterator(); it.hasNext(); ) {
            Element device = (Element) it.next();
            if (identifier.equals(device.getAttributeValue("Identifier"))) {
                String parent = device.getAttributeValue("ParentIdentifier");
                return parent == null ? "" : parent;
            }
        }
        return "-";
    }

    static void expectDeviceException(String why, DeviceCall call) {
        try {
            call.run();
            fail(why);
        } catch (DeviceException expected) {
        }
    }

    interface DeviceCall {
        void run() throws DeviceException;
    }

    @Test
    public void addsAndRemovesDevicesInTheTree() throws Exception {
        RMSDevice rms = RMSDevice.getRMSDevice();
        Device ups = new Device("TreeUPS", "SmartUPS");
        rms.addDevice(ups);
        rms.addDevice(new Device("TreeBattery", "Battery"), ups);
        rms.addDeviceByParentId(new Device("TreeCell", "Cell"), "TreeBattery");
        // An unknown parent identifier does not throw here; the device joins the tree at the top
        // level, as the empty parent read back below shows.
        rms.addDeviceByParentId(new Device("TreeOrphan", "Sensor"), "NoSuchParent");

        // The tree hands back the very instance that was added, not a copy.
        assertSame(ups, RMSDevice.treeDevices.getDeviceByIdentifier("TreeUPS"));
        assertEquals("", parentInXml("TreeUPS"));
        assertEquals("TreeUPS", parentInXml("TreeBattery"));
        assertEquals("TreeBattery", parentInXml("TreeCell"));
        assertEquals("", parentInXml("TreeOrphan"));

        expectDeviceException("null device", () -> rms.addDevice(null));
        expectDeviceException("duplicate", () -> rms.addDevice(new Device("TreeUPS", "Other")));
        expectDeviceException("unknown parent",
            () -> rms.addDevice(new Device("TreeLost", "Sensor"), new Device("NotInTree", "X")));
        // Removal is refused while TreeBattery still holds TreeCell; once TreeCell is gone, the
        // same device can be removed.
        expectDeviceException("device with children", () -> rms.removeDevice("TreeBattery"));
        expectDeviceException("unknown device", () -> rms.removeDevice("NotInTree"));
        expectDeviceException("device not in the tree", () -> rms.removeDevice(new Device("NotInTree", "X")));
        expectDeviceException("empty identifier", () -> new Device("", "Model"));
        expectDeviceException("null model", () -> new Device("Id", null));

        rms.removeDevice("TreeCell");
        // A new Device object with a known identifier is accepted for removal, while one with an
        // unknown identifier is rejected, so removal by object matches on values, not on the
        // instance that was added.
        rms.removeDevice(new Device("TreeBattery", "Battery"));
        assertNull(RMSDevice.treeDevices.getDeviceByIdentifier("TreeCell"));
        // A removed device also drops out of the registration document.
        assertEquals("-", parentInXml("TreeBattery"));
        rms.addDevice(new Device("TreeBattery", "Battery"), ups);
        assertEquals("TreeUPS", parentInXml("TreeBattery"));
    }
}
