package com.obmenix.rms.api;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Points the library at settings of a test's own: a folder with the given rms-api.properties
 * lines and the shipped log4j.properties, named by com.obmenix.rms.api.propLocation.
 */
public class TestSettings {

    public static final String PROP_LOCATION = "com.obmenix.rms.api.propLocation";

    public static void use(String... lines) throws Exception {
        File dir = Files.createTempDirectory("rms-settings").toFile();
        PrintWriter out = new PrintWriter(new File(dir, "rms-api.properties"), "ISO-8859-1");
        for (String line : lines) {
            out.println(line);
        }
        out.close();
        InputStream log4j = TestSettings.class.getResourceAsStream("log4j.properties");
        Files.copy(log4j, new File(dir, "log4j.properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty(PROP_LOCATION, dir.toURI().toString());
    }

    public static void clear() {
        System.clearProperty(PROP_LOCATION);
    }
}
