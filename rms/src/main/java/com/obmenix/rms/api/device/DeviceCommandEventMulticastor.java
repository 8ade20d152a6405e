package com.obmenix.rms.api.device;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This class handles the registration of DeviceCommandEvent (DeviceCommands) listeners
 * as well as its distribution.
 * @see com.obmenix.rms.api.device.DeviceCommandListener
 * @see com.obmenix.rms.api.device.DeviceCommand
 * @see com.obmenix.rms.api.device.DeviceCommandEvent
 */
public class DeviceCommandEventMulticastor {
	/**
	 * The logger uses the RMSDevice category, so these messages appear under that name.
	 */
	private static Category log = Category.getInstance( RMSDevice.class );
	
	private Vector eventListeners = new Vector();
	
	/**
	 * Adds a DeviceCommandListener that will receive DeviceCommandEvents.
	 * @param listener the listener
	 */
	public synchronized void addDeviceCommandListener( DeviceCommandListener listener ) {
		// A listener is registered at most once; adding it again does nothing.
		if ( !eventListeners.contains( listener )) {
			eventListeners.addElement( listener );
		}
	}
	
	/**
	 * Removes the DeviceCommandEvent listener
	 * @param listener the listener
	 */
    public synchronized void removeDeviceCommandListener( DeviceCommandListener listener ) {
		if ( eventListeners.contains( listener )) {
			eventListeners.removeElement( listener );
		}
	}
	
    /**
     * Distributes DeviceCommandEvents (sends them to the listeners).
     * @param device the device where the command originated
     * @param command the DeviceCommand received
     */
    public void sendDeviceCommandEvent( Device device, DeviceCommand command ) {   
		DeviceCommandEvent devEvent = new DeviceCommandEvent( this, device, command );
		
		Vector listenersClone;
		// Copying under the lock lets listeners register or unregister during delivery without
		// affecting this round. Calling them outside the lock means a slow listener cannot block
		// registration.
		synchronized ( this ) {
			listenersClone = (Vector) eventListeners.clone();
		}
		
		// publish to the listeners
		for ( int i = 0; i < listenersClone.size(); i++ )
			try {
				DeviceCommandListener listener = (DeviceCommandListener) listenersClone.elementAt( i );
				listener.commandReceived( devEvent );
			} catch ( Throwable e ) {
			    log.error( "Error notifying DeviceCommandListener" );
				continue;
			}
    }
}
