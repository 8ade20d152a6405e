package com.obmenix.rms.api;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Category;

public class Util {
    private static Category log = Category.getInstance(Util.class);

    //Don't want to instantiate
    private Util() {
    }
    
    /**
     * Long arithmetic with no overflow check, e.g. 5 minutes gives 300000 ms.
     */
    public static long convertMinutesToMillis(long minutes) {
        return MILLIS_PER_MINUTE * minutes;
    }
    
    public static long convertMillisToMinutes(long millis) {
        // Rounds to the nearest minute rather than truncating. For example, 90000 ms gives 1.5 and
        // becomes 2, while 29999 ms becomes 0.
        return Math.round(millis / 60.0 / 1000.0);
    }
    
    public static long convertHoursToMillis(long hours) {
        return MILLIS_PER_MINUTE * MINUTES_PER_HOUR * hours;
    }    
    
    public static long convertDaysToMillis(long days) {
        // One day is 24 hours of 3600000 ms each, so 1 day gives 86400000 ms.
        return convertHoursToMillis(HOURS_PER_DAY) * days;
    }
    
    public static Properties loadPropertyFile(String file) throws Exception {
        Properties oReturn = new Properties();
        // The system property is a path prefix joined directly to the file name. With the empty
        // default, the name is resolved by Class.getResource, relative to this class's package
        // unless it starts with "/".
        String sLocationFromProps = System.getProperty(PROPERTY_FILE_PATH_STRING, RELATIVE_PATH_DEFAULT);                     
        String sFile = sLocationFromProps + file;
        log.info("Loading properties from: " + sFile);
        log.debug("Absolute properties file path: " + new Util().getClass().getResource(sFile));
        
        InputStream resource = new Util().getClass().getResourceAsStream(sFile);
        BufferedInputStream input = resource == null ? null : new BufferedInputStream(resource);
        if (input == null) {
            throw new FileNotFoundException("Could not find properties file: " + sFile);
        }
        
        try {
            oReturn.load(input);
        } finally {
            input.close();
        }
        return oReturn;    
    }
    
    public static String getSafeXMLString(String str, boolean decode) {
        String[] saXMLEquivalent = {"&amp;", "&apos;", "&quot;", "&lt;", "&gt;"};
        String[] saSpecialChars = {"&", "'", "\"", "<", ">"};
                
        int iPos = -1;
        String sFind;
        String sReplace;
        String newStr = "";
        boolean bFound = false;
        
        // Ampersand comes first in both arrays. When encoding, the "&" inside the later entities
        // is added after the "&" pass is done and is not escaped a second time. Decoding walks
        // the arrays backwards, so "&amp;" comes last and the "&" it gives starts no entity.
        for (int i = 0; i < saXMLEquivalent.length; i++) {
            if (decode) {
                sFind = saXMLEquivalent[saXMLEquivalent.length - 1 - i];
                sReplace = saSpecialChars[saSpecialChars.length - 1 - i];
            }
            else {
                sFind = saSpecialChars[i];
                sReplace = saXMLEquivalent[i];
            }
            
            // Each search starts one past the previous match, so an inserted "&amp;" is not
            // matched again by its own "&". Decoding "&amp;amp;" gives "&amp;" in one pass, not
            // "&".
            do {                
                iPos++;
                iPos = str.indexOf(sFind,iPos);

                if (iPos > -1) {
                    newStr += str.substring(0,iPos) + sReplace + str.substring(iPos+sFind.length(),str.length());
                    bFound = true;
                    
                    str = newStr;
                    newStr = "";
                }
                else {
                    bFound = false;
                }

            } while (bFound);
        }
        return str;
    }


   private static final String PROPERTY_FILE_PATH_STRING = "com.obmenix.rms.api.propLocation";
   private static final String RELATIVE_PATH_DEFAULT = "";
   private static final long MILLIS_PER_MINUTE = 60 * 1000;
   private static final long MINUTES_PER_HOUR = 60;
   private static final long HOURS_PER_DAY = 24;
}
