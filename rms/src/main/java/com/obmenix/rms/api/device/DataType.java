package com.obmenix.rms.api.device;

/**
 * <p>Title: DataType.java</p>
 * <p>Description:  Base class for polled device data sent to hub</p>
 */

public abstract class DataType
{
  /**
   * @return The data type of this data (e.g. "string", "integer").
   */
  public abstract String getDataTypeString();

  /**
   * @return Human-readable string of the data
   */
  public abstract String getDataAsString();
  
  /**
   * Clones the object.
   * @return Clone object
   */
  public abstract Object clone();
  
  /**
   * Gets string representation of object
   * @return String representation of object
   */
  public abstract String toString();

}
