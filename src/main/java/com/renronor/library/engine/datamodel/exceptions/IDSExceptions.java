/*
 * Extends the Volley error with a short type code, a message, an error icon id and an optional
 * tag. setMessage changes what getMessage returns, while the superclass keeps the text given at
 * construction.
 */
package com.renronor.library.engine.datamodel.exceptions;

import com.android.volley.VolleyError;
import com.idslibrary.R;

public class IDSExceptions extends VolleyError {

	private static final long serialVersionUID = 7509122186678021024L;
	private short mType ;
	/**
	 * The same drawable for every instance; nothing sets it.
	 */
	private int mIconId = R.drawable.error;
	private String mExceptionMessage;
	private String tag;
	public IDSExceptions(short type,String exceptionMessage)
	{
		super(exceptionMessage);
		mType=type;
		mExceptionMessage = exceptionMessage;
	}

	public short getType(){
		return this.mType;
	}
	public String getMessage()
	{
		return mExceptionMessage;
	}
	public void setMessage(String message)
	{
		mExceptionMessage = message;
	}

	public int getIconId() {
		return mIconId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
