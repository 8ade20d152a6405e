package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class EmptyEmailAddressException extends org.apache.axis.AxisFault {

    public EmptyEmailAddressException() {
        super();
    }

    public EmptyEmailAddressException(String msg) {
        super(msg);
    }
}
