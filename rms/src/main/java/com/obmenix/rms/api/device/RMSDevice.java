package com.obmenix.rms.api.device;

import com.obmenix.rms.api.LocalEntityResolver;
import com.obmenix.rms.api.Util;
import com.obmenix.util.tree.TreeIterator;
import com.obmenix.util.tree.TreeNode;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.httpclient.ConnectMethod;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This as the singleton class that is the main point of interfacing with the
 *  RMS Device API. This object is used to add or remove devices and device
 *  data.  Also, this class is responsible for handling posting thread and
 *  event propagation/processing from RMS command posts
 *
 * @see     DeviceCommandListener
 * @see     LocalEntityResolver
 */

public class RMSDevice implements Runnable{

	/** Log4j based logger*/
	private static org.apache.log4j.Category log = org.apache.log4j.Category.getInstance (RMSDevice.class);

	/** Class Signleton object */
	private static RMSDevice rmsDevice = null;

	/** Virtual root device */
	private static Device rootDevice = null;

	/** Root of the supplied device tree */
	private static Device rootSourceDevice = null;

  /** Supplied device tree */
  protected static DeviceTree treeDevices = null;

	/** The main posting thread */
	private static Thread postThread = null;

	/** Special identifier used by RMS to identify a top level virtual device */
	private static final String API_MODEL = "APCRmsAPI_1";

	/** This name is appended to root device nodes provided by the api user */
	private static final String API_IDENTIFIER = ".API1";

	/** The properties file name */
	private static final String propertiesFileName = "rms-api.properties";

  /** Lock to syncronize shutdown on */
	private static Object shutdownLock = new Object();

  /** Flag used to prevent multiple shutdowns */
  private static boolean shutdownActive = false;

	/** Time (millis) of the last successful device post*/
	private static long lastGoodPostTime = 0L;

	/** Flag if a new event has arrived (currently only used to trigger a post) */
	private static boolean newEventPresent = false;

	/** Multicastor used to propagate events from multiple devices */
	private static DeviceCommandEventMulticastor deviceMulticastor = null;

	/** List of urls to post device data to */
	private Vector postUrlList = new Vector();

	/** The connection timeout to add to post requests */
	private long connectionTimeout = 45000L;

	/** The time interval between empty device posts */
	private long heartbeatInterval = 1000L * 60L * 10L;

	/** The time interval between posts after a
	 * post error has occured */
	private long errorPostInterval = 1000L * 60L *1L;

	/** If true, print out max api debugging information */
	private  boolean debugOn  = false;

  /** If true, attempt to load an ssl trust store and password from the property file, if set */
  private boolean useSSLTrustStore = false;

	/** Constant defining fast data item post interval in MS */
	public long fastDataItemInterval = 1000L * 60L * 10L;

	/** Constant defining medium data item post interval in MS */
	public long mediumDataItemInterval = 1000L * 60L * 30L;

	/** Constant defining slow data item post interval in MS */
	public long slowDataItemInterval = 1000L * 60L * 60L;

	/** Priority of the post thread */
	private int threadPriority = Thread.MIN_PRIORITY;

	/** Max number of events that will be queued at a time, if this limit
	 * is exceeded future events are dropped until existing events are posted */
	private int maxQueuedEvents = 100;

	/** The model name as applied in RMS for the sourcing data provider */
	private String sourceModel = "";

	/** Load the local log4j properties */
	static {
		try{
      // The config file name comes from the log4j.configuration system property, defaulting to
      // log4j.properties.
      org.apache.log4j.PropertyConfigurator.configure (
        Util.loadPropertyFile(
          System.getProperty("log4j.configuration", "log4j.properties")
        )
      );
		}catch(Throwable t){
      // Printed to stderr because the logger may not be configured at this point.
      System.err.println("Error initializing log4j " +t);
    }
	}//static()

	/**
	 * Device API constructor.  Use getRMSDevice() to retrieve
	 *  device singleton object
	 */
	private RMSDevice() {
    log.info("RMS Device API Engine starting");
    shutdownActive = false;
    // add shutdown hook
    try{
      // The hook makes the VM's exit run shutdown, so a final post is made.
      Runtime.getRuntime().addShutdownHook(new Thread(){
        public void run(){
          shutdown();
        }
      });
    }catch(Throwable t){
      log.warn("Error adding shutdown hook.",t);
    }

    if (System.getProperty("java.version").startsWith("1.1")){
      // we are dealing with a 1.1 jdk, set the props for
      // unicode handling
      log.warn("This is a 1.1 jvm!");
      try{
        // keep passwords out of the log
        Properties loggedSysProps = (Properties) System.getProperties().clone();
        loggedSysProps.remove("http.proxyPassword");
        loggedSysProps.remove("javax.net.ssl.trustStorePassword");
        log.info("System Properties: " + loggedSysProps);
        URI.setDefaultProtocolCharset("UTF8");
        URI.setDefaultDocumentCharset("UTF8");
      }catch(Throwable t){
        log.warn(t);
      }
    }
    Package rmsApi = null;
    try{
      rmsApi = Package.getPackage("com.obmenix.rms.api.device");
    }catch(Throwable t){
      log.warn("Error getting api package.",t);
    }
    if (rmsApi != null){
      log.info("RMS API Specification version:  " + rmsApi.getSpecificationVersion());
      log.info("RMS API Implementation version: " + rmsApi.getImplementationVersion());
		}else{
			log.error("Could not determine API version");
		}
		// Properties are loaded before the post thread starts, so run sees the configured URLs and
		// intervals, and setPriority sees threadPriority.
		loadProperties();

        // Created before the post thread starts, because commands in post responses are sent
        // through it.
        deviceMulticastor = new DeviceCommandEventMulticastor();

        // start the post thread
		postThread = new Thread(this, "RMS Post Thread");
		postThread.setPriority(threadPriority);
		postThread.start();
	}//RMSDevice()

