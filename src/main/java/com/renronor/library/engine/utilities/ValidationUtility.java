package com.renronor.library.engine.utilities;

public class ValidationUtility {
    private ValidationUtility(){}

    /**
     * True for null or a text of length 0.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
