package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class ChildAssetLocationException extends org.apache.axis.AxisFault {

    public ChildAssetLocationException() {
        super();
    }

    public ChildAssetLocationException(String msg) {
        super(msg);
    }
}
