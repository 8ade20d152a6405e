package com.obmenix.rms.api.device;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;
import org.jdom.Element;

/**
 * The Device Class represents a device.
 * <BR><BR>
 * This class will store all the <B>latest</B> data items received for this device and will
 * contain the latest events known by it.
 */
public class Device {    
	private static Category log = Category.getInstance( Device.class );
	
	private String identifier = null;
	private String model = null;
	
	/** stores the latest data Items */
	protected Hashtable dataItemList = new Hashtable();
	/** stores the event list */
	protected Vector eventList = new Vector();

	private long lastDeviceChangeMillis = 0;
	
	/**
	 * Creates a Device
	 * @param identifier the device's identifier (cannot be null)
	 * @param model the device's model (cannot be null)
	 * @throws DeviceException if the identifier or model is null, or the identifier or model
	 * results in invalid XML
	 */
	public Device( String identifier, String model ) throws DeviceException {
		setIdentifier( identifier );
		setModel( model );
    }
    
	/**
	 * Gets the device identifier
	 * @return the device identifier
	 */
	public String getIdentifier() {
		return identifier;
	}
	
	/**
	 * Sets the device identifier
	 * @param identifier the device identifier (cannot be null)
	 * @throws DeviceException if the identifier is null or the identifier
	 * results in invalid XML
	 */
	public void setIdentifier( String identifier ) throws DeviceException {
		// Null is checked before length() so that a null gives a DeviceException rather than a
		// NullPointerException. An empty identifier is refused as well.
		if ( identifier == null ) {
		    throw new DeviceException( "Cannot have null identifier" );
		} else if ( identifier.length() <= 0 ) {
		    throw new DeviceException( "Cannot have 0 length identifier" );
		} 
        String reason;
        // The identifier is written to the "Identifier" attribute in getXML, so only valid XML
        // character data is accepted. A non-null result from the Verifier is the reason it failed.
        if ( (reason = org.jdom.Verifier.checkCharacterData( identifier )) != null) {
            throw new DeviceException( "Invalid Identifier data : " + reason );
        }            
		this.identifier = identifier;
	}
	
	/**
	 *  Gets the device model
	 * @return the device model
	 *
	 */
	public String getModel() {
		return model;
	}
	
	/**
	 * Sets the device model
	 * @param model the device model (cannot be null)
     * @throws DeviceException if the model is null or the model
	 * results in invalid XML
	 */
	public void setModel( String model ) throws DeviceException {
		if ( model == null ) {
		    throw new DeviceException( "Cannot have null model" );
		} else if ( model.length() <= 0 ) {
			throw new DeviceException( "Cannot have 0 length model" );
		}
        String reason;
        // The same rule as for the identifier applies, because the model is written to the "Model"
        // attribute.
        if ( (reason = org.jdom.Verifier.checkCharacterData( model )) != null) {
            throw new DeviceException( "Invalid Model data : " + reason );
        }
		this.model = model;
	}    

	/**
	 * Adds a DataItem object to the list of data items of this device
	 * @param dataItem the data item to be added
	 */
	protected void addDataItem(DataItem dataItem) {
        // Items are keyed by name. A second item with an existing name is logged and dropped, and
        // the first one stays. Use updateDataItem to change the data.
        if ( !dataItemList.containsKey( dataItem.getName() )) {
			dataItemList.put(dataItem.getName(), dataItem);
		} else {
		    log.warn( "trying to add a data item that already exists" );
		}
	}
    
	/**
	 * Updates/adds a DataItem object to the list of data items of this device
	 * @param name the DataItem's name
	 * @param data the DataItem's data
	 */
	protected void updateDataItem(String name, DataType data) throws DataItemException {
		// A name that is not yet known creates a new item, so an update never fails because the
		// name is missing. Every update also stamps the device change time.
		DataItem dataItem = (DataItem) dataItemList.get(name);
		if (dataItem == null) {
		    log.info( "Adding a non existant data item to: " + getIdentifier() );
			dataItem = new DataItem( name );
		    addDataItem( dataItem );
		}
		dataItem.setData( data );
        updateLastDeviceChangeMillis();
		log.debug( "Updated device data item " + getIdentifier() + " - " + name  );
	}
	
	/**
	 * Updates/adds a DataItem object to the list of data items of this device
	 * and sets the postInterval for the data item
	 * @param name the DataItem's name
	 * @param data the DataItem's data
	 * @param postInterval the data item's post interval.  See the
	 * DataItem class for definitions of the postInterval values.
	 */
	protected void updateDataItem(String name, DataType data, int postInterval) throws DataItemException {
		// This must run first. It makes sure the item exists, so setDataItemPostInterval cannot
		// throw for a missing name.
		updateDataItem( name, data );
		setDataItemPostInterval( name, postInterval );	    
	}
	
