package com.obmenix.rms.api.device;

/**
 * A checked exception thrown by Event's setters when a code, description or severity is rejected.
 */
public class InvalidDataException extends Exception {

    /**
     * Constructs a InvalidDataException with no detail message
     */
    public InvalidDataException() {}

    /**
     * Constructs an InvalidDataException with a detail message
     *
     * @param msg A message explaining the problem and, if possible, reasons for
     * its occurrence
     */
    public InvalidDataException(String msg) {
     super(msg);
    }
}
