package com.obmenix.rms.api.registration;

/**
 * LocationException represents exceptions which can 
 * occur when manipulating a location
 *  
 */
public class LocationException extends Exception {
    
    /**
     * Default Contructor
     */
    public LocationException() {
        // Thrown by the Location setters when a required field is null or empty, or the time zone
        // is null.
        super();
    }

    /**
     * Contructor for an exception with a message
     * 
     * @param msg The exception message
     */
    public LocationException(String msg) {
        // The message names the field that failed, for example a null postal code.
        super(msg);
    }

}
