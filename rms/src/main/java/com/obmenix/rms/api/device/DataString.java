package com.obmenix.rms.api.device;

import org.jdom.Verifier;

/**
 * <p>Title: DataString.java</p>
 * <p>Description: Encapsulate Strings as data types in RMS, performing necessary
 * validation of the data itself</p>
 */

public class DataString extends DataType
{

  /**Data*/
  private String data;

  /**XML representation*/
  public static final String XML_TYPE = "string";
  
  /** The max size of the string; longer data is truncated.*/ 
  private static final int MAX_STRING_SIZE = 1000;
  
  /**
   * String data.
   * @param data data to encapsulate.
   * @throws InvalidDataException thrown providing bad data
   */
  public DataString(String data) throws InvalidDataException
  {
    this.setData(data);
  }
  
  /**
   * @see com.obmenix.rms.api.device.DataType#getDataAsString()
   */
  public String getDataAsString()
  {
    return data;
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
  public String getData( )
  {
    return data;
  }
  /**
   * Set data for this item.
   * @param data The data to set.
   * @throws InvalidDataException thrown providing bad data
   */
  public void setData( String data ) throws InvalidDataException
  {
    // Both checks run before assignment, so rejected input leaves the previous value in place.
    if ( data == null )
      throw new InvalidDataException( "DataString data cannot be null" );
    String reason;
    if ( ( reason = Verifier.checkCharacterData( data ) ) != null )
      throw new InvalidDataException( "Bad DataString data : " + reason );
    this.data = data;
    
    // Truncation happens after validation. For example, a 1500-character string keeps its first
    // 1000 characters.
    if (this.data.length() > MAX_STRING_SIZE) {
      this.data = this.data.substring(0, MAX_STRING_SIZE);
    }
  }

  /**
   * Return if items are equal.
   * @param obj The object to compare this one to
   */
  public boolean equals( Object obj )
  {

    if ( obj instanceof DataString )
    {
      DataString lTest = (DataString) obj;

      boolean lEquals = true;
      // setData rejects null, so data is never null once constructed.
      if ( data == null )
        lEquals = lEquals && lTest.data == null;
      else
        lEquals = lEquals && data.equals( lTest.data );

      return lEquals;
    }
    else
      return false;
  }

  /**
   * Return clone of this object.
   */
  public Object clone( )
  {
    DataString data = null;
    try
    {
      // getData already passed setData's checks, so re-validation succeeds. If it did not, the
      // empty catch would make clone return null.
      data = new DataString(this.getData( ));
    }
    catch (InvalidDataException ie)
    {
    }
    return data;
  }

  /**
   * Get string.
   * @return String representation of object.
   */
  public String toString( )
  {
    StringBuffer buff = new StringBuffer( );
    buff.append( "[DataString]:" );
    buff.append( " type=" ).append( getDataTypeString( ) );
    buff.append( " data=" ).append( getDataAsString( ) );
    return buff.toString( );
  }

}
