package com.obmenix.rms.api.registration;

/**
 * Exception thrown for invalid phone data
 */
public class PhoneException extends Exception
{

	/** Default constructor */
	public PhoneException()
	{
		super();
	}

	/**
	 * Constructs exception with passed message
	 *
	 * @param pMsg Message for exception
	 */
	public PhoneException( String pMsg )
	{
		// Carries the validation message, such as the null or empty phone text.
		super( pMsg );
	}

}
