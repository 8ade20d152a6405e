package com.obmenix.rms.api.device;

/**
 * This represents a command sent to the RMSAgent from the RMSServer.
 * @see com.obmenix.rms.api.device.DeviceCommandEventMulticastor
 * @see com.obmenix.rms.api.device.DeviceCommandEvent
 * @see com.obmenix.rms.api.device.DeviceCommandListener
 */
public class DeviceCommand  {
    /**
     * A mutable name/payload pair. The same instance is passed in the event given to every
     * listener, so a change made by one listener is seen by the next.
     */
    private String name; // the name of the command 
    private DataType data; // the data attached to the command
    
    /**
     * Creates a new DeviceCommand.
     * @param name the command name
     * @param data the data inside the command
     */
    public DeviceCommand( String name, DataType data ) {
        // Neither value is checked. Both may be null, and toString then prints "null".
        setName( name );
        setData( data );
    }
    
    /**
     * Gets the command name
     * @return the command name
     */    
    public String getName() {
        return name;
    }
    
    /**
     * Sets the command name
     * @param name the command name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the command data
     * @return the command data
     */    
    public DataType getData() {
        return data;
    }
    
    /**
     * Sets the command data
     * @param data the command data
     */
    public void setData( DataType data ) {
        this.data = data;
    }
    
    /**
     * Gets a printable representation of the command
     * @return a printable representation of the command
     */
    public String toString() {
        return "DeviceCommand: name="+name+" data="+data;
    }
}