	/**
	 * Sets the post interval for the data item
	 * @param name the DataItem's name
	 * @param postInterval the post interval
	 */
	protected void setDataItemPostInterval(String name, int postInterval ) throws DataItemException {
		// Unlike updateDataItem, this does not create the item. A missing name is logged and then
		// thrown.
		DataItem dataItem = (DataItem) dataItemList.get( name );
		if (dataItem == null) {
		    log.error( "Data item " + name + " does not exist in " + this.toString() );
			throw new DataItemException( "DataItem  does not exist" );
		}
		
		dataItem.setPostInterval( postInterval );
	}
	
	/**
	 * Adds an event to the device's event list
	 * @param event the event to be added
	 */
	protected void addEvent(Event event) {
      addEvent(event, false);
    }

    /**
     * Adds an event to the device's event list
     * @param event the event to be added
     * @param addCurrentData if true, adds all current data items into the event
     */
    protected void addEvent(Event event, boolean addCurrentData) {
    	// A null event is logged and ignored, and the change time is not touched.
    	if ( event == null ) {
    		log.error( "Cannot add null event" );
    		return;
    	}
		
		log.debug( "Adding Event: " + event.toString() + " to " + getIdentifier() );
      
        if (addCurrentData) {
            log.debug("Adding data to event: " + event.toString());
            // The event gets clones, so later updates to this device's items do not change the
            // data it captured. An item that fails to clone is logged and left out.
            for (Enumeration e = dataItemList.elements(); e.hasMoreElements();) {
                DataItem dataItem = (DataItem) e.nextElement();
                try {
                    event.addDataItem((DataItem) dataItem.clone());
                } catch (Exception ex) {
                    log.error( ex );
                }
            }
        }
      
        // Adds, removals, copies and XML building all lock eventList. This keeps their iterations
        // from seeing concurrent changes.
        synchronized (eventList) {
        	eventList.add(event);
        }

        updateLastDeviceChangeMillis();
	}
	
	protected void updateLastDeviceChangeMillis() {
		lastDeviceChangeMillis = System.currentTimeMillis();	
	}
	
	/**
	 * Cleans up events.  For each event whose posting state is STATE_POSTING:
	 * <BR>
	 * If the post was successful, the event is removed from the list<BR>
	 * If the post was unsuccessful, the posting state is reset to STATE_UNPOSTED<BR> 
	 * @param postSuccessfull true if the post was successful 
	 */
	protected void cleanupPostingEvents( boolean postSuccessfull ) {
		// Only events marked STATE_POSTING by getXML are touched. Events added after the XML was
		// built stay STATE_UNPOSTED, so they survive a successful post.
		synchronized ( eventList ) {
			if ( eventList.size() == 0 ) {
				// nothing to be done
				return;
			}
			
			for ( Iterator it = eventList.iterator(); it.hasNext(); ) {
				Event event = (Event) it.next();
				if ( event.postState == Event.STATE_POSTING ) {
					if ( postSuccessfull ) {
						// remove the event
						log.debug( "Removing posted event: " + event.toString() + " from " + this.toString() );
						// Removal must go through the iterator. Calling eventList.remove inside
						// the loop would throw ConcurrentModificationException.
						it.remove();
					} else {
						// set the event to not posted again
						log.debug( "Resetting unposted event: " + event.toString() + " from " + this.toString() );
						// A failed post is reset so the next getXML sends the event again.
						event.postState = Event.STATE_UNPOSTED;		 
					}
				}
			}				
		}
	}
	
	/**
	 * Resets the data items in this device
	 */
	protected void resetDataItems() {
		// Only each item's time since last post is reset. The data is left as it is.
		for ( Enumeration e = dataItemList.elements(); e.hasMoreElements(); ) {
			DataItem dataItem = (DataItem) e.nextElement();
			dataItem.resetMillisSinceLastPost();
		}
	}

