package com.talvotro.ui.module.invites.controller;

import android.text.TextUtils;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;
import com.talvotro.ui.utilities.ValidationUtility;

public class InvitesController extends BaseController {

    public static void sendInvitedEmail(String email) {
        ICityManager.getInstance().getInvitesService().sendInvitedEmail(email);
    }

    /**
     * Define if the inviter email is invalid or not
     *
     * @param includedUsername text included inviter email Or user code
     * @return return TRUE if the user included valid Email or valid code
     */
    public static boolean isInviteValid(String includedUsername) {

        boolean validInvite = false;

        // Null or empty input is never valid.
        if (!TextUtils.isEmpty(includedUsername)) {

            //trim the text from (start or end) Spaces
            includedUsername = includedUsername.trim();

            // Accepts a code of exactly 10 or 11 digits, or a valid email, after trimming. For
            // example, " 0123456789 " passes as a 10-digit code.
            if (((includedUsername.length() == 10 || includedUsername.length() == 11) && TextUtils.isDigitsOnly(includedUsername)) || ValidationUtility.isEmailValid(includedUsername.trim())) {
                validInvite = true;

            }
        }
        return validInvite;

    }

    /**
     * The email is compared ignoring case, and the user code is compared exactly. includedUsername
     * must not be null, because it is dereferenced.
     */
    public static boolean isYourCode(String includedUsername) {
        return ICityManager.getInstance().getUserInfo().getEmail().toLowerCase().equals(includedUsername.toLowerCase().trim())||ICityManager.getInstance().getUserInfo().getUserCode().equals(includedUsername.trim());
    }
}
