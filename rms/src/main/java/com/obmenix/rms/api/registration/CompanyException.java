package com.obmenix.rms.api.registration;

/**
 * CompanyException represents exceptions which can 
 * occur when manipulating a company
 */
public class CompanyException extends Exception{
        
    /**
     * Default Contructor
     */
    public CompanyException() {
        // Thrown by the Company setters when the name or phone is null or empty.
        super();
    }

    /**
     * Contructor for an exception with a message
     * 
     * @param msg The exception message
     */
    public CompanyException(String msg) {
        // The message says which field failed and how, for example a null company phone.
        super(msg);
    }    
}
