package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class EmptyIdentifierException extends org.apache.axis.AxisFault {

    public EmptyIdentifierException() {
        super();
    }

    public EmptyIdentifierException(String msg) {
        super(msg);
    }
}
