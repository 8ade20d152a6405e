package com.obmenix.rms.api.device;

import java.util.EventObject;

/**
 * The event object generated when an RMS Server command is sent to the RMSAgent.
 * @see com.obmenix.rms.api.device.DeviceCommand
 */
public class DeviceCommandEvent extends EventObject {
    private Device device = null;
    private DeviceCommand command = null;
    
    /**
     * Constructor
     * @param source the object that generated this event
     * @param device the device where the event originated
     * @param command the command that was received
     */
    public DeviceCommandEvent( Object source, Device device, DeviceCommand command ) {
        // EventObject refuses a null source with IllegalArgumentException. Device and command may
        // be null.
        super( source );
        this.device = device;
        this.command = command;
    }            
    
    /**
     * Gets the device the command was received on
     * @return a reference to the device
     */
     public Device getDevice() {
        return device;
    }
    
    /**
     * Gets a printable representation of the event
     * @return a printable representation of the event
     */
    public String toString() {
        return "The device: " + device + " got event: " + command;
    }    
    
    /**
     * Gets the command that was received
     * @return the command that was recieved
     */
     public DeviceCommand getCommand() {
        return command;
    }
}
