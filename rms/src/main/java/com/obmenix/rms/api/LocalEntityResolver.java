/*
 * Resolves every external entity in a SAX parse to one fixed DTD name, whatever the public and
 * system identifiers. The name is tried first as a class resource, then as a file path, and the
 * first stream opened becomes the InputSource.
 */
package com.obmenix.rms.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Category;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>Title: LocalEntityResolver.java</p>
 */
public class LocalEntityResolver implements EntityResolver
{

  private static Category log = Category.getInstance(LocalEntityResolver.class);
  
	String dtdId;

	String dtdResource;

	String fileName;

	/**
	 * @param fileName
	 *            relative filename of the dtd file
	 */
	public LocalEntityResolver(String fileName)
	{
		this.fileName = fileName;
	}
  
	/**
	 * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String,
	 *      java.lang.String)
	 */
	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException, IOException
	{
		log.info("Loading dtd from: " + fileName);
		InputStream input = null;
		try {
			// A name without a leading slash resolves relative to this class's package; any
			// failure is swallowed so the file lookup still runs.
			input = getClass().getResourceAsStream(fileName);
			if (input != null) {
				log.debug("Absolute dtd file path: " + getClass().getResource(fileName));
			}
		}catch(Throwable t) {}
		if (input == null) {
			try {
				File file = new File(fileName);
				input = new FileInputStream(file);
				log.debug("Absolute dtd file path: " + file.getCanonicalPath());
			}catch(Throwable t) {}
		}
		if (input != null) {
			InputSource isrc = new InputSource(input);
			return isrc;
		}
		// Reached only when both lookups fail.
		throw new IOException("Failed to open dtd: " + fileName);
	}
}
