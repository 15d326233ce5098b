/*
 * Converts strings to and from Android Base64, using the platform default charset to turn text
 * into bytes and back.
 */
package com.talvotro.ui.module.placeReview.util;

import android.text.SpannableString;
import android.util.Base64;

public class EncodingUtil {

	public static String encode(String value) {
		byte[] valueEncoded = Base64.encode(value.getBytes(), 0);
		return new String(valueEncoded);
	}

	public static CharSequence decode(String bytesEncoded) {
		SpannableString string;
		try{
			// When the input is not valid Base64, decode throws IllegalArgumentException, and the
			// raw input is returned unchanged as a SpannableString.
			byte[] valueDecoded = Base64.decode(bytesEncoded, Base64.DEFAULT);
			string= new SpannableString(new String(valueDecoded));
		}catch (IllegalArgumentException e){
			string= new SpannableString(bytesEncoded);
		}
		return string;
	}
}