	/**
	 * Retrives an initalized instance of the RMS API singleton
	 * @return the device api object
	 */
	public static synchronized RMSDevice getRMSDevice(){
		// create the rmsDevice object if one hasn't been created
		if(rmsDevice == null){
			// Lazy creation inside a synchronized method, so concurrent first calls build only one
			// instance.
			rmsDevice = new RMSDevice();
		}
		return rmsDevice;
	}//getRMSDevice()

  /**
   * Prepare for shutdown.  Attempts to finish the final post and shutdown
   *  posting threads.  Note that this shutdown is initiated automatically
   *  when the VM is preparing to exit but can also be called explicitly
   *  if shutdown is desired before the VM is ready to exit
   */
  public void shutdown(){

    // Stops the shutdown hook, finalize and an explicit call from all running the sequence at
    // once.
    if (shutdownActive){
      log.warn ("Shutdown already in progress");
      return;
    }
    shutdownActive = true;
    log.info("RMS Device API Engine shutting down");
    // Interrupting wakes the post thread from its sleep. Clearing the reference makes its loop
    // condition fail, so it goes on to the final post.
    if(postThread != null ){
      postThread.interrupt();

      // remove thread reference so that it will stop
      postThread = null;

      // wait for final post if necessary
      try{
        synchronized(shutdownLock){
          // Waits at most 10 s for the final post. If the post takes longer, shutdown carries on
          // and clears the state anyway.
          shutdownLock.wait(10 * 1000);
        }
      }catch(InterruptedException ie){
        // we interrupted the post thread and must complete
        // immediately
      }
    }

    postThread = null;
    rootDevice = null;
    rootSourceDevice = null;
    rmsDevice = null;
    // The flag is reset and rmsDevice is cleared, so a later getRMSDevice call builds a new
    // instance with its own post thread.
    shutdownActive = false;
    log.info(getNumUnpostedEvents()+" unposted events");
    log.info("RMS Device API shutdown complete");
  }//shutdown()

	/**
	 * Finalizes the device api, shutsdown threads and performs the last
   *  data post.
	 */
	public void finalize(){
		// Runs the same shutdown sequence as the shutdown hook; the shutdown flag stops them from
		// overlapping.
		log.debug("Finalize called so we are shutting down");
		shutdown();
	}//finalize()

