/*
 * Models one managed device as an identifier and model pair, a table of named data items and a
 * list of pending events, and renders them as a Device XML element for posting. Subclasses feed it
 * through updateDataItem and addEvent, both of which stamp the last-change time. Posting is a
 * two-step cycle: getXML marks the listed events as posting, and cleanupPostingEvents then drops
 * or resets them depending on the outcome. The event list is locked on itself wherever it is
 * iterated or added to, while the data item table has no locking here beyond Hashtable's own
 * synchronized methods.
 */
package com.obmenix.rms.api.device;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;
import org.jdom.Element;
import org.jdom.Verifier;

/**
 * Base class upon which data management tree object model is built.
 */

public class Device {
    private static Category log = Category.getInstance(Device.class);

    private String identifier = null;
    private String model = null;
    
    /**
     * Keyed by data item name, so a name maps to at most one item; enumeration order is whatever
     * Hashtable gives, so the XML and the copies have no fixed item order.
     */
    protected Hashtable dataItemList = new Hashtable();
    /**
     * Holds events until a successful post removes them; every iteration over this list and every
     * add to it happens inside synchronized(eventList).
     */
    protected Vector eventList = new Vector();
    
    /**
     * Zero until the first data update or event, so getMillisSinceLastDeviceChange returns the
     * full current epoch time before then.
     */
    private long lastDeviceChangeMillis = 0;
          
    /**
     * Both values go through the validating setters, so a constructed Device never has a null,
     * empty or non-XML-character identifier or model.
     */
    public Device(String identifier, String model) throws DeviceException {
        setIdentifier(identifier);
        setModel(model);
    }
        
    public String getIdentifier() {
        return identifier;
    }
    
    public void setIdentifier(String identifier) throws DeviceException {
        if (identifier == null) {
            throw new DeviceException("Cannot have null identifier");
        }
        if (identifier.length() <= 0) {
            throw new DeviceException("Cannot have 0 length identifier");
        }
        String reason;
        // Verifier.checkCharacterData returns null for text that is legal XML character data and a
        // reason string otherwise; the identifier is later written as an XML attribute in getXML.
        if ((reason = Verifier.checkCharacterData(identifier)) != null) {
            throw new DeviceException("Invalid Identifier data : " + reason);
        }
        
        this.identifier = identifier;
    }
    
    public String getModel() {
        return model;
    }
    
    public void setModel(String model) throws DeviceException {
        if (model == null) {
            throw new DeviceException("Cannot have null model");
        }
        if (model.length() <= 0) {
            throw new DeviceException("Cannot have 0 length model");
        }
        String reason;
        // Same check as for the identifier, since the model is also written as an XML attribute.
        if ((reason = Verifier.checkCharacterData(model)) != null) {
            throw new DeviceException("Invalid Model data : " + reason);
        }
        

        this.model = model;
    }
        
    /**
     * Duplicate names are not replaced: the first item stays and the new one is dropped with only
     * a warning.
     */
    protected void addDataItem(DataItem dataItem) {
        if (!dataItemList.containsKey(dataItem.getName())) {
            dataItemList.put(dataItem.getName(), dataItem);
        }
        else {
            log.warn("trying to add a data item that already exists");
        }
    }

    /**
     * Creates the item on first use, so callers need not register names in advance. The change
     * time is stamped only after setData returns; if setData throws, the timestamp is left
     * unchanged.
     */
    protected void updateDataItem(String name, DataType data) throws DataItemException {
         DataItem dataItem = (DataItem) dataItemList.get(name);
         if (dataItem == null) {
             log.info("Adding a non existant data item to: " + getIdentifier()); 
             dataItem = new DataItem(name);
             addDataItem(dataItem);
         }
         dataItem.setData(data);
         updateLastDeviceChangeMillis();
         log.debug("Updated device data item " + getIdentifier() + " - " + name);
    }
    
    /**
     * The item exists after updateDataItem returns, so setDataItemPostInterval cannot fail on a
     * missing name here.
     */
    protected void updateDataItem(String name, DataType data, int postInterval) throws DataItemException {
        updateDataItem(name, data);
        setDataItemPostInterval(name, postInterval);
    }
           
    /**
     * Unlike updateDataItem, this does not create a missing item; it throws instead.
     */
    protected void setDataItemPostInterval(String name, int postInterval) throws DataItemException {
        DataItem dataItem = (DataItem)dataItemList.get(name);
        if(dataItem == null) {
            log.error("Data item " + name + " does not exist in " + toString());
            throw new DataItemException("DataItem  does not exist");
        }
        dataItem.setPostInterval(postInterval);
    }
    

    protected void addEvent(Event event) {
        addEvent(event, false);
    }

    /**
     * With addCurrentData true, the event gets a clone of every current data item, so later
     * updates do not alter the snapshot; a clone failure is logged and that item is left out. A
     * null event is rejected before the timestamp is touched.
     */
    protected void addEvent(Event event, boolean addCurrentData) {
        if (event == null) {
            log.error("Cannot add null event");
            return;
        }
        log.debug("Adding Event: " + event.toString() + " to " + getIdentifier());
        
        if(addCurrentData) {
                log.debug("Adding data to event: " + event.toString());
                for (Enumeration e = dataItemList.elements() ; e.hasMoreElements() ;) {
                        DataItem dataItem = (DataItem) e.nextElement();
                        try {
                            event.addDataItem((DataItem)dataItem.clone());
                        } catch(Exception ex) {
                            log.error(ex);
                        }
                }
        }
        
        // Locked because getXML and cleanupPostingEvents iterate this list under the same lock; an
        // add during their iteration would make the Vector iterator throw
        // ConcurrentModificationException.
        synchronized(eventList) {
            eventList.add(event);
        }

        updateLastDeviceChangeMillis();
    }
    
