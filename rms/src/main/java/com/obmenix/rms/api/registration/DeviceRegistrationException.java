package com.obmenix.rms.api.registration;

/**
 * DeviceRegistrationException represents exceptions which can
 * occur when manipulating a device
 *
 */
public class DeviceRegistrationException extends Exception{
	
	/**
	 * Default Constructor
	 */
	public DeviceRegistrationException() {
		// Thrown by the DeviceRegistration setters when the identifier or model is null or empty.
		super();
	}
	/**
	 * Constructor for an exception with a message
	 * @param - msg	
	 * 		The exception message
	 */
	public DeviceRegistrationException(String msg){
		// The message names the field that failed, for example a null model.
		super(msg);
	}
}