	/**
	 * Loads user device api properties from a properties file
	 */
	private void loadProperties(){

		try{
			// attemp to read a property file loaded in the classpath
			Properties properties = Util.loadPropertyFile (propertiesFileName);

			// retreive urlPost propertyies
			int i = 1;
			// Reads device.postUrl1, device.postUrl2 and so on, stopping at the first missing
			// number. If postUrl2 is absent, postUrl3 is never read.
			while(properties.getProperty("device.postUrl"+i) != null){
				postUrlList.addElement(properties.getProperty("device.postUrl"+i));

				// increment to the next url property
				i++;
			}

      try{
        // The value is used as given, with no unit conversion. A bad number keeps the 45000
        // default.
        connectionTimeout = Integer.parseInt(
          properties.getProperty(
            "device.connectionTimeout",
            ""+this.connectionTimeout
          )
        );
      }catch(NumberFormatException nfe){
        log.error(nfe.getMessage(),nfe);
      }

			// the rest of the properties are optional, read them if present
			try{
        // The property value goes through Util.convertMinutesToMillis. The default is the current
        // value passed through Util.convertMillisToMinutes, so a missing key leaves the interval
        // unchanged. A bad number throws before either assignment and also leaves it unchanged.
        heartbeatInterval = Integer.parseInt(
          properties.getProperty(
            "device.heartbeatInterval",
    				""+Util.convertMillisToMinutes(this.heartbeatInterval)
          )
        );
        heartbeatInterval = Util.convertMinutesToMillis(this.heartbeatInterval);
			}catch(NumberFormatException nfe){
        log.error(nfe.getMessage(),nfe);
      }
			try{
				errorPostInterval = Integer.parseInt(
					properties.getProperty(
						"device.errorPostInterval",
						""+Util.convertMillisToMinutes(this.errorPostInterval)
					)
				);
				errorPostInterval = Util.convertMinutesToMillis(errorPostInterval);
			}catch(NumberFormatException nfe){
        log.error(nfe.getMessage(),nfe);
      }

			try{
				fastDataItemInterval = Integer.parseInt(
					properties.getProperty(
						"device.fastDataItemPostInterval",
						""+Util.convertMillisToMinutes(this.fastDataItemInterval)
					)
				);
				fastDataItemInterval = Util.convertMinutesToMillis(fastDataItemInterval);
			}catch(NumberFormatException nfe){
        log.error(nfe.getMessage(),nfe);
      }

			try{
				mediumDataItemInterval = Integer.parseInt(
					properties.getProperty(
						"device.mediumDataItemPostInterval",
						""+Util.convertMillisToMinutes(this.mediumDataItemInterval)
					)
				);
				mediumDataItemInterval = Util.convertMinutesToMillis(mediumDataItemInterval);
			}catch(NumberFormatException nfe){
        log.error(nfe.getMessage(),nfe);
      }

			try{
				slowDataItemInterval = Integer.parseInt(
					properties.getProperty(
						"device.slowDataItemPostInterval",
						""+Util.convertMillisToMinutes(this.slowDataItemInterval)
					)
				);
				slowDataItemInterval = Util.convertMinutesToMillis(slowDataItemInterval);
			}catch(NumberFormatException nfe){
        log.error(nfe.getMessage(),nfe);
      }

      // Any value other than "true" (in any case) turns debugging off.
      this.debugOn = Boolean.valueOf(
        properties.getProperty(
          "device.debug",
          ""+this.debugOn
        )
      ).booleanValue();

      useSSLTrustStore = Boolean.valueOf(
        properties.getProperty(
          "api.useSSLTrustStore",
          ""+useSSLTrustStore
        )
      ).booleanValue();

      log.info("useSSLTrustStore="+useSSLTrustStore);

      if (useSSLTrustStore){
        // Current system properties serve as defaults, so setting the trust store keeps all other
        // settings. setProperties then replaces the system properties with this object.
        Properties sysProp  = new Properties(System.getProperties());
        String trustStore = properties.getProperty("javax.net.ssl.trustStore");
        if (trustStore != null){
          sysProp.setProperty("javax.net.ssl.trustStore",trustStore);
        }
        String trustPass = properties.getProperty("javax.net.ssl.trustStorePassword");
        if (trustPass != null){
          sysProp.setProperty("javax.net.ssl.trustStorePassword",trustPass);
        }
        System.setProperties(sysProp);
      }

			try{
				maxQueuedEvents = Integer.parseInt(
					properties.getProperty(
						"device.maxQueuedEvents",
						""+maxQueuedEvents
					)
				);
			}catch(NumberFormatException nfe){
        log.error(nfe.getMessage(),nfe);
      }

			// A dot is always put in front of the configured model. This runs once, from the
			// constructor.
			sourceModel = "." + properties.getProperty("api.sourceModel",sourceModel);
			// keep the trust store password out of the log
			Properties loggedProperties = (Properties) properties.clone();
			loggedProperties.remove("javax.net.ssl.trustStorePassword");
			log.debug("Properties loaded: " + loggedProperties.toString() );

		}catch(Throwable t){
			log.error("Cannot read properties file: " + propertiesFileName);
      log.error(t.getMessage(), t);
		}
		return;
	}//loadProperties()

	/**
	 * Device Objects must have exactly one root device so cloning is not allowed
	 * @exception CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException{
		// Device Objects must have exactly one root device so cloning is not allowed
		throw new CloneNotSupportedException();
	}//clone()

  /**
   * is debugging on?
   */
  private boolean isDebugOn(){
    return debugOn;
  }

	/**
	 * Returns xml data structure that describes the current state of all
	 *  devices including all data items that have changed since the last
	 *  post
	 * @return String - xml of entire device state
	 */
	protected String getRegistrationXMLString(){
		XMLOutputter outputter = new XMLOutputter();
    StringWriter sWriter  = new StringWriter();
		try{
      // Pretty-printed output only when device.debug is true; otherwise the XML is compact.
      if (isDebugOn()){
        // set pretty formatting
        outputter.setIndent(4);
        outputter.setNewlines(true);
      }
      outputter.output(getRegistrationXMLDocument(),sWriter);
		}catch(IOException e){
			log.error(e.getMessage(), e);
		}

		return sWriter.toString();
	}//getRegistrationXMLString()

