package com.talvotro.ui.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.talvotro.common.storage.CitySetting;

import java.util.List;

/**
 * Checks of user input. Callers trim the text themselves where blanks should not count.
 */
public class ValidationUtility {

    /**
     * Mobile numbers as typed in the country, with the leading zero: Egypt 01x plus 8 digits,
     * the Emirates 05x plus 7 digits, Canada 10 digits (area code and number).
     */
    private static final String MOBILE_EG = "01[0125][0-9]{8}";
    private static final String MOBILE_UAE = "05[0-9][0-9]{7}";
    private static final String MOBILE_CA = "[2-9][0-9]{2}[2-9][0-9]{6}";

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEqual(String first, String second) {
        return first != null && first.equals(second);
    }

    /**
     * True when the text has at least minLength characters.
     */
    public static boolean isValidLength(String text, int minLength) {
        return text != null && text.length() >= minLength;
    }

    /**
     * Digits only, e.g. "0223456789"; an empty text is no number.
     */
    public static boolean isNumber(String text) {
        return !isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean isEmailValid(String email) {
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidURL(String url) {
        return !isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * A landline or any other dialable number, digits with an optional leading "+" and
     * separators.
     */
    public static boolean isPhoneNumber(String number) {
        return !isEmpty(number) && Patterns.PHONE.matcher(number).matches();
    }

    /**
     * Mobile number of the current city's country.
     */
    public static boolean isMobileNumber(Context context, String number) {
        return isMobileNumber(context, number,
                CitySetting.getInstance().getCurrentCityItem().getCountryPrefix());
    }

    /**
     * Mobile number of the country with the given prefix ("EG", "UAE", "CA"); for any other
     * prefix, any dialable number passes.
     */
    public static boolean isMobileNumber(Context context, String number, String countryPrefix) {
        if (isEmpty(number)) {
            return false;
        }
        switch (countryPrefix) {
            case "EG":
                return number.matches(MOBILE_EG);
            case "UAE":
                return number.matches(MOBILE_UAE);
            case "CA":
                return number.matches(MOBILE_CA);
            default:
                return isPhoneNumber(number);
        }
    }

    /**
     * Comma-joined, e.g. ["3","1","-1"] gives "3,1,-1".
     */
    public static String convertListToString(List<String> list) {
        return TextUtils.join(",", list);
    }
}
