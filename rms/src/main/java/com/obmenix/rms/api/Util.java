package com.obmenix.rms.api;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * <p>Title: Util.java</p>
 * <p>Description:  Generic static utilities.</p>
 */
public class Util
{

  private static Category log = Category.getInstance(Util.class);
  
  /**
   * Utility class
   */
  private Util()
  { }
  
  /**
   * Converts minutes to milliseconds
   * @param minutes The long amount of minutes to convert
   * @return The long amount of milliseconds
   */
  public static long convertMinutesToMillis(long minutes)
  {
    // For example, 5 minutes gives 5 * 60 * 1000 = 300000 ms.
    return minutes * 60l * 1000l;
  }
  
  /**
   * Converts milliseconds to minutes
   * @param millis The long amount of milliseconds to convert
   * @return The long amount of minutes
   */
  public static long convertMillisToMinutes(long millis)
  {
    // This rounds to the nearest minute: 90000 ms is 1.5 and gives 2, while 89999 ms gives 1.
    return Math.round(millis / 60.0 / 1000.0);
  }
  
  /**
   * Converts hours to milliseconds
   * @param hours The long amount of hours to convert
   * @return The long amount of milliseconds
   */
  public static long convertHoursToMillis(long hours)
  {
    // For example, 2 hours gives 7200000 ms.
    return hours * 60l * 60l * 1000l; 
  }
  
  /**
   * Converts days to milliseconds
   * @param days The long amount of days to convert
   * @return The long amount of milliseconds
   */
  public static long convertDaysToMillis(long days)
  {
    // One day is 86400000 ms, so 3 days gives 259200000 ms.
    return days * convertHoursToMillis(24);
  }

  /**
   * Loads a properties file from either a jar file or a URL.
   * @param file file to load.
   * @return loaded properties
   * @throws Exception if unable to find/read file
   */
  public static Properties loadPropertyFile(String file) throws Exception
  {
    Properties properties = new Properties();
    // The property is a prefix joined to file with no separator, so it must carry its own trailing
    // slash if one is needed. When the property is unset, file is used as given.
    String fileLocation = System.getProperty("com.obmenix.rms.api.propLocation", "");
    String filePath = fileLocation + file;
    log.info("Loading properties from: " + filePath);
    BufferedInputStream input = null;
    // A classpath resource takes precedence. Otherwise the whole path must parse as a URL, or
    // MalformedURLException propagates to the caller.
    if (new Util().getClass().getResource(filePath) != null)
    {
      log.debug("Absolute properties file path: " + new Util().
        getClass().getResource(filePath).toString());
      input = new BufferedInputStream(new Util().getClass().getResourceAsStream(filePath));
    }
    else
    {
      log.debug("Using URL to load properties file");
      URL fileUrl = new URL(filePath);
      log.debug("URL of properties file: " + fileUrl.toString());
      input = new BufferedInputStream(fileUrl.openStream());
    }
    if (input == null)
      throw new FileNotFoundException("Could not find properties file: " + filePath);
    try {
      properties.load(input);
    } finally {
      input.close();
    }
    return properties;
  }

  /**
   * Replaces illegal XML characters with their appropriate XML character.
   * @param str String to be converted
   * @param decode Should encode of decode into XML string
   * @return String with XML characters replaced.
   */
  public static String getSafeXMLString(String str, boolean decode) {
    // The two arrays are parallel by index. "&" must stay first so the ampersands added by later
    // replacements are not escaped again. For example, "a<b&c" encodes to "a&lt;b&amp;c". Decoding
    // walks them backwards, so "&amp;" comes last and the "&" it gives starts no entity. A null
    // str throws NullPointerException.
    String[] saXMLEquivalent = new String[]{"&amp;", "&apos;", "&quot;", "&lt;", "&gt;"};
    String[] saSpecialChars = new String[]{"&", "\'", "\"", "<", ">"};
    int iPos = -1;
    // search for xml string and replace with the special char
    // for each position in saXMLEquivalent
    for (int i=0; i < saXMLEquivalent.length; i++) {
      boolean bFound;
      String newStr = "";
      String sFind, sReplace;

      if (decode == true) {
        sFind = saXMLEquivalent[saXMLEquivalent.length - 1 - i];
        sReplace = saSpecialChars[saSpecialChars.length - 1 - i];
      } else {
        sFind = saSpecialChars[i];
        sReplace = saXMLEquivalent[i];
      }
      // continue until string is done
      do {
        // The search resumes one past the last match start, so the inserted text, such as "&amp;"
        // for "&", is not matched again. After a miss iPos is -1, and this increment restarts the
        // next entry at 0.
        iPos++;
        iPos = str.indexOf(sFind, iPos);
        // if the string was found then continue
        if (iPos > -1) {
          newStr = newStr + str.substring(0, iPos) + sReplace +
              str.substring(iPos+sFind.length(), str.length());
          str = newStr;
          newStr = "";
          bFound = true;
        } else { // nothing found so break out and go to next special char
          bFound = false;
        }
      } while (bFound == true);
    }
    return str;
  }

}