	/**
	 * Returns a COPY of the underlying data item list.  <B>DO NOT</B> assume that the elements
	 * in the vector are the same objects inside this device.  They are copies of the internal
	 * data items
	 * @return a Vector of DataItems .  
	 */
	public Vector getDataItemListCopy() {
	    Vector vector = new Vector();
	    // An item that fails to clone is logged and skipped, so the copy can be shorter than the
	    // list.
	    for ( Enumeration e = dataItemList.elements(); e.hasMoreElements(); ) {
	        DataItem dataItem = (DataItem) e.nextElement();
	        try {
	            vector.add( dataItem.clone() );
	        } catch ( Exception ex ) {
	            log.error( ex );
	        }
	    }
	    return vector;
	}
	

	/**
	 * Returns a COPY of the underlying event list.  <B>DO NOT</B> assume that the elements
	 * in the vector are the same objects inside this device.  They are copies of the internal
	 * events.
	 * @return a Vector of Events .  
	 */
	public Vector getEventListCopy() {
	    Vector vector = new Vector();
		synchronized ( eventList ) {
			for ( Iterator it = eventList.iterator(); it.hasNext(); ) {
				Event event = (Event) it.next();
				// Event.clone copies only code, description and severity. The copies have no data
				// items, are STATE_UNPOSTED, and can be null if cloning fails.
				vector.add( event.clone() );
			}
		}
	    return vector;
	}

	
	/**
	 * Gets the number of unposted (or posted) events in the device's event list  
	 * @return the number of events in the device's event list 
	 */
	protected int getNumUnpostedEvents() {
		// Counts every event in the list, including those that getXML has marked STATE_POSTING.
		return eventList.size();
	}
	
	

	/**
	 * Gets an Xml Element that represents this device
	 * @return the Element representing this device - the element will have all the
	 * data items and events included
	 */
	protected Element getXML() {
		Element root = new Element("Device");
		
		root.setAttribute("Identifier", getIdentifier() );
		// The source model from RMSDevice is appended straight after the model, with no separator.
		root.setAttribute("Model", getModel() + RMSDevice.getRMSDevice().getSourceModel());
				
	    // An empty list produces no DataItemList element at all, not an empty one.
	    if ( dataItemList.size() > 0 ) { 
	        Element dataItemListElement = new Element("DataItemList");
	        for (Enumeration e = dataItemList.elements(); e.hasMoreElements();) {
	            try {
	        	DataItem dataItem = (DataItem) e.nextElement();
	                Element dataItemElement = dataItem.getXML();
	                // Items whose XML is null are skipped. An error in one item is logged and the
	                // rest are still written.
	                if (dataItemElement != null) {
	                    dataItemListElement.addContent(dataItemElement);
	                }
	            } catch (Throwable xe) {
	        	log.error("Error creating DataItemList XML", xe);
	            }
	        }
	        root.addContent(dataItemListElement);
	    }

	    if ( eventList.size() > 0) {	        
	        Element eventListElement = new Element("EventList");
	        
	        // Each serialized event is marked STATE_POSTING, which is the state
	        // cleanupPostingEvents acts on. An event whose XML throws is logged and is not marked
	        // here.
	        synchronized ( eventList ) {	        
	        	for ( Iterator it = eventList.iterator(); it.hasNext(); ) {
	        		try {
	        			Event event = (Event) it.next();
	        			eventListElement.addContent(event.getXML());
	        			log.debug( "Setting event " + event.toString() + " to STATE_POSTING" );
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
 * Tests for equality
 * @return if false, false is returned, else only true will be returned
 *
 */	
	 public boolean equals(Object obj) {
		// Only identifier and model are compared. Data items, events and change time are ignored.
		if( obj instanceof Device ) {
		  	Device lTest = (Device)obj;
			boolean lEquals = true;
			if( this.identifier == null ) {
				lEquals = lEquals && lTest.identifier == null;
			} else {
				lEquals = lEquals && ( this.identifier.equals(lTest.identifier) );
			}	
			if( this.model == null ) {
				lEquals = lEquals && lTest.model == null;
			} else {
				lEquals = lEquals && ( this.model.equals(lTest.model) );
			}	
			return lEquals;
		} else { 
			return false;
		}
	} 

/**
 * returns a string representation of this class
 * @ returns a string representation
 */
	 public String toString() {
	  StringBuffer buff = new StringBuffer();
	  buff.append( "[Device]:" );
	  buff.append( " identifier=" ).append(this.getIdentifier());
	  buff.append( " model=" ).append(this.getModel());
	  return buff.toString();
	}   
	
	/**
	 * If nothing has changed since construction, lastDeviceChangeMillis is 0 and the result is the
	 * full current epoch time in milliseconds.
	 */
	protected long getMillisSinceLastDeviceChange() {
		return System.currentTimeMillis() - lastDeviceChangeMillis;
	}
	
}
