package com.obmenix.rms.api.device;

/**
 * A checked exception for a rejected device identifier or model, and for tree add or remove
 * errors.
 */
public class DeviceException extends java.lang.Exception {

    /**
     * Constructs a DeviceException with no detail message
     */
    public DeviceException() {}

    /**
     * Constructs an DeviceException with a detail message
     *
     * @param msg A message explaining the problem and, if possible, reasons for
     * its occurrence
     */
    public DeviceException(String msg) {
     super(msg);
    }

}
