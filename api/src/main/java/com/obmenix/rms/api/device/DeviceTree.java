/*
 * Keeps devices in a tree whose nodes each carry a Device as their user object, and finds, adds
 * and removes them by identifier. Every lookup is a linear walk of the tree with TreeIterator that
 * returns the first node whose device identifier matches. addDevice uses that lookup to keep
 * identifiers unique across the tree and to find the parent, and removeDevice lets only leaf
 * devices be removed.
 */
package com.obmenix.rms.api.device;

import com.obmenix.util.tree.Tree;
import com.obmenix.util.tree.TreeIterator;
import com.obmenix.util.tree.TreeNode;

import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * Wraps TreeNodes (which wrap Devices).
 * Provides a standard interface to the Tree.
 */
public class DeviceTree extends Tree {
    private static Category log = Category.getInstance(RMSDevice.class);
    
    /**
     * The given device becomes the root node; devices added with no parent go directly beneath it.
     */
    protected DeviceTree(Device device) {
        super(new TreeNode(device));
    }
        
    protected Device getRootDevice() {
        return (Device)getRoot().getUserObject();
    }
         
    /**
     * Compares identifiers only, so a different Device object with the same identifier still
     * matches; a null identifier returns null without walking the tree.
     */
    protected TreeNode getTreeNodeByDeviceIdentifier(String identifier) {
        TreeNode treeNode = null;

        if (identifier == null) {
            return null;
        }
        
        for (Iterator it = new TreeIterator(this, 1); it.hasNext();) {
            // return a node if the identifier matches the identifier in the
            // Device
            treeNode = (TreeNode)it.next();
            Device device = (Device)treeNode.getUserObject();
            if (device.getIdentifier().equals(identifier)) {
                return treeNode;
            }
        }

        return null;
        
    }
    
    /**
     * Returns null when no node matches the identifier.
     */
    protected Device getDeviceByIdentifier(String identifier) {
        Device device = null;
        
        TreeNode treeNode = getTreeNodeByDeviceIdentifier(identifier);
        if (treeNode != null) {
            device = (Device)treeNode.getUserObject();
        }
        
        return device;
    }
    
    /**
     * The parent is found by its identifier, not by object identity, and must already be in the
     * tree. The duplicate check runs first, so an existing identifier is rejected even when the
     * parent is missing.
     */
    protected void addDevice(Device newDevice, Device parent) throws DeviceException {
        if (newDevice == null) {
            throw new DeviceException("Cannot add a null device");
        }
        
        if (getTreeNodeByDeviceIdentifier(newDevice.getIdentifier()) == null) {
            if (parent == null) {
                log.info("Adding a new root level device: " + newDevice);
                getRoot().add(new TreeNode(newDevice));
            } else {                                       
                TreeNode parentNode = getTreeNodeByDeviceIdentifier(parent.getIdentifier());
                if (parentNode == null) {
                    log.error("Error getting parent device. " + newDevice +" not added");
                    throw new DeviceException("Parent device " + parent.toString() + " does not exist" );
                } else {
                    log.info("Adding a new device: " + newDevice + " to: " + parent);
                    parentNode.add(new TreeNode(newDevice));
                }                        
            }
        } else {
            throw new DeviceException("Device with identifier: " + newDevice.getIdentifier() + " already exists");
        }
    }
        
    /**
     * Refusing nodes with children keeps descendant devices from being detached along with their
     * parent.
     */
    protected void removeDevice(Device device) throws DeviceException {
        TreeNode treeNode = getTreeNodeByDeviceIdentifier(device.getIdentifier());
        String errorMsg;
        
        if (treeNode != null) {
            if (treeNode.getChildCount() == 0) {
                log.info("Removing device: " + device);
                removeNodeFromParent(treeNode);
            } else {
                errorMsg = "Error removing device: Cannot remove device with children";
                log.error(errorMsg);
                throw new DeviceException(errorMsg);
            }
        } else {
            errorMsg = "Error removing device: Device not in tree";
            log.error(errorMsg);
            throw new DeviceException(errorMsg);            
        }
    }
}
