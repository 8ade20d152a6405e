package com.obmenix.rms.api.device;

/**
 * <p>Title: DataLong.java</p>
 * <p>Description: Encapsulate longs as data types in RMS</p>
 */

public class DataLong extends DataType
{

  /**Data*/
  private long data;
  
  /**XML representation*/
  public static final String XML_TYPE = "long";
  
  /**
   * Long data.
   * @param data data to encapsulate.
   */
  public DataLong(long data)
  {
    this.setData(data);
  }
  
  /**
   * @see com.obmenix.rms.api.device.DataType#getDataAsString()
   */
  public String getDataAsString()
  {
    // This gives plain decimal text without exponent form, for example -42 gives "-42".
    return "" + data;
  }

  /**
   * @see com.obmenix.rms.api.device.DataType#getDataTypeString()
   */
  public String getDataTypeString()
  {
    return XML_TYPE;
  }
  
  /**
   * Return data.
   * @return Returns the data.
   */
  public long getData( )
  {
    return data;
  }
  /**
   * Set data for this item.
   * @param data The data to set.
   */
  public void setData( long data )
  {
    this.data = data;
  }
  /**
   * Return clone of this object.
   */
  public Object clone( )
  {
    // The clone copies the primitive value, so it shares no state with this object.
    DataLong data = new DataLong( getData( ) );
    return data;
  }
  
  /**
   * Return if items are equal.
   */
  public boolean equals( Object obj )
  {
    boolean retValue = false;

    if ( obj instanceof DataLong )
    {
      DataLong dataObj = (DataLong)obj;
      // Primitive values are compared directly, so equality is exact.
      retValue = getData() == dataObj.getData();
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
    buff.append( "[DataLong]:" );
    buff.append( " type=" ).append( getDataTypeString( ) );
    buff.append( " data=" ).append( getDataAsString( ) );
    return buff.toString( );
  }

}
