package com.obmenix.rms.api.device;

import org.apache.log4j.Category;
import org.jdom.Element;
import org.jdom.Verifier;

/**
 * <p>Title: DataItem.java</p>
 * <p>Description: Encapsulate item to be polled by RMS</p>
 */

public class DataItem implements Cloneable
{

  private static Category log = Category.getInstance(DataItem.class);

  /**Name of this data item*/
  private String name = null;
  
  /**Data for this item*/
  private DataType data;
  
  /**Time when last posted update*/
  private long lastPostMillis = 0;
  
  /**Interval between post update*/
  private int postInterval = POST_INTERVAL_FAST;

  /**Post data at the RMSDevice fast data item interval*/
  public static final int POST_INTERVAL_FAST = 1;
  /**Post data at the RMSDevice medium data item interval*/
  public static final int POST_INTERVAL_MEDIUM = 2;
  /**Post data at the RMSDevice slow data item interval*/
  public static final int POST_INTERVAL_SLOW = 3;

  /**
   * Data item constructor
   * @param name name of data item
   * @throws DataItemException thrown if bad name
   */
  public DataItem( String name ) throws DataItemException
  {
    // A non-empty name is required. Verifier returns null when every character is legal XML text,
    // and otherwise returns a reason.
    if ( null == name || 0 == name.length( ) )
      throw new DataItemException( "Cannot have empty or null data item name" );

    String reason;
    if ( ( reason = Verifier.checkCharacterData( name ) ) != null )
      throw new DataItemException( "Bad DataItem name: " + reason );

    this.name = name;
  }

  /**
   * @return Returns the name.
   */
  public String getName( )
  {
    return name;
  }
  
  /**
   * @return number of milliseconds since this data was posted to the hub.  Before
   * the first post this is the number of milliseconds since the epoch.
   */
  protected long getMillisSinceLastPost()
  {
    // While lastPostMillis is 0 this equals the current epoch time, so a new or reset item passes
    // any interval check on its first getXML.
    long diff = (System.currentTimeMillis() - lastPostMillis);
    return diff;
  }
  
  /**Updates the time that the data was last posted*/
  protected void updateMillisSinceLastPost()
  {
    lastPostMillis = System.currentTimeMillis();
  }
  
  /**Resets the time since the data was last posted*/
  protected void resetMillisSinceLastPost()
  {
    // Resetting to 0 makes the next getXML post regardless of the interval.
    lastPostMillis = 0;
  }
  
  /**
   * @return XML version of element.  returns null if invalid or not data to
   * published (i.e. does not pass the correct time threshold before post.)
   */
  protected Element getXML() 
  {
    Element root = null;
    boolean buildElement = false;
    
    // determine if the DataItem should be posted based on postInterval
    RMSDevice rmsDevice = RMSDevice.getRMSDevice();
    // setPostInterval keeps the value within 1 to 3. Any other value posts on every call.
    switch (this.getPostInterval()) {
    case POST_INTERVAL_FAST:
        // The comparison is strict: with a 60000 ms interval, an item posted exactly 60000 ms ago
        // is held back.
        if (this.getMillisSinceLastPost() > rmsDevice.getFastDataItemInterval()) {
          buildElement = true;
        }
        break;
    case POST_INTERVAL_MEDIUM:
        if (this.getMillisSinceLastPost() > rmsDevice.getMediumDataItemInterval()) {
          buildElement = true;
        }
        break;
    case POST_INTERVAL_SLOW:
        if (this.getMillisSinceLastPost() > rmsDevice.getSlowDataItemInterval()) {
          buildElement = true;
        }
        break;
    default: 
      buildElement = true;
      break;
    }
    
    // build the XML string
    if (buildElement && data != null)
    {
      // Null data yields null even when the item is due. The post time is updated only after the
      // content is added, so a failure yields null and leaves the item due on the next call.
      try {
        root = new Element("DataItem");
        root.setAttribute("Name", this.getName());
        root.setAttribute("DataType", data.getDataTypeString());
        root.addContent(data.getDataAsString());
        updateMillisSinceLastPost();
      } catch(Throwable t) {
        log.error("Error creating DataItem XML", t);
        root = null;
      }
    }
    
    return root;
  }

