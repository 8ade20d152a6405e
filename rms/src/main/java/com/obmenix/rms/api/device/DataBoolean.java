package com.obmenix.rms.api.device;

/**
 * <p>Title: DataBoolean.java</p>
 * <p>Description: Encapsulate booleans as data types in RMS</p>
 */

public class DataBoolean extends DataType
{

  /**Data*/
  private boolean data;
  
  /**XML representation*/
  public static final String XML_TYPE = "boolean";
  
  /**
   * Boolean data.
   * @param data data to encapsulate.
   */
  public DataBoolean(boolean data)
  {
    this.setData(data);
  }
  
  /**
   * @see com.obmenix.rms.api.device.DataType#getDataAsString()
   */
  public String getDataAsString()
  {
    // The value is always lowercase "true" or "false". This is the text DataItem writes as element
    // content.
    return data ? "true" : "false";
  }

  /**
   * @see com.obmenix.rms.api.device.DataType#getDataTypeString()
   */
  public String getDataTypeString()
  {
    // This value becomes the DataType attribute of the DataItem XML element.
    return XML_TYPE;
  }
  
  /**
   * Return data.
   * @return Returns the data.
   */
  public boolean getData( )
  {
    return data;
  }
  /**
   * Set data for this item.
   * @param data The data to set.
   */
  public void setData( boolean data )
  {
    this.data = data;
  }
  /**
   * Return clone of this object.
   */
  public Object clone( )
  {
    // The clone holds a fresh copy of the primitive value, so it shares no state with this object.
    DataBoolean data = new DataBoolean( getData( ) );
    return data;
  }
  
  /**
   * Return if items are equal.
   */
  public boolean equals( Object obj )
  {
    boolean retValue = false;

    // instanceof also rejects null, so equals(null) returns false.
    if ( obj instanceof DataBoolean )
    {
      DataBoolean dataObj = (DataBoolean)obj;
      retValue = this.data == dataObj.data;
    }

    return retValue;
  }

  /**
   * Get string.
   * @return String representation of object.
   */
  public String toString( )
  {
    StringBuffer buff = new StringBuffer( );
    buff.append( "[DataBoolean]:" );
    buff.append( " type=" ).append( getDataTypeString( ) );
    buff.append( " data=" ).append( getDataAsString( ) );
    return buff.toString( );
  }

}
