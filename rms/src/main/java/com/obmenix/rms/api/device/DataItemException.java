/*
 * Raised by DataItem for a bad name or post interval.
 */
package com.obmenix.rms.api.device;

public class DataItemException extends Exception
{
  public DataItemException()
  {
    super();
  }

  public DataItemException( String msg )
  {
    super( msg );
  }

}
