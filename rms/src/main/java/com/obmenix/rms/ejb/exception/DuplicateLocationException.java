package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class DuplicateLocationException extends org.apache.axis.AxisFault {

    public DuplicateLocationException() {
        super();
    }

    public DuplicateLocationException(String msg) {
        super(msg);
    }
}
