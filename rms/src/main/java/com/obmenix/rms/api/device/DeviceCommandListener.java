package com.obmenix.rms.api.device;

import java.util.EventListener;

/** 
 * The interface that all listeners must implement to receive DeviceCommand events.
 * @see com.obmenix.rms.api.device.DeviceCommand
 * @see com.obmenix.rms.api.device.DeviceCommandEvent
 */
public interface DeviceCommandListener extends EventListener {
    
    /**
     * An event with data was received from the RMS Server.
     * @param devEvent the DeviceCommandEvent generated
     */
    public void commandReceived( DeviceCommandEvent devEvent );
}