    protected void updateLastDeviceChangeMillis() {
        lastDeviceChangeMillis = System.currentTimeMillis();
    }
    
    /**
     * Second half of the posting cycle. getXML marks listed events STATE_POSTING. On success they
     * are removed; otherwise they go back to STATE_UNPOSTED to be sent again. Events added after
     * getXML are still STATE_UNPOSTED and are left alone.
     */
    protected void cleanupPostingEvents(boolean postSuccessfull) {
        synchronized (eventList) {
            for (Iterator it = eventList.iterator(); it.hasNext();) {
                Event event = (Event)it.next();
                if (event.postState == Event.STATE_POSTING) {
                    if (postSuccessfull) {
                        log.debug("Removing posted event: " + event.toString() + " from " + toString());
                        it.remove();
                    }
                    else {
                        log.debug("Resetting unposted event: " + event.toString() + " from " + toString());
                        event.postState = Event.STATE_UNPOSTED;
                    }
                }                
            }
        }
    }

    /**
     * Resets only each item's since-last-post counter; the item values stay as they are.
     */
    protected void resetDataItems() {
        for (Enumeration e = dataItemList.elements() ; e.hasMoreElements() ;) {
            DataItem dataItem = (DataItem) e.nextElement();
            dataItem.resetMillisSinceLastPost();
        }
    }
   
   
    /**
     * Returns clones, so callers cannot change the live items; an item whose clone throws is
     * logged and omitted.
     */
    public Vector getDataItemListCopy() {
        Vector copy = new Vector();
        
        for (Enumeration e = dataItemList.elements() ; e.hasMoreElements() ;) {
            DataItem dataItem = (DataItem) e.nextElement();
            
            try {
                copy.add(dataItem.clone());
            }
            catch(Exception ex) {
                log.error(ex);
            }
        }
        return copy;
    }
    
    /**
     * Clones are made while holding the list lock, giving a consistent snapshot against concurrent
     * adds and cleanup.
     */
    public Vector getEventListCopy() {
        Vector copy = new Vector();
        Event event = null;
        synchronized (eventList) {
            for (Iterator it = eventList.iterator(); it.hasNext();) {
                event = (Event)it.next();
                copy.add(event.clone());
            }
        }
        return copy;
    }

    /**
     * Counts every event in the list, including those marked STATE_POSTING.
     */
    protected int getNumUnpostedEvents() {
        return eventList.size();
    }
    
    /**
     * Side effect: every event written here is marked STATE_POSTING, and cleanupPostingEvents
     * must follow to remove or reset them. An event whose XML fails stays STATE_UNPOSTED. Item
     * errors are logged and skipped, so the list may be partial.
     */
    protected Element getXML() {
        
        Element root = new Element("Device");
        root.setAttribute("Identifier", getIdentifier());
        // The model attribute is the device model with the RMSDevice singleton's source model
        // appended directly, with no separator. An empty data item table or event list leaves out
        // the matching child element.
        root.setAttribute("Model", getModel()+RMSDevice.getRMSDevice().getSourceModel());

        if (dataItemList.size() > 0) {
            Element dataItemListElement = new Element("DataItemList");
                        for (Enumeration e = dataItemList.elements() ; e.hasMoreElements() ;) {
                try {
                    DataItem dataItem = (DataItem) e.nextElement();
                    Element dataItemElement = dataItem.getXML();
                    // Items that produce no XML are skipped rather than added as empty elements.
                    if (dataItemElement != null) {
                        dataItemListElement.addContent(dataItemElement);
                    }
                } catch (Throwable xe) {
                    log.error("Error creating DataItemList XML", xe);
                }            
            }
            
            root.addContent(dataItemListElement);
        }
        
        // The size check is outside the lock, so an event added to an empty list right after it is
        // not listed and stays unposted until the next getXML.
        if (eventList.size() > 0) {
            Element eventListElement = new Element("EventList");
            synchronized (eventList) {
                for (Iterator it = eventList.iterator(); it.hasNext();) {
                    try {
                        Event event = (Event)it.next();
                        eventListElement.addContent(event.getXML());
                        log.debug("Setting event " + event.toString() + " to STATE_POSTING");
                        event.postState = Event.STATE_POSTING;
                    } catch (Throwable e) {
                        log.error("Error creating EventList XML", e);
                    }   
                }
            }
            root.addContent(eventListElement);
        }
        
        return root;
    }
    
    /**
     * Equality uses only identifier and model; data items and events are ignored.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Device) {
            Device lTest = (Device)obj;
            
            boolean lEquals = true;
            
            if (identifier == null) {
                lEquals = lEquals && (lTest.identifier == null);    
            } else {
                lEquals = lEquals && identifier.equals(lTest.identifier);                
            }            

            if (model == null) {
                lEquals = lEquals && (lTest.model == null);    
            } else {
                lEquals = lEquals && model.equals(lTest.model);                
            }            

            return lEquals;
        }
        
        return false;
    }
    
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("[Device]:");
        buff.append(" identifier=").append(getIdentifier());
        buff.append(" model=").append(getModel());
        return buff.toString();
    }

    protected long getMillisSinceLastDeviceChange() {
        return System.currentTimeMillis() - lastDeviceChangeMillis;
    }
}
