package com.obmenix.rms.api.registration;

import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Utility class used to define a new phone for a company<br>
 */
public class Phone
{
	/** Log4j */
	private static Category log = Logger.getInstance( Phone.class );

	/** The phone number */
	private String number;

	/** The phone type */
	private String type;

	/** Predefined phone type */
	public static final String TYPE_CELL = "Cell";

	/** Predefined phone type */
	public static final String TYPE_FAX = "Fax";

	/** Predefined phone type */
	public static final String TYPE_HOME = "Home";

	/** Predefined phone type */
	public static final String TYPE_OFFICE = "Office";

	/** Predefined phone type */
	public static final String TYPE_PAGER = "Pager";

	/** Predefined phone type */
	public static final String TYPE_OTHER = "Other";

	/**
	 * Constructs a new phone
	 *
	 * @param pNumber The phone number
	 * @param pType The phone type
	 * @throws PhoneException Exception is thrown if the phone cannot be created
	 */
	public Phone( String pNumber, String pType ) throws PhoneException
	{
		// The number is validated first, so a bad number throws before the type is checked and no
		// Phone is created.
		setNumber( pNumber );
		setType( pType );
	}

	/**
	 * Returns a phone number
	 *
	 * @return The phone number
	 */
	public String getNumber()
	{
		return this.number;
	}

	/**
	 * Sets the phone number
	 *
	 * @param pNumber The phone number
	 * @throws PhoneException Thrown if a null or zero length string is passed in
	 */
	public void setNumber( String pNumber ) throws PhoneException
	{
		// Only null and empty are rejected; any other text, including spaces or letters, is stored
		// as given.
		if( pNumber == null ) {

			throw new PhoneException( "Cannot have null phone" );

		} else if( pNumber.length() <= 0 ) {

			throw new PhoneException( "Cannot have 0 length phone" );

		}

		this.number = pNumber;
	}

	/**
	 * Returns the phone type
	 *
	 * @return The phone type
	 */
	public String getType()
	{
		return this.type;
	}

	/**
	 * Sets the phone type
	 *
	 * @param pType The phone type
	 * @throws PhoneException Thrown if a null or zero length string is passed in
	 */
	public void setType( String pType ) throws PhoneException
	{
		// Any non-empty type is accepted, not only the TYPE_ constants.
		if( pType == null ) {

			throw new PhoneException( "Cannot have null type" );

		} else if( pType.length() <= 0 ) {

			throw new PhoneException( "Cannot have 0 length type" );

		}

		this.type = pType;
	}

	/**
	 * Returns an xml Element representing the phone
	 *
	 * @return The xml Element representing the phone
	 */
	protected Element getXML()
	{
		// Produces, for example, <Phone Type="Cell">5551234</Phone>, with the number as element
		// text.
		Element lPhone = new Element( "Phone" );
		lPhone.setAttribute( "Type", getType() );
		lPhone.addContent( getNumber() );

		return lPhone;
	}

	/**
	 * Returns a printer friendly version of the class
	 *
	 * @return The printer friendly version of the class
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append( "[Phone]:" );
		buff.append( " number=" ).append( getNumber() );
		buff.append( " type=" ).append( getType() );

		return buff.toString();

	}

	/**
	 * Two phones are equal only when number and type both match exactly, case included.
	 */
	public boolean equals( Object pOther )
	{
		if( pOther instanceof Phone == false ) {
			return false;
		}

		Phone lTest = (Phone) pOther;

		boolean lEquals = true;

		if( this.number == null ) {

			lEquals = lEquals && lTest.number == null;

		} else {

			lEquals = lEquals && this.number.equals( lTest.number );

		}

		if( this.type == null ) {

			lEquals = lEquals && lTest.type == null;

		} else {

			lEquals = lEquals && this.type.equals( lTest.type );

		}

		return lEquals;
	}

  public static Collection getPhoneTypesList() {
    // A new Vector is built on each call, in fixed order, so callers may change it without
    // affecting others.
    Vector phones = new Vector();
    phones.add(TYPE_CELL);
    phones.add(TYPE_FAX);
    phones.add(TYPE_HOME);
    phones.add(TYPE_OFFICE);
    phones.add(TYPE_PAGER);
    phones.add(TYPE_OTHER);

    return phones;
  }

}
