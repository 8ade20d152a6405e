package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class EmptyModelNameException extends org.apache.axis.AxisFault {

    public EmptyModelNameException() {
        super();
    }

    public EmptyModelNameException(String msg) {
        super(msg);
    }
}
