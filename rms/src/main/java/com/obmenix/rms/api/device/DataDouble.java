package com.obmenix.rms.api.device;

/**
 * <p>Title: DataDouble.java</p>
 * <p>Description: Encapsulate doubles as data types in RMS</p>
 */

public class DataDouble extends DataType
{

  /**Data*/
  private double data;
  
  /**XML representation*/
  public static final String XML_TYPE = "double";
  
  /**
   * Double data.
   * @param data data to encapsulate.
   */
  public DataDouble(double data)
  {
    this.setData(data);
  }
  
  /**
   * @see com.obmenix.rms.api.device.DataType#getDataAsString()
   */
  public String getDataAsString()
  {
    // Large or small values use exponent form, for example 10000000 prints "1.0E7", and NaN prints
    // "NaN".
    return Double.toString(data);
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
  public double getData( )
  {
    return data;
  }
  /**
   * Set data for this item.
   * @param data The data to set.
   */
  public void setData( double data )
  {
    this.data = data;
  }
  
  /**
   * Return clone of this object.
   */
  public Object clone( )
  {
    // The clone copies the primitive value, so it shares no state with this object.
    DataDouble data = new DataDouble( getData( ) );
    return data;
  }

  /**
   * Return if items are equal.
   */
  public boolean equals( Object obj )
  {
    boolean retValue = false;

    if ( obj instanceof DataDouble )
    {
      DataDouble dataObj = (DataDouble)obj;
      // Primitive ==, so NaN never equals itself and 0.0 equals -0.0.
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
    buff.append( "[DataDouble]:" );
    buff.append( " type=" ).append( getDataTypeString( ) );
    buff.append( " data=" ).append( getDataAsString( ) );
    return buff.toString( );
  }

}
