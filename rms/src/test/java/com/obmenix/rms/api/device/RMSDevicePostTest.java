package com.obmenix.rms.api.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obmenix.rms.api.TestSettings;
import com.obmenix.rms.standin.RmsServerStandIn;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.IntSupplier;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The device API end to end: against the RMS server stand-in, or against a responder of the
 * test's own for the answers that the stand-in does not give.
 */
public class RMSDevicePostTest {

    private static RmsServerStandIn standIn;
    private static HttpServer responder;
    private static final List bodies = Collections.synchronizedList(new ArrayList());
    private static final List requestUris = Collections.synchronizedList(new ArrayList());
    private static volatile int status;
    private static volatile String answer;

    @BeforeClass
    public static void startServers() throws Exception {
        standIn = new RmsServerStandIn(0, 0, Arrays.asList(new String[] {"CmdUPS:Reboot:long:5",
            "CmdUPS:Setpoint:double:2.5", "CmdUPS:Enabled:boolean:true", "CmdUPS:Label:string:hello",
            "CmdUPS:SelfTest:datetime:2026-12-17T10:00:00+01:00"}));
        responder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        responder.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            requestUris.add(exchange.getRequestURI().toString());
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            bodies.add(body.toString("UTF-8"));
        });
        responder.start();
    }

    @AfterClass
    public static void stopServers() {
        standIn.stop();
        responder.stop(0);
    }

    @Before
    public void answerOk() {
        status = 200;
        answer = answer("", "OK");
    }

    static String answer(String identifier, String code) {
        return "<?xml version=\"1.0\"?><!DOCTYPE APCRMDevLinkResponse SYSTEM \"APCRMDevLinkResponse.dtd\">"
            + "<APCRMDevLinkResponse><Device Identifier=\"" + identifier + "\"><Result Code=\"" + code
            + "\" Description=\"test answer\"/></Device></APCRMDevLinkResponse>";
    }

    static String standInUrl() {
        return "http://localhost:" + standIn.getDevicePort() + "/rms/device";
    }

    static String responderUrl() {
        return "http://localhost:" + responder.getAddress().getPort() + "/rms/device";
    }

    /** Starts the device API anew with these rms-api.properties lines. */
    static RMSDevice start(String... settings) throws Exception {
        try {
            RMSDevice.getRMSDevice().shutdown();
        } catch (NullPointerException noDeviceAddedYet) {
            // shutdown counts the events of the device tree, which the first addDevice makes
        }
        TestSettings.use(settings);
        try {
            return RMSDevice.getRMSDevice();
        } finally {
            TestSettings.clear();
        }
    }

    /** Forces a post and waits until the server counted it and the API has read the answer. */
    static void post(RMSDevice rms, IntSupplier received) throws InterruptedException {
        int before = received.getAsInt();
        rms.forcePost();
        for (int i = 0; received.getAsInt() == before; i++) {
            assertTrue("no post arrived", i < 200);
            if (i == 40) {
                // a force that lands while run() clears newEventPresent after the last post is lost
                rms.forcePost();
            }
            Thread.sleep(50);
        }
        synchronized (rms) {
            // postDeviceData holds this lock until the answer is read
        }
    }

    static void postToStandIn(RMSDevice rms) throws InterruptedException {
        post(rms, () -> standIn.getPosts().size());
    }

    static void postToResponder(RMSDevice rms) throws InterruptedException {
        post(rms, () -> bodies.size());
    }

    static String lastBody() {
        return (String) bodies.get(bodies.size() - 1);
    }

    /** @return the device element of the stand-in's last post */
    static Element lastPosted(String identifier) {
        List posts = standIn.getPosts();
        Document document = (Document) posts.get(posts.size() - 1);
        for (Iterator it = document.getRootElement().getChildren("Device").iterator(); it.hasNext(); ) {
            Element device = (Element) it.next();
            if (identifier.equals(device.getAttributeValue("Identifier"))) {
                return device;
            }
        }
        return null;
    }

    /** @return each posted data item of the device as name to "type:value" */
    static Map dataItems(Element device) {
        Map items = new HashMap();
        Element list = device.getChild("DataItemList");
        for (Iterator it = list == null ? Collections.emptyIterator() : list.getChildren().iterator(); it.hasNext(); ) {
            Element item = (Element) it.next();
            items.put(item.getAttributeValue("Name"), item.getAttributeValue("DataType") + ":" + item.getText());
        }
        return items;
    }

    static int unposted(String identifier) {
        return RMSDevice.treeDevices.getDeviceByIdentifier(identifier).getNumUnpostedEvents();
    }

    @Test
    public void dataItemsArePostedTypedAtTheirIntervals() throws Exception {
        RMSDevice rms = start("device.postUrl1=" + standInUrl(), "device.fastDataItemPostInterval=0");
        rms.addDevice(new Device("DataUPS", "SmartUPS"));
        rms.addDeviceDataItem("DataUPS", "Name");
        rms.updateDeviceDataItem("DataUPS", "Name", new DataString("A<b"));
        rms.updateDeviceDataItem("DataUPS", "Load", new DataLong(42));
        rms.updateDeviceDataItem("DataUPS", "Volts", new DataDouble(230.5));
        rms.updateDeviceDataItem("DataUPS", "OnLine", new DataBoolean(true));
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"));
        time.setTimeInMillis(1577934245000L);
        rms.updateDeviceDataItem("DataUPS", "Time", new DataDateTime(time));
        rms.setDeviceDataItemPostInterval("DataUPS", "Time", DataItem.POST_INTERVAL_SLOW);

        postToStandIn(rms);
        Map items = dataItems(lastPosted("DataUPS"));
        assertEquals("string:A<b", items.get("Name"));
        assertEquals("long:42", items.get("Load"));
        assertEquals("double:230.5", items.get("Volts"));
        assertEquals("boolean:true", items.get("OnLine"));
        assertEquals("datetime:2020-01-02T03:04:05+00:00", items.get("Time"));
        assertEquals(4, time.get(Calendar.HOUR_OF_DAY));

        // fast items (0 minutes here) go every post, the slow one waits its hour
        postToStandIn(rms);
        items = dataItems(lastPosted("DataUPS"));
        assertEquals("long:42", items.get("Load"));
        assertNull(items.get("Time"));

        try {
            rms.addDeviceDataItem("NoSuchDevice", "Load");
            fail("unknown device");
        } catch (DeviceException expected) {
        }
        for (Object[] bad : new Object[][] {{"NoSuchItem", 1}, {"Load", 0}, {"Load", 4}}) {
            try {
                rms.setDeviceDataItemPostInterval("DataUPS", (String) bad[0], (Integer) bad[1]);
                fail("post interval " + Arrays.asList(bad));
            } catch (DataItemException expected) {
            }
        }
        try {
            rms.addDeviceDataItem("DataUPS", "");
            fail("empty data item name");
        } catch (DataItemException expected) {
        }
        try {
            new DataString("bad \u0001 text");
            fail("text that XML cannot hold");
        } catch (InvalidDataException expected) {
        }
    }

    @Test
    public void eventsAreQueuedWithTheirDataUpToTheCap() throws Exception {
        RMSDevice rms = start("device.postUrl1=" + standInUrl(), "device.maxQueuedEvents=2");
        rms.addDevice(new Device("EventUPS", "SmartUPS"));
        rms.updateDeviceDataItem("EventUPS", "Load", new DataLong(7));
        try {
            rms.addDeviceEvent("NoSuchDevice", new Event("E0", "lost", Event.SEVERITY_WARNING));
            fail("unknown device");
        } catch (DeviceException expected) {
        }
        for (int severity : new int[] {Event.SEVERITY_UNKNOWN - 1, Event.SEVERITY_SEVERE + 1}) {
            try {
                new Event("E0", "bad", severity);
                fail("severity " + severity);
            } catch (InvalidDataException expected) {
            }
        }
        rms.addDeviceEvent("EventUPS", new Event("E1", "On battery", Event.SEVERITY_WARNING), true);
        rms.addDeviceEvent("EventUPS", new Event("E2", "Overload", Event.SEVERITY_SEVERE));
        rms.addDeviceEvent("EventUPS", new Event("E3", "over the cap", Event.SEVERITY_INFORMATIONAL));
        assertEquals(2, unposted("EventUPS"));

        postToStandIn(rms);
        List events = lastPosted("EventUPS").getChild("EventList").getChildren("Event");
        assertEquals(2, events.size());
        Element first = (Element) events.get(0);
        assertEquals("E1", first.getAttributeValue("Code"));
        assertEquals("3", first.getAttributeValue("Severity"));
        assertEquals("Load", first.getChild("DataItem").getAttributeValue("Name"));
        assertEquals(0, ((Element) events.get(1)).getChildren("DataItem").size());
        assertEquals(0, unposted("EventUPS"));
    }

    @Test
    public void okRemovesPostedEventsAndErrorKeepsThem() throws Exception {
        RMSDevice rms = start("device.postUrl1=" + responderUrl());
        rms.addDevice(new Device("ErrorUPS", "SmartUPS"));
        rms.addDeviceEvent("ErrorUPS", new Event("E1", "On battery", Event.SEVERITY_WARNING));
        answer = answer("ErrorUPS", "Error");
        postToResponder(rms);
        assertEquals(1, unposted("ErrorUPS"));

        // a command for a device that is not in the tree does not spoil the rest of the answer
        answer = answer("ErrorUPS", "OK").replace("<APCRMDevLinkResponse>", "<APCRMDevLinkResponse>"
            + "<Device Identifier=\"Ghost\"><Result Code=\"OK\"/><CommandList>"
            + "<Command Name=\"Reboot\" DataType=\"long\">1</Command></CommandList></Device>");
        postToResponder(rms);
        assertTrue(lastBody().contains("Code=\"E1\""));
        assertEquals(0, unposted("ErrorUPS"));
    }

    @Test
    public void failedPostAndApiErrorKeepAllEventsAndResendAllData() throws Exception {
        RMSDevice rms = start("device.postUrl1=" + responderUrl());
        rms.addDevice(new Device("FailUPS", "SmartUPS"));
        rms.updateDeviceDataItem("FailUPS", "Load", new DataLong(7));
        rms.addDeviceEvent("FailUPS", new Event("E1", "On battery", Event.SEVERITY_WARNING));

        status = 500;
        postToResponder(rms);
        assertEquals(1, unposted("FailUPS"));

        status = 200;
        answer = answer("API_ERROR", "Error");
        postToResponder(rms);
        assertTrue(lastBody().contains("Name=\"Load\""));
        assertEquals(1, unposted("FailUPS"));

        answer = answer("FailUPS", "OK");
        postToResponder(rms);
        assertTrue(lastBody().contains("Name=\"Load\""));
        assertTrue(lastBody().contains("Code=\"E1\""));
        assertEquals(0, unposted("FailUPS"));

        // posted, so not due again within the default 10 minutes
        postToResponder(rms);
        assertFalse(lastBody().contains("Name=\"Load\""));
    }

    @Test
    public void theNextUrlIsTriedWhenOneFails() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        RMSDevice rms = start("device.postUrl1=http://localhost:" + closed.getLocalPort() + "/rms/device",
            "device.postUrl2=" + standInUrl());
        rms.addDevice(new Device("SecondUPS", "SmartUPS"));
        rms.addDeviceEvent("SecondUPS", new Event("E1", "On battery", Event.SEVERITY_WARNING));
        postToStandIn(rms);
        assertEquals(1, lastPosted("SecondUPS").getChild("EventList").getChildren().size());
        assertEquals(0, unposted("SecondUPS"));
    }

    @Test
    public void commandsReachTheRegisteredListenersTyped() throws Exception {
        RMSDevice rms = start("device.postUrl1=" + standInUrl());
        final List received = new ArrayList();
        final List removedReceived = new ArrayList();
        rms.addDeviceCommandListener(event -> received.add(event));
        DeviceCommandListener removed = event -> removedReceived.add(event);
        rms.addDeviceCommandListener(removed);
        rms.removeDeviceCommandListener(removed);
        rms.addDevice(new Device("CmdUPS", "SmartUPS"));
        postToStandIn(rms);

        assertEquals(5, received.size());
        Map commands = new HashMap();
        for (Iterator it = received.iterator(); it.hasNext(); ) {
            DeviceCommandEvent event = (DeviceCommandEvent) it.next();
            assertEquals("CmdUPS", event.getDevice().getIdentifier());
            commands.put(event.getCommand().getName(), event.getCommand().getData());
        }
        assertEquals(5L, ((DataLong) commands.get("Reboot")).getData());
        assertEquals(2.5, ((DataDouble) commands.get("Setpoint")).getData(), 0.0);
        assertTrue(((DataBoolean) commands.get("Enabled")).getData());
        assertEquals("hello", ((DataString) commands.get("Label")).getData());
        assertEquals("2026-12-17T09:00:00+00:00", ((DataDateTime) commands.get("SelfTest")).getDataAsString());
        assertEquals(java.time.Instant.parse("2026-12-17T09:00:00Z").toEpochMilli(),
            ((DataDateTime) commands.get("SelfTest")).getData().getTimeInMillis());
        assertTrue(removedReceived.isEmpty());
    }

    @Test
    public void debugFormattingSourceModelAndProxyComeFromTheSettings() throws Exception {
        RMSDevice rms = start("device.postUrl1=http://rms.invalid/rms/device", "device.debug=true",
            "api.sourceModel=Probe");
        rms.addDevice(new Device("ProxyUPS", "SmartUPS"));
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + responder.getAddress().getPort());
        try {
            postToResponder(rms);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals("http://rms.invalid/rms/device", requestUris.get(requestUris.size() - 1));
        assertTrue(lastBody().contains("\n    <Device Identifier=\"ProxyUPS\" Model=\"SmartUPS.Probe\""));
    }

    @Test
    public void shutdownMakesAFinalPostAndTheNextCallStartsAnew() throws Exception {
        RMSDevice rms = start("device.postUrl1=" + standInUrl());
        rms.addDevice(new Device("LastUPS", "SmartUPS"));
        rms.addDeviceEvent("LastUPS", new Event("E9", "Shutting down", Event.SEVERITY_INFORMATIONAL));
        int before = standIn.getPosts().size();
        rms.shutdown();
        assertTrue(standIn.getPosts().size() > before);
        assertEquals("E9", lastPosted("LastUPS").getChild("EventList").getChild("Event").getAttributeValue("Code"));
        assertNotSame(rms, RMSDevice.getRMSDevice());
    }
}
