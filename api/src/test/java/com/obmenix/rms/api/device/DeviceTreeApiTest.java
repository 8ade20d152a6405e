package com.obmenix.rms.api.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.obmenix.rms.api.Util;

import org.junit.Test;

/**
 * Adding and removing devices through this module's own Device, DeviceTree and Util, which come
 * before the rms module's copies on this module's class path.
 */
public class DeviceTreeApiTest {

    interface DeviceCall {
        void run() throws DeviceException;
    }

    static void expectDeviceException(String why, DeviceCall call) {
        try {
            call.run();
            fail(why);
        } catch (DeviceException expected) {
        }
    }

    static java.net.URL origin(Class type) {
        return type.getProtectionDomain().getCodeSource().getLocation();
    }

    @Test
    public void addsAndRemovesDevicesThroughThisModulesCopies() throws Exception {
        RMSDevice rms = RMSDevice.getRMSDevice();
        Device ups = new Device("ApiUPS", "SmartUPS");
        rms.addDevice(ups);
        rms.addDeviceByParentId(new Device("ApiBattery", "Battery"), "ApiUPS");
        // DeviceTree and Device are this module's, not those beside RMSDevice
        assertNotEquals(origin(RMSDevice.class), origin(DeviceTree.class));
        assertNotEquals(origin(RMSDevice.class), origin(Device.class));

        assertSame(ups, RMSDevice.treeDevices.getTreeNodeByDeviceIdentifier("ApiBattery").getParent().getUserObject());
        expectDeviceException("duplicate", () -> rms.addDevice(new Device("ApiUPS", "Other")));
        expectDeviceException("unknown parent", () -> rms.addDevice(new Device("ApiLost", "X"), new Device("NotInTree", "X")));
        expectDeviceException("device with children", () -> rms.removeDevice("ApiUPS"));
        expectDeviceException("unknown device", () -> rms.removeDevice("NotInTree"));
        rms.removeDevice("ApiBattery");
        assertNull(RMSDevice.treeDevices.getDeviceByIdentifier("ApiBattery"));
        assertSame(ups, RMSDevice.treeDevices.getDeviceByIdentifier("ApiUPS"));
        // an encoded "&lt;" is decoded once, back to itself
        assertEquals("&lt;", Util.getSafeXMLString("&amp;lt;", true));
    }
}
