/*
 * Client for the company web service. Each instance is an Axis SOAP stub pointed at the first
 * configured registration URL and carrying the caller's login. The static methods instead build
 * their own stub through the locator, using fixed service credentials. A static initializer
 * configures log4j, then loads rms-api.properties into shared static fields (URL list, timeout,
 * debug flag and asset suffix), so all of these are set before any constructor or static call
 * runs. addAsset and addChildAsset forward to the generated stub after appending the configured
 * suffix to one identifier.
 */
package com.obmenix.rms.api.registration;

import com.obmenix.rms.api.Util;
import com.obmenix.rms.ejb.exception.DuplicateCompanyException;
import com.obmenix.rms.ejb.exception.DuplicateLoginException;
import com.obmenix.rms.ejb.exception.EmptyEmailAddressException;
import com.obmenix.rms.ejb.exception.EmptyIdentifierException;
import com.obmenix.rms.ejb.exception.EmptyModelNameException;
import com.obmenix.rms.webservice.ApcRmsCompanyWSSoapBindingStub;
import com.obmenix.rms.webservice.AssetData;
import com.obmenix.rms.webservice.CompanyData;
import com.obmenix.rms.webservice.CompanyWebService;
import com.obmenix.rms.webservice.CompanyWebServiceService;
import com.obmenix.rms.webservice.CompanyWebServiceServiceLocator;
import com.obmenix.rms.webservice.ContactData;
import com.obmenix.rms.webservice.LocationData;
import com.obmenix.rms.webservice.LoginData;
import com.obmenix.rms.webservice.WSRegisterData;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class RMSRegistration extends com.obmenix.rms.webservice.ApcRmsCompanyWSSoapBindingStub {

	private static Category log;

	private Vector responseList = new Vector();
	private String username;
	private String password;

	private static final String propertiesFileName = "rms-api.properties";

	/**
	 * Filled from registration.postUrl1, postUrl2, ... in order. The constructor and static
	 * methods read only element 0, so they fail with ArrayIndexOutOfBoundsException if no URL was
	 * loaded.
	 */
	private static Vector postUrlList = new Vector();
	/**
	 * The default of 45000 stays if the property is missing or not an integer. It is cast to int
	 * and passed to the Axis setTimeout, which counts milliseconds.
	 */
	private static long connectionTimeout = 45000;
	private static boolean debugOn = false;
	/**
	 * Starts empty. loadProperties replaces it with a dot plus api.sourceModel: with
	 * api.sourceModel=ABC it becomes ".ABC", and with the key absent it becomes ".". It stays
	 * empty only if loading fails before that assignment.
	 */
	private static String sourceModel = "";

	static {
		// Initialize logging
		try {
			// Runs before log is assigned, so the logger obtained below uses this configuration.
			// Any Throwable from loading or configuring is printed to stderr, and class
			// initialization continues.
			PropertyConfigurator.configure(Util.loadPropertyFile(System
					.getProperty("log4j.configuration", "log4j.properties")));
		} catch (Throwable t) {
			System.err.println("Error initializing log4j " + t);
		}

		// Must come before loadProperties, which logs through this field.
		log = Logger.getInstance(RMSRegistration.class);

		// Load properties
		loadProperties();
	}

	/**
	 * @param username
	 *            The login user name
	 * @param password
	 *            The login password
	 * @throws Exception
	 *             If the endpoint cannot be set up
	 */
	public RMSRegistration(String username, String password) throws Exception {
		// The locator supplies the Axis service; the endpoint and timeout are then set on the
		// inherited stub state.
		super(new CompanyWebServiceServiceLocator());
		setUsername(username);
		setPassword(password);
		// Replaces the endpoint the stub would otherwise use with the first configured URL. Throws
		// if no URL was loaded or the value is not a valid URL.
		this.cachedEndpoint = new URL((String) postUrlList.get(0));
		this.setTimeout((int) connectionTimeout);

		// Copy "http.proxyUserName" into "http.proxyUser" when it is set
		String proxyUserName = System.getProperty("http.proxyUserName");
		// When set, this value overwrites any existing http.proxyUser.
		if (proxyUserName != null) {
			System.setProperty("http.proxyUser", proxyUserName);
		}

		String clientConfig = System.getProperty("axis.ClientConfigFile");

		// Only a warning: construction still succeeds without the Axis client config property.
		if (clientConfig == null) {
			log.warn("System property [axis.ClientConfigFile] not set.  Http proxy support may not work correctly");
		}
	}

	private static void loadProperties() {
		try {
			Properties props = Util.loadPropertyFile(propertiesFileName);

			// Load debug value
			debugOn = Boolean.valueOf(props
					.getProperty("device.debug", "" + debugOn)).booleanValue();

			// Load registration urls
			int i = 1;
			String url = null;
			// Stops at the first missing index. For example, postUrl1 and postUrl3 without
			// postUrl2 load only postUrl1.
			while ((url = props.getProperty("registration.postUrl"
					+ i))!= null) {
				postUrlList.add(url);
				i++;
			}

			// Load connection timeout
			try {
				// A non-numeric value is logged and the previous timeout is kept.
				connectionTimeout = Integer.parseInt(props.getProperty(
						"registration.connectionTimeout", "" + connectionTimeout));

			} catch (NumberFormatException e) {
				log.error(e.getMessage(), e);
			}

			sourceModel = "." + props.getProperty("api.sourceModel",sourceModel);

			log.debug("Properties loaded: " + props.toString());
		} catch (Exception e) {
			// Any other failure leaves the remaining statics at their defaults, or partly updated
			// if it occurs midway through loading.
			log.error("Cannot read properties file: " + propertiesFileName);
			log.error(e.getMessage(), e);
		}

	}

	private boolean isDebugOn() {
		return debugOn;
	}

	/**
	 * Creates a login for a the given Role.
	 *
	 * @param loginData
	 * @param role
	 * @return The created login, or null if it was not created
	 * @throws Exception
	 */
	public static LoginData createLogin(LoginData loginData, String role)
			throws Exception {
		// Uses fixed service credentials rather than an instance's login, since the method is
		// static and builds its own stub.
		String username = "service.account@example.com";
		String password = "PASSWORD_PLACEHOLDER";

		log.debug("Preparing to create login");

		CompanyWebServiceService service = new CompanyWebServiceServiceLocator();
		// Uses the first configured URL. The locator returns null on an AxisFault, and the cast
		// calls below would then throw NullPointerException.
		CompanyWebService port = service
				.getApcRmsCompanyWS(new URL(postUrlList.get(0).toString()));

		// Set time out
		((ApcRmsCompanyWSSoapBindingStub) port).setTimeout((int) connectionTimeout);

		// Set username password
		((ApcRmsCompanyWSSoapBindingStub) port).setUsername(username);
		((ApcRmsCompanyWSSoapBindingStub) port).setPassword(password);

		// Returns whatever the service returns; a null result is only logged, not turned into an
		// exception.
		LoginData loginRet = port.addLogin(loginData, role);
		if (loginRet == null) {
			log.error("Error creating login");
		} else {
			log.info("Succesfully created login");
		}

		return loginRet;
	}

	/**
	 * Registers the given company, location, contact and login.
	 *
	 * @param companyData
	 * @param locationData
	 * @param contactData
	 * @param loginData
	 * @return The registration result
	 * @throws Exception
	 */
	public static WSRegisterData registerProfile(CompanyData companyData,
			LocationData locationData, ContactData contactData,
			LoginData loginData) throws Exception, RemoteException,
			DuplicateLoginException, EmptyEmailAddressException,
			DuplicateCompanyException {
		String username = "service.account@example.com";
		String password = "PASSWORD_PLACEHOLDER";

		log.debug("Preparing to register for rms");
		CompanyWebServiceService service = new CompanyWebServiceServiceLocator();
		CompanyWebService port = null;
		// Only stub creation is guarded: an empty URL list or a malformed first URL becomes an
		// Exception naming the property. Failures from register propagate with their own types.
		try {
			port = service.getApcRmsCompanyWS(new URL(postUrlList.get(0)
					.toString()));
		} catch (Exception e) {
			log.error("Error setting up web service", e);
			throw new Exception(
					"Error setting up web service.  Check rms-api.properties registration.postUrl");
		}

		// Set time out
		((ApcRmsCompanyWSSoapBindingStub) port).setTimeout((int) connectionTimeout);

		// Set username password
		((ApcRmsCompanyWSSoapBindingStub) port).setUsername(username);
		((ApcRmsCompanyWSSoapBindingStub) port).setPassword(password);

		// Checked exceptions for a duplicate login, a duplicate company or an empty email pass
		// straight to the caller.
		return port.register(companyData, locationData, contactData, loginData);
	}

	public AssetData addAsset(String asset, String modelName,
			String serialNumber) throws RemoteException,
			EmptyIdentifierException, EmptyModelNameException {
		// With sourceModel ".ABC", asset "A1" is sent as "A1.ABC"; the model name and serial
		// number are unchanged.
		return super.addAsset(asset + sourceModel, modelName, serialNumber);
	}

	public AssetData addChildAsset(String parentAsset, String asset,
			String modelName, String serialNumber) throws RemoteException,
			EmptyIdentifierException, EmptyModelNameException {
		// Only the parent identifier gets the suffix. The child identifier is sent as given.
		return super.addChildAsset(parentAsset + sourceModel, asset, modelName,
				serialNumber);
	}
}
