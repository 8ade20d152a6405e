package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class DuplicatePhoneException extends org.apache.axis.AxisFault {

    public DuplicatePhoneException() {
        super();
    }

    public DuplicatePhoneException(String msg) {
        super(msg);
    }
}