  /**
   * @see java.lang.Object#clone()
   */
  public Object clone() throws CloneNotSupportedException
  {
     DataItem dataItem = null;
     try
     {
      // Re-validating the name cannot fail for a constructed item. Data must be set, or
      // getData().clone() throws NullPointerException. lastPostMillis is not copied, so the clone
      // is due on its first getXML.
      dataItem = new DataItem(this.getName());
      dataItem.setData((DataType)getData().clone());
      dataItem.postInterval = postInterval;
      return dataItem;
     }
     catch (DataItemException e1)
     {
       throw new CloneNotSupportedException();
     }
  }

  /**
   * Returns string for debugging.
   * @return String representation of object.
   */
  public String toString( )
  {
    StringBuffer buff = new StringBuffer( );
    buff.append( "[DataItem]:" );
    buff.append( " name=" ).append( this.getName( ) );
    if(getData() != null)
      buff.append( " data=" ).append( getData().toString( ) );
    else
      buff.append( " data=" ).append( "null" );
    buff.append( " postInterval=" ).append( getPostIntervalAsString() );
    return buff.toString( );
  }

  /**
   * Return if items are equal.
   */
  public boolean equals( Object obj )
  {

    if ( obj instanceof DataItem )
    {
      DataItem lTest = (DataItem) obj;

      boolean lEquals = true;
      if ( name == null )
        lEquals = lEquals && lTest.name == null;
      else
        lEquals = lEquals && name.equals( lTest.name );

      if ( data == null )
        lEquals = lEquals && lTest.data == null;
      else
        lEquals = lEquals && data.equals( lTest.data );

      // lastPostMillis is not compared.
      lEquals = lEquals && postInterval == lTest.postInterval;

      return lEquals;
    }
    else
      return false;
  }

  /**
   * @return Returns the data.
   */
  public DataType getData( )
  {
    return data;
  }
  /**
   * @param data The data to set.
   */
  public void setData( DataType data )
  {
    // A change of data type is only logged, not rejected. A null on either side skips the check.
    if ( this.data != null && data != null && data.getClass( ) != this.data.getClass( ) )
      log.warn( "Changing data item data type.  This could cause problems." );
    this.data = data;
  }

  /**
   * @return Returns the interval at which this object is posted to the hub
   */
  public int getPostInterval( )
  {
    return postInterval;
  }
  /**
   * Set post interval for messages sent from the rmsdevice
   * @param postInterval Interval of data posting, must be a sane interval
   * @throws DataItemException Thrown if wrong interval set
   */
  public void setPostInterval( int postInterval ) throws DataItemException
  {
    // bounds checking
    if ((postInterval < POST_INTERVAL_FAST) || (postInterval > POST_INTERVAL_SLOW)) {
      // The accepted range is 1 to 3 inclusive.
      String errorString = "setPostInterval must be > " + POST_INTERVAL_FAST +
          " and < " + POST_INTERVAL_SLOW + "";
      log.error(errorString);
      throw new DataItemException( errorString );
    }
    log.debug( "Changing post interval of " + toString( ) + " to postInterval="
        + getPostIntervalString( postInterval ) );
    this.postInterval = postInterval;
  }

  /**
   * @return String represenation of the Post interval
   */
  public String getPostIntervalAsString()
  {
    return getPostIntervalString(this.getPostInterval());
  }
  
  /**
   * @param postInterval postInterval to get
   * @return String representation of the Post interval
   */
  public static String getPostIntervalString(int postInterval)
  {
    // Any value other than 2 or 3 is reported as "Fast".
    if(postInterval == DataItem.POST_INTERVAL_SLOW)
      return "Slow";
    else if (postInterval == DataItem.POST_INTERVAL_MEDIUM)
      return "Medium";
    else
      return "Fast";
  }

}
