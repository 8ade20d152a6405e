/*
 * STAND-IN for the RMS server, which is not part of this project and is not rebuilt here.
 * A plain program on localhost that lets the library's device and registration APIs run:
 * - a device-post endpoint that prints each posted APCRMDevLink document and answers each posted
 *   device with Result Code="OK", handing out once the commands given on its command line;
 * - the ApcRmsCompanyWS SOAP service (Axis 1.4 SimpleAxisServer), see CompanyServiceStandIn.
 * Usage: RmsServerStandIn [--device-port N] [--soap-port N] [--command DEVICE:NAME:TYPE:VALUE]...
 * The ports default to those of device.postUrl1 and registration.postUrl1 in rms-api.properties.
 */
package com.obmenix.rms.standin;

import com.obmenix.rms.api.Util;
import com.obmenix.rms.webservice.ApcRmsCompanyWSSoapBindingStub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RmsServerStandIn implements HttpHandler {

    private HttpServer deviceServer;
    private SimpleAxisServer soapServer;

    /** Commands not yet handed out, each {device, name, data type, value} */
    private final List commands = new ArrayList();

    /** Every document posted to the device endpoint, in order */
    private final List posts = new ArrayList();

    /**
     * Starts both endpoints on localhost; a port of 0 takes a free one.
     * @param commands commands as DEVICE:NAME:TYPE:VALUE
     */
    public RmsServerStandIn(int devicePort, int soapPort, List commands) throws Exception {
        for (Iterator it = commands.iterator(); it.hasNext(); ) {
            this.commands.add(((String) it.next()).split(":", 4));
        }
        deviceServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), devicePort), 0);
        deviceServer.createContext("/", this);
        deviceServer.start();

        StringBuffer wsdd = new StringBuffer(
            "<deployment xmlns='http://xml.apache.org/axis/wsdd/'"
            + " xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'"
            + " xmlns:ns='" + ApcRmsCompanyWSSoapBindingStub.NAMESPACE + "'>"
            + "<service name='ApcRmsCompanyWS' provider='java:RPC'>"
            + "<parameter name='className' value='" + CompanyServiceStandIn.class.getName() + "'/>"
            + "<parameter name='allowedMethods' value='*'/>"
            + "<parameter name='scope' value='Application'/>");
        for (int i = 0; i < ApcRmsCompanyWSSoapBindingStub.BEAN_CLASSES.length; i++) {
            Class bean = ApcRmsCompanyWSSoapBindingStub.BEAN_CLASSES[i];
            wsdd.append("<beanMapping qname='ns:" + bean.getSimpleName()
                + "' languageSpecificType='java:" + bean.getName() + "'/>");
        }
        wsdd.append("</service></deployment>");
        soapServer = new SimpleAxisServer();
        soapServer.setMyConfig(new XMLStringProvider(wsdd.toString()));
        soapServer.setServerSocket(new ServerSocket(soapPort, 50, InetAddress.getLoopbackAddress()));
        soapServer.start(true);
        System.out.println("RMS server stand-in: device posts at http://localhost:" + getDevicePort()
            + "/rms/device, ApcRmsCompanyWS at http://localhost:" + getSoapPort()
            + "/axis/services/ApcRmsCompanyWS");
    }

    public int getDevicePort() {
        return deviceServer.getAddress().getPort();
    }

    public int getSoapPort() {
        return soapServer.getServerSocket().getLocalPort();
    }

    /** @return the documents posted so far */
    public synchronized List getPosts() {
        return new ArrayList(posts);
    }

    public void stop() {
        deviceServer.stop(0);
        soapServer.stop();
    }

    /** Answers one device post. */
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        Element answer = new Element("APCRMDevLinkResponse");
        try {
            SAXBuilder builder = new SAXBuilder();
            // the posted DOCTYPE names a DTD on another host: read none
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document posted = builder.build(in);
            synchronized (this) {
                posts.add(posted);
            }
            for (Iterator it = posted.getRootElement().getChildren("Device").iterator(); it.hasNext(); ) {
                answer.addContent(answerDevice((Element) it.next()));
            }
        } catch (Exception e) {
            System.out.println("Unreadable post: " + e.getMessage());
            answer.addContent(new Element("Device").setAttribute("Identifier", "API_ERROR")
                .addContent(new Element("Result").setAttribute("Code", "Error")
                    .setAttribute("Description", String.valueOf(e.getMessage()))));
        }
        byte[] body = new XMLOutputter().outputString(
            new Document(answer, new DocType("APCRMDevLinkResponse", "APCRMDevLinkResponse.dtd"))).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Prints a posted device and makes its answer, with the commands waiting for it. */
    private Element answerDevice(Element device) {
        String identifier = device.getAttributeValue("Identifier");
        System.out.println("Device " + identifier + " model " + device.getAttributeValue("Model")
            + " parent " + device.getAttributeValue("ParentIdentifier"));
        Element items = device.getChild("DataItemList");
        if (items != null) {
            for (Iterator it = items.getChildren("DataItem").iterator(); it.hasNext(); ) {
                Element item = (Element) it.next();
                System.out.println("  data " + item.getAttributeValue("Name") + " ("
                    + item.getAttributeValue("DataType") + ") = " + item.getText());
            }
        }
        Element events = device.getChild("EventList");
        if (events != null) {
            for (Iterator it = events.getChildren("Event").iterator(); it.hasNext(); ) {
                Element event = (Element) it.next();
                System.out.println("  event " + event.getAttributeValue("Code") + " severity "
                    + event.getAttributeValue("Severity") + ": " + event.getAttributeValue("Description")
                    + " with " + event.getChildren("DataItem").size() + " data items");
            }
        }
        Element answer = new Element("Device").setAttribute("Identifier", identifier);
        answer.addContent(new Element("Result").setAttribute("Code", "OK"));
        Element commandList = new Element("CommandList");
        synchronized (this) {
            for (Iterator it = commands.iterator(); it.hasNext(); ) {
                String[] command = (String[]) it.next();
                if (command[0].equals(identifier)) {
                    commandList.addContent(new Element("Command").setAttribute("Name", command[1])
                        .setAttribute("DataType", command[2]).setText(command[3]));
                    it.remove();
                }
            }
        }
        if (commandList.getChildren().size() > 0) {
            answer.addContent(commandList);
        }
        return answer;
    }

    public static void main(String[] args) throws Exception {
        Properties settings = Util.loadPropertyFile("rms-api.properties");
        int devicePort = new URL(settings.getProperty("device.postUrl1")).getPort();
        int soapPort = new URL(settings.getProperty("registration.postUrl1")).getPort();
        List commands = new ArrayList();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--device-port".equals(args[i])) {
                devicePort = Integer.parseInt(args[i + 1]);
            } else if ("--soap-port".equals(args[i])) {
                soapPort = Integer.parseInt(args[i + 1]);
            } else if ("--command".equals(args[i])) {
                commands.add(args[i + 1]);
            }
        }
        new RmsServerStandIn(devicePort, soapPort, commands);
        Thread.currentThread().join();
    }
}
