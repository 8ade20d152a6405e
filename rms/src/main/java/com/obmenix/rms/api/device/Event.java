package com.obmenix.rms.api.device;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Category;
import org.jdom.Element;

/**
 * An Event represents an error like condition that occurs on a device.
 * The Event class has code (a string), a description (a string), severity
 * level (see the constants) and data items associated with it.
 */
public class Event {    
	private static Category log = Category.getInstance( Event.class );
	
	private String code;
	private String description;
	private int severity;
	
    /**
     * getXML sets this to STATE_POSTING. Device.cleanupPostingEvents then removes the event on
     * success, or sets it back to STATE_UNPOSTED on failure.
     */
    protected int postState; // the posting state (one of the STATE_ constants)
    
    /** the list of data items */
    protected Hashtable dataItemList = new Hashtable();            
	
	/**
	 * The levels are contiguous from 1 to 4, and setSeverity checks only the first and last. A new
	 * level must either stay inside that range or the bounds must change.
	 */
	public static final int SEVERITY_UNKNOWN = 1;
	public static final int SEVERITY_INFORMATIONAL = 2;
	public static final int SEVERITY_WARNING = 3;
	public static final int SEVERITY_SEVERE = 4;	

	protected static final int STATE_UNPOSTED = 0; // event has not been posted yet
	protected static final int STATE_POSTING = 1; // event is being posted

	/**
	 * Constructs an Event object
	 * @param code the event code (cannot be null)
	 * @param description the event description (cannot be null). This description will be visible by the users
	 * @param severity the event severity, use the constants
	 * @throws InvalidDataException if the code or description strings are not valid, or if
	 * the severity type is not valid
	 */
	public Event( String code, String description, int severity) throws InvalidDataException {
		// Every new event, including every clone, starts unposted.
		postState = Event.STATE_UNPOSTED;
		setCode( code );
		setDescription( description );		
		setSeverity( severity );
	}

	/**
	 * Gets the code
	 * @return the code
	 */	
	public String getCode() {
		return code;
	}
	
	/**
	 * Sets the code
	 * @param code the code (cannot be null)
	 * @throws InvalidDataException if the code is not valid
	 */
	public void setCode( String code ) throws InvalidDataException {
		String reason;
        // The code is written to the "Code" attribute, so only valid XML character data is
        // accepted.
        if ( (reason = org.jdom.Verifier.checkCharacterData( code )) != null) {
            throw new InvalidDataException( "Bad Event code data: " + reason );
        }
        this.code = code;
	}	
		
	/**
	 * Gets the event description
	 * @return the description
	 */	
	public String getDescription() {
		return description;
	}
	
	/**
	 * Sets the description
	 * @param description the description (cannot be null)
	 * @throws InvalidDataException if the description is not valid
	 */
	public void setDescription( String description ) throws InvalidDataException {
        String reason;
        // The description is written to the "Description" attribute, so the same XML check as for
        // the code applies.
        if ( (reason = org.jdom.Verifier.checkCharacterData( description )) != null) {
            throw new InvalidDataException( "Bad Event description data: " + reason );
        }
        this.description = description;			
	}	
		
	/**
	 * Gets the event severity
	 * @return the severity (see the constants)
	 */	
	public int getSeverity() {
		return severity;
	}

	/** Sets the event's severity
	 * @param severity the severity (see the constants)
	 * Valid values are:
	 * <UL>
	 * <LI>Event.SEVERITY_UNKNOWN
	 * <LI>Event.SEVERITY_INFORMATIONAL
	 * <LI>Event.SEVERITY_WARNING
	 * <LI>Event.SEVERITY_SEVERE
	 * </UL>
	 * <B>NOTE:</B> see the constants in the Event class
	 * @throws InvalidDataException if the severity level is not one of the above
	 */
	public void setSeverity( int severity ) throws InvalidDataException {
        // Accepts exactly 1 to 4. For example, 0 or 5 is rejected.
        if ( severity < Event.SEVERITY_UNKNOWN || severity > Event.SEVERITY_SEVERE ) {
            throw new InvalidDataException( "Invalid event severity: " + severity );
        }
        this.severity = severity;	
	}	
	
