package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class DuplicateContactException extends org.apache.axis.AxisFault {

    public DuplicateContactException() {
        super();
    }

    public DuplicateContactException(String msg) {
        super(msg);
    }
}
