package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class DuplicateCompanyException extends org.apache.axis.AxisFault {

    public DuplicateCompanyException() {
        super();
    }

    public DuplicateCompanyException(String msg) {
        super(msg);
    }
}
