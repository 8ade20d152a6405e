package com.obmenix.rms.ejb.exception;

/**
 * Thrown by the company web service. As an AxisFault it reaches the client as this class.
 */
public class DuplicateAssetContactException extends org.apache.axis.AxisFault {

    public DuplicateAssetContactException() {
        super();
    }

    public DuplicateAssetContactException(String msg) {
        super(msg);
    }
}