	   /**
    * Adds a DataItem object to the list of data items of this event
    * @param dataItem the data item to be added
    */
    public void addDataItem(DataItem dataItem) throws DataItemException {
        // A duplicate name is logged and the first item is kept. The item is stored as given, so
        // later changes to it show up here.
        if ( !dataItemList.containsKey( dataItem.getName() )) {
          dataItemList.put( dataItem.getName(), dataItem );
        } else {
          log.warn( "data item already exists in event" );
        }
    }
    
    /**
     * Adds a data item to the Event
     * @param dataName the name of the data element
     * @param data the data
     * @throws DataItemException if there is something wrong with the data name or data
     */
    public void addDataItem( String dataName, DataType data ) throws DataItemException {
        // DataItem construction or setData may throw DataItemException, and then nothing is added.
        DataItem dataItem = new DataItem( dataName );
        dataItem.setData( data );
        addDataItem( dataItem );
    }    
    
	/**
	 * Building the XML also marks the event STATE_POSTING. Any call, even one only for logging,
	 * lets a later successful cleanup remove the event.
	 */
	protected Element getXML() {
		Element root = new Element( "Event" );

        root.setAttribute("Code", getCode() );
        // Severity is written as a decimal string; for example, SEVERITY_WARNING gives "3".
        root.setAttribute("Severity", getSeverity() +"" );
        root.setAttribute("Description", getDescription());
        
        if ( dataItemList.size() > 0 ) { 
            for (Enumeration e = dataItemList.elements(); e.hasMoreElements();) {
                try {
                    DataItem dataItem = (DataItem) e.nextElement();
                    // Item elements go directly under Event, with no list wrapper. A failing item
                    // is logged and skipped.
                    root.addContent( dataItem.getXML() );
                } catch (Throwable xe) {
                    log.error("Error creating Event DataItem XML", xe);
                }
            } 
        }
        
		// set state to STATE_POSTING
		postState = Event.STATE_POSTING;	
        return root;
	} 
	

	/** 
	 * Gets a copy of the event's code, description and severity.
	 * The data items are not copied.
	 * @return a copy of the event, or null if it could not be created
	 */
	public Object clone() {
	  // The copy is STATE_UNPOSTED and has no data items, whatever state this event is in.
	  Event event = null;
	  try {
		event = new Event( getCode(), getDescription(), getSeverity() );
	  } catch ( InvalidDataException ie ) {
	      log.error( "Error cloning Event.", ie );
	  }
	  return event;
	}
	
	/**
	 * Gets a printable representation of the event
	 * @return a printable representation of the event
	 */
	 public String toString() {
	  StringBuffer buff = new StringBuffer();
	  buff.append( "[Event]:" );
      buff.append( " code=" ).append(getCode());  
	  buff.append( " severity=" ).append(getSeverity());  
	  buff.append( " description=" ).append(getDescription()); 

	  return buff.toString();
	} 
	
		
	/**
	 * Tests for equality
	 * @return if false, false is returned, else only true will be returned
	 *
	 */	
		public boolean equals(Object obj) {
			// Compares code, description and severity. Post state and data items are ignored.
			if( obj instanceof Event ) {
			 	Event lTest = (Event)obj;
				boolean lEquals = true;
				if( this.code == null ) {
					lEquals = lEquals && lTest.code == null;
				} else {
					lEquals = lEquals && ( this.code.equals(lTest.code) );
				}	
				if( this.description == null ) {
					lEquals = lEquals && lTest.description == null;
				} else {
					lEquals = lEquals && ( this.description.equals(lTest.description) );
				}	
				
				lEquals = lEquals && ( this.severity == lTest.severity );
				
							   
				return lEquals;
			} else {
				return false;
			}
		} 
	
}