	/**
	 * Returns a jdom document of the current state of the Device Tree.  The
   *  XML will include data for all devices including data items that
   *  have changed since the last post.
	 * @return Document - handle to a jdom document
	 */
	protected Document getRegistrationXMLDocument() {
		Document document = null;

		Element root = new Element("APCRMDevLink");
		root.setAttribute("Version", "1.0.0");
		document = new Document(root, new DocType(
			"APCRMDevLink",
			"http://localhost/apc-rms/resource/dtd/APCRMDevLink.dtd"
			)
		);

    // With no devices added yet, the document holds only the root element.
    if(treeDevices == null){
      return document;
    }
    // iterate the whole tree (order is not important)
    for (Iterator it = new TreeIterator(treeDevices, 1); it.hasNext(); ) {
      try{
        TreeNode treeNode = (TreeNode)it.next();
        // The virtual root is never sent to the server.
        if (treeNode.isRoot()) continue;
        Device device = (Device)treeNode.getUserObject();

        // Only a warning: a device with no change for over 60 s is still included.
        if(device.getMillisSinceLastDeviceChange() > 60000L){
          log.warn("Device ["+device.getIdentifier()+"]" +
              "has not been updated in: "
              +device.getMillisSinceLastDeviceChange() +" ms");
        }

        Element deviceElement = device.getXML();
        // retreive parent
        TreeNode parentNode = treeNode.getParent();
        if(parentNode != null){
          Device parent = (Device)parentNode.getUserObject();

          /*
           if the parent is the virtual api root device, no parent id
           is set as the source device is actually a top level device
          */
          if(parent != null && !parent.getModel().equals(API_MODEL)){
            deviceElement.setAttribute("ParentIdentifier",parent.getIdentifier());
          }
        }

        root.addContent(deviceElement);
      }catch(Throwable e){
        log.error("Error creating APCRMDevLink XML",e);
      }
		}//for
		return document;
	}//getRegistrationXMLDocument()

	/**
	 * This method builds the registration xml and posts it to the configured
	 *  urls in turn until one of the posts succeeds
	 * @return boolean - true if the data was posted to one of the servers
	 */
	protected synchronized boolean postDeviceData(){
		String xml = null;

    xml = getRegistrationXMLString();

    // The XML is built on every post; only its logging depends on the debug level.
    if( log.isDebugEnabled() ){
			log.debug(xml);
		}

		String currentPostUrl = null;
		// URLs are tried in order, and the first success ends the loop. With no URLs configured
		// this always returns false.
		for(int i=0; i<postUrlList.size(); i++){
			currentPostUrl = (String)postUrlList.elementAt(i);

			long start = System.currentTimeMillis();

			if (postDeviceXml(currentPostUrl,xml)){
				log.debug("Total post took "+ (System.currentTimeMillis()-start) +"ms");
				return true;
			}

		}//for

		// if we fell out, something must have gone wrong, return false
		log.error("Could not post to any servers");
		// error posting data; cleanup posted events and reset all data items
		cleanupAllPostingEvents(false);
		resetAllDeviceDataItems();
		return false;
	}//postDeviceData()

	/**
	 * This method is used to send xml document to the specified post URL
	 * @param postUrl - String representation of the URL to post to
	 * @param xml - the xml document to post
	 * @return boolean - true if posting was successfull and a valid response
   *  was recieved from the remote server
	 */
	protected synchronized boolean postDeviceXml(String postUrl, String xml) {

		StringBuffer buffer = new StringBuffer(8000);    // really should configure this size
		String response = "";

    HttpMethod method = null;

		try {
			log.debug("Posting device data to url: "+postUrl);

			URI uri;
			uri = new URI(postUrl);

			// determine the scheme, default to http if not supplied
			String schema = uri.getScheme();
			// A URL without a scheme is posted over plain http.
			if (schema == null || schema.equals("")) {
				schema = "http";
			}

			log.debug("Protocol Charset: "+URI.getDefaultProtocolCharset());
			log.debug("Document Charset: "+URI.getDefaultDocumentCharset());

			// determine the host
			Protocol protocol = Protocol.getProtocol(schema);
			HttpState state = new HttpState();

			// method type is post
			PostMethod postMethod = new PostMethod(uri.toString());
			postMethod.setRequestBody(xml);

			// set the header type
			postMethod.setRequestHeader("Content-type", "text/xml");
			method = postMethod;

			/* do the actual posting of data */
			// determine the host and port information
			String host = uri.getHost();
			int port = uri.getPort();
			HttpConnection connection = new HttpConnection(host, port, protocol);

      // set the connection timeout and socket timeout
      connection.setConnectionTimeout((int) connectionTimeout);
      connection.setSoTimeout((int) connectionTimeout);

			if (System.getProperty("http.proxyHost") != null) {
				log.debug(
          "Using http proxy server: "+
					System.getProperty("http.proxyHost") +":" +
					System.getProperty("http.proxyPort", "80")
        );
				connection.setProxyHost(System.getProperty("http.proxyHost"));
				// Defaults to port 80. A non-numeric http.proxyPort throws here, and this post
				// fails.
				connection.setProxyPort(Integer.parseInt(System.getProperty("http.proxyPort", "80")));

				if (System.getProperty("http.proxyUserName") != null) {
					log.debug(
            "Using authentication on proxy for user: "+
						System.getProperty("http.proxyUserName")
          );
					// The null realm and host make these credentials apply to any proxy realm.
					state.setProxyCredentials(
						null, null, new UsernamePasswordCredentials(
							System.getProperty("http.proxyUserName"),
              System.getProperty("http.proxyPassword")
            )
					);
				}
			}
			// HTTPS through a proxy needs a CONNECT tunnel, so the POST is wrapped in a
			// ConnectMethod.
			if (connection.isProxied() && connection.isSecure()) {
				method = new ConnectMethod(method);
			}

			log.debug("Calling execute");

			method.execute(state, connection);

			if (method.getStatusCode() != HttpStatus.SC_OK) {
        log.error("Error posting: "+method.getStatusLine().toString());
				throw new HttpException("HTTP error: "+method.getStatusText());
      }
			response = method.getResponseBodyAsString();
		}//try
    catch (Throwable e) {

			// Any failure, including a non-200 status, fails this URL. The events and data items
			// are reset by postDeviceData once every URL has failed, so that a later URL that takes
			// the same XML can still remove the posted events.
			log.error("Error posting: ", e);
			return false;
		}finally{
      // The connection is released on success and on failure alike.
      if (method != null){
        try{
          method.releaseConnection();
        }catch(Throwable te){
          log.error("Error releasing connection",te);
        }
      }
    }
    log.info("Posted device data successfully");
		if (log.isDebugEnabled()) {
			log.debug("Response: " + response);
		}

		// An HTTP 200 is not enough to count as success. The response body decides, and a rejected
		// response makes postDeviceData move on to the next URL with the same XML.
		boolean responseOk = processResponse(response);

		return responseOk;
	}//postDeviceXml()

