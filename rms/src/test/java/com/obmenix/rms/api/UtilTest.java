/*
 * Checks the time conversions, XML escaping in both directions, and where rms-api.properties is
 * read from; the @After hook removes the settings location one test sets, so later tests read the
 * classpath copy again.
 */
package com.obmenix.rms.api;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class UtilTest {

    @After
    public void clearSettings() {
        TestSettings.clear();
    }

    @Test
    public void convertsTimes() {
        assertEquals(300000L, Util.convertMinutesToMillis(5));
        // 90000 ms is 1.5 minutes and gives 2, while 89999 ms gives 1, so the conversion rounds to
        // the nearest minute rather than truncating or rounding up.
        assertEquals(2L, Util.convertMillisToMinutes(90000));
        assertEquals(1L, Util.convertMillisToMinutes(89999));
        assertEquals(7200000L, Util.convertHoursToMillis(2));
        assertEquals(259200000L, Util.convertDaysToMillis(3));
    }

    @Test
    public void escapesAndUnescapesXml() {
        assertEquals("a&lt;b&amp;c &quot;d&quot; &apos;e&apos;&gt;",
            Util.getSafeXMLString("a<b&c \"d\" 'e'>", false));
        assertEquals("a<b&c \"d\" 'e'>",
            Util.getSafeXMLString("a&lt;b&amp;c &quot;d&quot; &apos;e&apos;&gt;", true));
        // Unescaping makes one pass: the leading &amp; becomes & and the following "amp;" stays as
        // text, so "&amp;amp;" yields "&amp;".
        assertEquals("&amp;", Util.getSafeXMLString("&amp;amp;", true));
    }

    @Test
    public void loadsPropertiesFromTheClasspathOrThePropLocation() throws Exception {
        assertEquals("JavaAPI", Util.loadPropertyFile("rms-api.properties").getProperty("api.sourceModel"));
        TestSettings.use("api.sourceModel=Other");
        Properties properties = Util.loadPropertyFile("rms-api.properties");
        assertEquals("Other", properties.getProperty("api.sourceModel"));
    }
}
