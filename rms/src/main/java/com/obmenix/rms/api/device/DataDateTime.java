package com.obmenix.rms.api.device;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * <p>Title: DataDateTime.java</p>
 * <p>Description: Encapsulate date and time values as data types in RMS</p>
 */

public class DataDateTime extends DataType
{

  /**Data*/
  private Calendar data;
  
  /**XML representation*/
  public static final String XML_TYPE = "datetime";
  
  /**
   * DataDateTime data.
   * @param data data to encapsulate.
   */
  public DataDateTime(Calendar data)
  {
    // A null Calendar is accepted, but formatting it later fails.
    this.setData(data);
  }
  
  /**
   * @see com.obmenix.rms.api.device.DataType#getDataAsString()
   */
  public String getDataAsString()
  {
    // Create an ISO 8601 format timestamp
    return formatISO8601(data);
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
  public Calendar getData( )
  {
    return data;
  }
  /**
   * Set data for this item.
   * @param data The data to set.
   */
  public void setData( Calendar data )
  {
    this.data = data;
  }

  /**
   * Format the Calendar String as an ISO 8601 standard date and time.
   * @param cal Calendar object including date and time.
   * @return A date and time, formatted as an ISO 8601 date and time String.  
   */
  private static String formatISO8601(Calendar cal) 
  {
    // Set up the format.
    MessageFormat iso8601 = new MessageFormat(    
        "{0,time}{1,number,+00;-00}:{2,number,00}");
    DateFormat df = new SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss");

    // Set the calendar's TimeZone GMT
    Calendar tempCal = (Calendar) cal.clone();
    // tempCal is a copy, so the stored Calendar keeps its zone. The instant is taken in the
    // calendar's own zone first, so it stays unchanged.
    tempCal.getTimeInMillis();
    tempCal.setTimeZone(TimeZone.getTimeZone("GMT"));

    // Set the date format's TimeZone to the calendar's offset ( if any ).
    df.setTimeZone(tempCal.getTimeZone());
    // Format 0 is replaced so {0,time} prints the full yyyy-MM-dd'T'HH:mm:ss pattern rather than a
    // locale time.
    iso8601.setFormat(0, df);

    // Get the offset between the desired TimeZone and calendar's GMT offset
    long zoneOff = tempCal.get(Calendar.ZONE_OFFSET) + tempCal.get(Calendar.DST_OFFSET);

    // With GMT both offsets are 0, so the suffix is "+00:00". In general, -330 minutes gives hours
    // -5 (truncated toward zero) and minutes -30, which becomes 30, printed as "-05:30".
    zoneOff /= 60*1000; // convert to minutes

    // Determine the hours
    int zoneHrs = (int) (zoneOff/60);

    // Determine the minutes, and set the zone offset when formatting minutes.
    int zoneMins = (int) (zoneOff%60);
    // Only the hours part carries the sign, so the minutes must be positive.
    if ( zoneMins < 0 ) {
      zoneMins = -zoneMins;
    }
    return iso8601.format(new Object[] { tempCal.getTime(), 
                                         new Integer(zoneHrs), 
                                         new Integer(zoneMins) });
  }

  /**
   * Return if items are equal.
   */
  public boolean equals( Object obj )
  {

    if ( obj instanceof DataDateTime )
    {
      DataDateTime lTest = (DataDateTime) obj;

      boolean lEquals = true;
      // Null data is equal only to another null.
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
    // The clone holds the same Calendar object, so changes to it show in both.
    DataDateTime data = new DataDateTime( getData( ) );
    return data;
  }
  /**
   * Get string.
   * @return String representation of object.
   */
  public String toString( )
  {
    StringBuffer buff = new StringBuffer( );
    buff.append( "[DataDateTime]:" );
    buff.append( " type=" ).append( getDataTypeString( ) );
    buff.append( " data=" ).append( getDataAsString( ) );
    return buff.toString( );
  }

}
