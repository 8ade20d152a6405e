package com.obmenix.rms.api.registration;

/**
 * A code and description pair; codes are not checked, so any int may be stored.
 */
public class Response
{
	/** The response code */
	private int code;

	/** The response description */
	private String description;

	/** Code for informational response */
	public static final int CODE_INFO = 1;

	/** Code for warning response */
	public static final int CODE_WARNING = 2;

	/** Code for error response */
	public static final int CODE_ERROR = 3;

	/**
	 * Constructor
	 *
	 * @param pCode The code for this response
	 * @param pDesc The descrption of this response
	 */
	public Response( int pCode, String pDesc )
	{
		setCode( pCode );
		setDescription( pDesc );
	}

	/**
	 * Returns the code as a string
	 *
	 * @param pCode The code to convert
	 * @return The code returned as a string
	 */
	public static String getCodeString( int pCode )
	{
		// Codes other than 1, 2 and 3 map to the fallback label rather than failing.
		if( pCode == CODE_INFO ) {
			return "Info";
		} else if( pCode == CODE_WARNING ) {
			return "Warning";
		} else if( pCode == CODE_ERROR ) {
			return "Error";
		} else {
			return "Unkown";
		}
	}

	/**
	 * Returns the response code as string
	 *
	 * @return The code as a string
	 */
	public String getCodeAsString()
	{
		return getCodeString( getCode() );
	}

	/**
	 * Returns the response code
	 *
	 * @return The response code
	 */
	public int getCode()
	{
		return this.code;
	}

	/**
	 * Sets the response code
	 *
	 * @param pCode The code to set for this response
	 */
	public void setCode( int pCode )
	{
		this.code = pCode;
	}

	/**
	 * Returns the response description
	 *
	 * @return The response description
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * Sets the response description
	 *
	 * @param pDesc The description to set
	 */
	public void setDescription( String pDesc )
	{
		// The description may be null; toString then prints "null".
		this.description = pDesc;
	}

	/**
	 * Returns a print friendly version of this class
	 *
	 * @return A printer friendly version of this class
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append( "[Response]:" );
		// Shows the label, so code 2 prints as "Warning".
		buff.append( " code=" ).append( getCodeAsString() );
		buff.append( " description=" ).append( getDescription() );

		return buff.toString();
	}

}