	/**
	 * Checks response from RMS server to see if any error was encountered
   * regarding individual devices.  Also, any commands received in the
   * response are propagated to the registered command listeners.
	 * @param xmlString - String of response xml data
	 * @return true if the response was processed
	 */
	private boolean processResponse(String xmlString){

    try{
      if(xmlString == null){
        throw new NullPointerException("Cannot process null response string");
      }
      StringReader stringReader = new StringReader(xmlString);

      SAXBuilder parser = new SAXBuilder();
      // be sure to set the entity resolver so we don't need an internet connection
      parser.setEntityResolver(new LocalEntityResolver("APCRMDevLinkResponse.dtd"));
      // With validation on, a response that does not match the DTD fails to build, and that counts
      // as a rejected post.
      parser.setValidation(true);

      Document document = parser.build(stringReader);

      List deviceElements = document.getRootElement().getChildren();
      for(Iterator i = deviceElements.iterator(); i.hasNext();){

        String code = null;
        String identifier = null;

        Element deviceEl = (Element)i.next();
        Element resultEl = deviceEl.getChild("Result");
        code = resultEl.getAttributeValue("Code");
        identifier = deviceEl.getAttributeValue("Identifier");

        // An API_ERROR entry aborts the whole response. The throw lands in the catch below, which
        // resets events and data items for every device.
        if( "API_ERROR".equals(identifier) && "Error".equals(code) ){
          String error = "Error from server: "+
            resultEl.getAttributeValue("Description");
          log.error(error);
          throw new ApiException(error);
        }

        Device dev = treeDevices.getDeviceByIdentifier(identifier);

        Element commandListEl = deviceEl.getChild("CommandList");
        // Commands for a device that is not in the tree have no device to go to.
        if (commandListEl != null && dev != null){
          processCommandList(dev,commandListEl);
        }

        // if dev is null, we received a response for a device that isn't
        // in our tree, display an error
        if(dev == null){
          log.error("Receieved a response for an unknown device: "+identifier);
          continue;
        }

        // determine the result code
        if(code.equalsIgnoreCase("OK")){
          log.debug("OK response for device "+identifier);
          log.info("Removing posted events for device: "+identifier);
          dev.cleanupPostingEvents(true);

        }else if(code.equalsIgnoreCase("ERROR")){
          log.error("Error response for device "+identifier+" error: "+
            resultEl.getAttributeValue("Description"));
          log.info("Resetting events for device: "+identifier);
          dev.cleanupPostingEvents(false);
        }else{
          // resetup the unposted events for this device
          log.warn("We received an unknown result code for: "+identifier);
          dev.cleanupPostingEvents(false);
        }

      }
    }catch(Throwable t){
      log.error("Error processing response",t);
			// error processing data; reset events and data items for all devices
      cleanupAllPostingEvents(false);
      resetAllDeviceDataItems();
      return false;
    }
    return true;
	}//processResponse()

  /**
   * pass the command list to the appropriate handles registered
   * for processing commands
   */

