/*
 * Defines the short type codes, numbered 1 to 25 without gaps, that identify kinds of failure;
 * IDSExceptions takes a short like these as its type.
 */
package com.renronor.library.engine.datamodel.exceptions;

public class ExceptionConstants {

	/**
	 * These share names with java.io and java.net exception classes but are only numbers, and
	 * nothing checks that a type passed to IDSExceptions is one of them.
	 */
	public static final short NetworkException		= 1;
	public static final short FileNotFoundException		= 2;
	public static final short IOException			= 3;
	public static final short MalformedURLException	= 4;
	public static final short NoDataFoundException	= 5;
	public static final short NotIDsResponseException	= 6;
	public static final short TimeoutError = 7;
	public static final short NoConnectionError = 8;
	public static final short AuthFailureError= 9;
	public static final short ServerError = 10;
	public static final short JSON_PARSING_ERROR= 11;
	public static final short UnsupportedEncodingException= 12;
	public static final short SERVER_EXCEPTION = 13;
	public static final short Privlige_Exception = 14;
	public static final short Sql_Exception = 15;
	public static final short NoRoutesException = 16;	
	public static final short TryGettingLocation = 17;
	public static final short ERROR_CODE_NORESULT = 18;
	public static final short ERROR_CODE_FB_USER_CANCELLED = 19;
	public static final short UNKWONHOSTNAMEException = 20;
	public static final short LoginGoogle = 21;
	
	/**
	 * Continues the run after LoginGoogle at 21. The invite codes follow from 23.
	 */
	public static final short InviteYourSelf = 22;
	/**
	 * A new code should take 26 so that values already stored or compared keep their meaning.
	 */
	public static final short ERROR_CODE_Invites = 23;
	public static final short ERROR_CODE_Invites_Yourself = 24;
	public static final short ERROR_CODE_Invites_User_Inivted = 25;
	

}
