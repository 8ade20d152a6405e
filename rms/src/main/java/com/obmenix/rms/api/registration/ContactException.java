package com.obmenix.rms.api.registration;

/**
 * ContactException represents exceptions which can 
 * occur when manipulating a contact
 *  
 */
public class ContactException extends Exception {
    
    /**
     * Default Contructor
     */
    public ContactException() {
        // Thrown by the Contact setters when a name or the email is null or empty.
        super();
    }

    /**
     * Contructor for an exception with a message
     * 
     * @param msg The exception message
     */
    public ContactException(String msg) {
        // The message names the field that failed, for example a 0 length last name.
        super(msg);
    }

}