  private void processCommandList(
                  Device device,
                  Element commandListEl){

    for(Iterator i = commandListEl.getChildren().iterator(); i.hasNext(); ){
      Element commandEl = (Element)i.next();
      DataType data = null;
      String dataType = commandEl.getAttributeValue("DataType");
      try{
        if("boolean".equals(dataType)){
          // Any text other than "true" (in any case) gives false.
          data = new DataBoolean(Boolean.valueOf(commandEl.getText()));
        }else if("datetime".equals(dataType)){
          // The command text is an ISO 8601 date and time, as DataDateTime writes it.
          data = new DataDateTime(javax.xml.datatype.DatatypeFactory.newInstance()
            .newXMLGregorianCalendar(commandEl.getText()).toGregorianCalendar());
        }else if("double".equals(dataType)){
          data = new DataDouble(Double.parseDouble(commandEl.getText()));
        }else if("long".equals(dataType)){
          data = new DataLong(Long.parseLong(commandEl.getText()));
        }else{
          if( !"string".equals(dataType) ){
            log.warn(
              "Command data type ["+dataType+"] not recognized.  Using string"
            );
          }
          // default treat everything else as a string.
          data = new DataString(commandEl.getText());
        }
      }catch(Throwable t){
        log.error("Error processing command "+commandEl.getAttributeValue("Name"),t);
      }

      DeviceCommand comm = new DeviceCommand(
                    commandEl.getAttributeValue("Name"),
                    data
                  );

      log.info(
        "Received command   for device ["+device.getIdentifier()+"]"
      );

      // hand the command to the registered listeners
      deviceMulticastor.sendDeviceCommandEvent(device,comm);
    }
    return;
  }

	/**
	 * Adds a data item to the specified device.  This should only be called once
	 *  for the initial addition of the data item.  To change the state of the data
	 *  item, use updateDeviceDataItem
	 * @param identifier - unique device identifier
	 * @param dataItem - name of the data item to watch
	 * @exception DataItemException - if the was an error with the data item add
	 * @exception DeviceException if the specified device cannot be found
	 */
	public void addDeviceDataItem(String identifier, String dataItem) throws
		DataItemException, DeviceException {

		Device device = treeDevices.getDeviceByIdentifier(identifier);
		if(device != null){
			device.addDataItem(new DataItem(dataItem));
		}else{
			log.error("Error adding device data item: device ["+identifier+"] not found!");
			throw new DeviceException("Non existant device");
		}
	}//addDeviceDataItem()

	/**
	 * Updates the current value of the specified data item
	 * @param deviceId - unique device identifier
	 * @param dataItem - name of the data item to update
	 * @param data - the new value of the data item
	 * @exception DataItemException - if the specified data item cannot be found
	 * @exception DeviceException if the specified device cannot be found
	 */
	public void updateDeviceDataItem(
                  String deviceId,
                  String dataItem,
                  DataType data) throws
		DataItemException, DeviceException {

		Device device = treeDevices.getDeviceByIdentifier(deviceId);
		if(device != null){
			device.updateDataItem(dataItem, data);
		}else{
			log.error("Error updating device data item: device not found!");
			throw new DeviceException("Non existant device");
		}
	}//updateDeviceDataItem()

	/**
	 * Sets the post interval for the specified data item
	 * @param deviceId - unique device identifier
	 * @param dataItem - name of the data item to update
   * @param postInterval - the post interval for the data item
	 * @exception DataItemException - if the specified data item cannot be found
	 * @exception DeviceException if the specified device cannot be found
	 */
	public void setDeviceDataItemPostInterval(
                  String deviceId,
                  String dataItem,
                  int postInterval) throws
		DataItemException, DeviceException {

		Device device = treeDevices.getDeviceByIdentifier(deviceId);
		if(device != null){
			device.setDataItemPostInterval(dataItem, postInterval);
		}else{
			log.error("Error setting device data item post interval: device not found!");
			throw new DeviceException("Non existant device");
		}
	}//setDeviceDataItemPostInterval()

	/**
	 * Adds an event to queue the specified serverside device
	 * @param deviceId - unique device identifier
	 * @param event - Event to add when posting to RMS
	 * @exception DeviceException if the specified device cannot be found
	 */
	public void addDeviceEvent(String deviceId, Event event) throws DeviceException{
		addDeviceEvent(deviceId,event,false);
	}//addDeviceEvent()

