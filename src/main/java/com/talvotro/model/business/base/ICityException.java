/*
 * Exception type for this app that adds an optional short subtype and stores the caller's Context;
 * type and message go to the IDSExceptions base, whose message and icon id it returns unchanged.
 */
package com.talvotro.model.business.base;

import android.content.Context;

import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

public class ICityException extends IDSExceptions
{
	private static final long serialVersionUID = 2271775377750261687L;

	private Context mContext;
	/**
	 * Zero unless set by the four-argument constructor.
	 */
	private short subtype;

	public ICityException(Context context, short type)
	{
		this(context, type, null);
	}

	public ICityException(Context context, short type, String exceptionMessage)
	{
		super(type, exceptionMessage);
		mContext = context;
	}

	public ICityException(Context context, short type, String exceptionMessage, short subtype)
	{
		super(type, exceptionMessage);
		mContext = context;
		this.subtype = subtype;
	}

	public short getSubtype()
	{
		return subtype;
	}

	public String getMessage()
	{
		return super.getMessage();
	}

	public int getIconId()
	{
		return super.getIconId();
	}
}
