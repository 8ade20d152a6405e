package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class InvalidRoleException extends org.apache.axis.AxisFault {

    public InvalidRoleException() {
        super();
    }

    public InvalidRoleException(String msg) {
        super(msg);
    }
}