	/**
	 * Adds an event to queue the specified serverside device
	 * @param deviceId - unique device identifier
	 * @param event - Event to add when posting to RMS
	 * @param addCurrentData -- if set to true, include the current state of all associated
	 *  data items as they are at the time of the event
	 * @exception DeviceException if the specified device cannot be found
	 */
	public void addDeviceEvent(
                  String deviceId,
                  Event event,
                  boolean addCurrentData) throws DeviceException{

		// Requires addDevice to have been called first, because treeDevices is null until then.
		// The same holds for every lookup through treeDevices.
		Device device = treeDevices.getDeviceByIdentifier(deviceId);

		/* if the number of queued events exceeds the maximum allowed, don't add the event */
		if(getNumUnpostedEvents() >= maxQueuedEvents){
			log.error("The maximum number of unposted queued events has been reached: "
				+ maxQueuedEvents);
		}else{
			if(device != null){
				device.addEvent(event, addCurrentData);
				newEventPresent = true;
			}else{
				log.error("Error adding device event: " + deviceId + " device not found!");
				throw new DeviceException("Cannot add event to non-existant device: "
				+ deviceId);
			}
		}
	}//addDeviceEvent()

	/**
	 * Adds a supplied device tree as a child of the specified parent node
	 * @param newDevice - the supplied root device node, in the case of
   *  adding a subtree, the root node to add the tree at
	 * @param parent - the device node to add the new devices as a child of
	 * @exception DeviceException if the supplied device is null or cannot
   *  be added to the current device tree
	 */
	public void addDevice(Device newDevice, Device parent) throws DeviceException{
		if(newDevice == null){
			log.error("Cannot add a null device");
			throw new DeviceException("Cannot add a null device");
		}
		// The first device added sets up a virtual root above it. The root's identifier is the
		// device identifier plus ".API1" (for example "UPS1" gives "UPS1.API1"), and its model is
		// API_MODEL. Every later device sits below this root.
		if(rootSourceDevice == null){
			log.debug("setting root source device: " + rootSourceDevice);
			// this must be the first add, therefore, set the root node
			rootSourceDevice = newDevice;

      try{
        // create the virtual device node
        rootDevice = new Device(
          newDevice.getIdentifier() + API_IDENTIFIER,
          API_MODEL
        );
        // Create the tree
        treeDevices = new DeviceTree(rootDevice);
      }catch(Exception e){
        log.error(e.getMessage(), e);
      }
		}
		// now, we should have a device tree, add node (which may include subnodes)
		treeDevices.addDevice(newDevice, parent);
	}//addDevice()

	/**
	 * Adds a supplied device tree as a child of the specified parent identifier
	 * @param newDevice - the supplied root device node, in the case of
   *  adding a subtree, the root node to add the tree at
	 * @param parentIdentifier - identifier of the device node to add the new
   *  devices as a child of
	 * @exception DeviceException if the supplied device is null or cannot
   *  be added to the current device tree
	 */
	public void addDeviceByParentId(
                  Device newDevice,
                  String parentIdentifier) throws DeviceException{
		Device parent = null;
		if(parentIdentifier != null){
			// An unknown identifier gives a null parent, the same as calling addDevice without a
			// parent.
			parent = treeDevices.getDeviceByIdentifier(parentIdentifier);
    }

		addDevice(newDevice, parent);
	}//addDeviceByParentId()

	/**
	 * This is a convenience method for adding a supplied device
	 * @param newDevice - the device to add to the current tree
	 * @exception DeviceException if the supplied device is null
	 */
	public void addDevice(Device newDevice) throws DeviceException{
		addDevice(newDevice, null);
	}//addDevice()

	/**
	 * Removes a device from the device tree.
	 * @param identifier - unique device identifier
	 * @exception DeviceException if the device is not found
	 */
	public void removeDevice(String identifier) throws DeviceException{
		// An unknown identifier reaches the null check below and throws DeviceException.
		removeDevice(treeDevices.getDeviceByIdentifier(identifier));
	}//removeDevice()

	/**
	 * Removes a device from the device tree.
	 * @param device - the device to remove
	 * @exception DeviceException if the device is null
	 */
	public void removeDevice(Device device) throws DeviceException {
		if(device == null){
			throw new DeviceException("Cannot remove null device");
		}
		treeDevices.removeDevice(device);
	}//removeDevice()

	/**
	 * This method allows the user to force an RMS device post at the
   * time this method is called.
	 */
	public void forcePost(){
		newEventPresent = true;
    // Sets the flag before interrupting, so the woken loop sees a pending post at once.
    postThread.interrupt();
	}

	/**
	 * When a post has been successfully sent or failed, this method is called
	 *  to clean up post-related variables for for all devices maintained by
   *  this device interface
	 */
	private void cleanupAllPostingEvents(boolean postSuccessfull) {
		if (postSuccessfull) {
			log.debug("Cleaning up all posted events");
		}else {
			log.debug("Resetting all unposted events");
		}
		try{
      // Unlike the event count, this includes the virtual root. An exception from one device stops
      // the walk, so later devices are not cleaned up.
      for (Iterator it = new TreeIterator(treeDevices, 1); it.hasNext(); ) {
        TreeNode treeNode = (TreeNode)it.next();
        Device device = (Device)treeNode.getUserObject();
				device.cleanupPostingEvents(postSuccessfull);
			}
		} catch(Throwable t) {
			log.error("Error cleaning up events");
    }
	}//cleanupAllPostingEvents()

