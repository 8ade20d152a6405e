package com.obmenix.rms.api.device;

import com.obmenix.util.tree.TreeNode;

import java.util.Hashtable;

import org.apache.log4j.Category;

public class DeviceTree extends com.obmenix.util.tree.Tree {
	private static Category log = Category.getInstance( RMSDevice.class );
	/**
	 * Maps each identifier to its TreeNode. Every add puts an entry and every remove deletes it.
	 * The root device from the constructor is never entered, so it cannot be found by identifier
	 * or used as a parent.
	 */
	private java.util.Hashtable hash = new Hashtable();
	
    protected DeviceTree( Device device) {
    	super( new TreeNode( device ));
    }
    
	protected Device getRootDevice() {
		return (Device) getRoot().getUserObject();
	}    

    protected TreeNode getTreeNodeByDeviceIdentifier( String identifier ) {
		TreeNode treeNode = null;
		
		// Hashtable throws on a null key, so a null identifier returns null here instead.
		if ( identifier == null )
			return null;
			
		treeNode = (TreeNode) this.hash.get( identifier );
		return treeNode;		
	}

	protected Device getDeviceByIdentifier( String identifier ) {
		Device device = null;
		
		TreeNode treeNode = getTreeNodeByDeviceIdentifier( identifier );
		if ( treeNode != null ) {
			device = (Device) treeNode.getUserObject();
		}
		return device;		
	}
	
	
    /**
     * Adds a device to the tree under the given parent, or at root level
     * if the parent is null.
     * @throws DeviceException if the device is null, already exists, or the parent does not exist
     */
    protected void addDevice( Device newDevice, Device parent) throws com.obmenix.rms.api.device.DeviceException {           
        if ( newDevice == null ) {
            throw new com.obmenix.rms.api.device.DeviceException( "Cannot add a null device" );
        } 
		else if ( getTreeNodeByDeviceIdentifier( newDevice.getIdentifier() ) == null ) {
			if ( parent == null ) {
				// the device is at root level
				log.info( "Adding a new root level device: " + newDevice );
				
				TreeNode node = new TreeNode( newDevice );
				getRoot().add( node );
				hash.put( newDevice.getIdentifier(), node );
			} else {
				// find the parent id and error if it does not exist
				TreeNode parentNode = getTreeNodeByDeviceIdentifier( parent.getIdentifier() );
				// The parent is looked up by its identifier, so any Device with that identifier
				// can be passed as the parent.
				if ( parentNode == null ) {			 
					
					log.error( "Error getting parent device. " + newDevice + " not added" );
					throw new com.obmenix.rms.api.device.DeviceException( "Parent device " + parent.toString() + " does not exist" );
				}
				
				log.info( "Adding a new device: " + newDevice + " to: " + parent );
				
				TreeNode node = new TreeNode( newDevice );
				parentNode.add( node );
				hash.put( newDevice.getIdentifier(), node );
			}
		}
		else {	
			throw new com.obmenix.rms.api.device.DeviceException( "Device with identifier: " + newDevice.getIdentifier() + " already exists" );
		}
    }

   /**
     * Removes a device without children from the tree.
     * @throws DeviceException if the device is not in the tree or has children
     */
    protected void removeDevice( Device device ) throws com.obmenix.rms.api.device.DeviceException {           
    	TreeNode treeNode = getTreeNodeByDeviceIdentifier( device.getIdentifier() );
		if ( treeNode != null ) {
			// Only leaf nodes are removed. Children must be removed first, or the hash would keep
			// entries for nodes that are no longer in the tree.
			if ( treeNode.getChildCount() == 0 ) {
				log.info( "Removing device: " + device );
				removeNodeFromParent( treeNode );
				// The key comes from the stored device, which has the same identifier used in the
				// lookup.
				hash.remove( ((Device) treeNode.getUserObject()).getIdentifier() );
			} else {
				String errorMsg = "Error removing device: Cannot remove device with children";
				log.error( errorMsg );
				throw new com.obmenix.rms.api.device.DeviceException( errorMsg );
			}
		} else {
			String errorMsg = "Error removing device: Device not in tree";
			log.error( errorMsg );
			throw new com.obmenix.rms.api.device.DeviceException( errorMsg );
		}		
    }
    
}
