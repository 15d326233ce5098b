/*
 * Static accessors that pull a user-facing message or icon id out of a library response or
 * exception.
 */
package com.renronor.library.engine.utilities;

import android.content.Context;

import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.io.IOException;

public class ErrorUtility {
    private ErrorUtility(){}

    public static String getMessage(Context context, IDSExceptions exception) {
        // Casting to Object lets the check name IOException whatever IDSExceptions is declared as;
        // an IOException yields an empty message, anything else its own message.
        return ((Object) exception instanceof IOException) ? "" : exception.getMessage();
    }

    public static String getMessage(IDSResponse response) {
        return response.getMessage();
    }

    public static int getIconId(IDSResponse response) {
        return response.getIconId();
    }

    public static int getIconId(IDSExceptions exception) {
        return exception.getIconId();

    }
}
