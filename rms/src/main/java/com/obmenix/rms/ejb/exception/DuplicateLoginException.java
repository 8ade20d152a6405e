package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class DuplicateLoginException extends org.apache.axis.AxisFault {

    public DuplicateLoginException() {
        super();
    }

    public DuplicateLoginException(String msg) {
        super(msg);
    }
}
