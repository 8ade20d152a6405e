/*
 * Checked exception with an optional message and no added state.
 */
package com.obmenix.rms.api.device;

public class ApiException extends Exception
{
  public ApiException()
  {
    super();
  }

  public ApiException( String msg )
  {
    super( msg );
  }

}