	/**
	 * This method attempts a full reset of all devices for all data items
	 */
	private void resetAllDeviceDataItems() {
		log.debug("Resetting all device data items");
		try{
      // An exception from one device stops the walk, so later devices keep their data items.
      for (Iterator it = new TreeIterator(treeDevices, 1); it.hasNext(); ) {
        TreeNode treeNode = (TreeNode)it.next();
        Device device = (Device)treeNode.getUserObject();
				device.resetDataItems();
			}
		}catch(Throwable t){
			log.error("Error resetting all device data items");
    }
	}//resetAllDeviceDataItems()

	/**
	 * This method returns the total number of unposted events for all devices
   *  and their children
	 */
	private int getNumUnpostedEvents(){
		int total = 0;

    for (Iterator it = new TreeIterator(treeDevices, 1); it.hasNext(); ) {
      TreeNode treeNode = (TreeNode)it.next();
      // The virtual root is skipped. This walk has no catch, so an error goes to the caller.
      if (treeNode.isRoot()) continue;
      Device device = (Device)treeNode.getUserObject();
			total += device.getNumUnpostedEvents();
		}
		return total;
	}//getNumUnpostedEvents()

	/**
	 * This is the post thread method to block and wait for posting of devices
   *  to need to be done
	 */
	public void run() {
    log.info("Starting RMS Device post thread");

    long sleepTime = heartbeatInterval;
    // give a few seconds to allow for all devices to be added
    try{
      // Gives callers 10 s to add devices before the first post. An interrupt here is swallowed,
      // but a forced post still happens because its flag is already set.
      Thread.sleep(10 * 1000);
    }catch(Throwable t){}

    while (postThread != null && !shutdownActive) {
      try {
        boolean postSuccess = false;

        // lastGoodPostTime starts at 0, so the first pass after the startup delay always posts.
        // After that, a post happens when an event is flagged or the current interval has passed.
        // The interval is 600000 ms (10 min) after a success and 60000 ms (1 min) after a failure.
        if (newEventPresent || System.currentTimeMillis() - lastGoodPostTime > sleepTime) {
          // time to do a post
          log.debug("Posting device data");

          postSuccess = postDeviceData();

          if (postSuccess) {
            lastGoodPostTime = System.currentTimeMillis();
            sleepTime = heartbeatInterval;
            // The flag is cleared only when nothing is left unposted. Leftover events keep a post
            // going on every 10 s tick until they are gone.
            if( getNumUnpostedEvents() == 0 ) newEventPresent = false;
          }else{
            // if there is an error, switch to error sleep
            sleepTime = errorPostInterval;
          }
          log.debug("Next post interval: "+ sleepTime +"ms");
        }
      }catch(Throwable e){
        log.error("Unhandled error in RMSDevice::run",e);
      }

			try {
				// This fixed 10 s tick sets the resolution of every interval, so a due post can
				// start up to 10 s late. forcePost and shutdown interrupt this sleep to skip the
				// wait.
				Thread.sleep(1000 * 10);
			} catch (InterruptedException e) {
				log.debug("Post thread interrupted");
        // check again if we should shutdown or post
      }
		}//while

    // we are ready to shutdown, do one last post
    log.debug("Preparing to do final post");
    // One last post is made after the loop ends, whether or not anything changed. Only after it
    // returns is the waiting shutdown call woken.
    postDeviceData();
    log.debug("Final post complete");

    // wake up the shutdown thread
    synchronized(shutdownLock){
      shutdownLock.notifyAll();
    }
	}//run()

	/**
	 * @return -- The interval to post fast changing data items
	 */
	public long getFastDataItemInterval() {
		return fastDataItemInterval;
	}//getFastDataItemInterval()

	/**
	 * @return -- The interval to post medium changing data items
	 */
	public long getMediumDataItemInterval() {
		return mediumDataItemInterval;
	}//getMediumDataItemInterval()

	/**
	 * @return -- The interval to post slow changing data items
	 */
	public long getSlowDataItemInterval() {
		return slowDataItemInterval;
	}//getSlowDataItemInterval()

	/**
	 * @return -- The source model name for this DataSource
	 */
	protected String getSourceModel() {
		return sourceModel;
	}//getSourceModel()

    /**
     * Add listener that should recieve commands parsed from Post response from RMS
     *
     * @param     devListener
     */
    public void addDeviceCommandListener(DeviceCommandListener devListener){
        deviceMulticastor.addDeviceCommandListener(devListener);
    } // addDeviceCommandListener()

    /**
     * Remove listener that should recieve commands parsed from Post response from RMS
     *
     * @param     devListener
     */
    public void removeDeviceCommandListener(DeviceCommandListener devListener){
        deviceMulticastor.removeDeviceCommandListener(devListener);
    } // removeDeviceCommandListener()

}//RMSDevice.java
