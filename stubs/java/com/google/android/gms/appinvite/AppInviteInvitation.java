// Stand-in for Google Play services' AppInviteInvitation: builds the intent of the invite screen
// (title, message, deep link, image) and reads the ids of the sent invitations from its result.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * setMessage accepts text of any length here, unlike the real IntentBuilder, which throws
 * IllegalArgumentException for a message longer than 100 characters.
 */
public class AppInviteInvitation {
    public static final String ACTION_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    public static String[] getInvitationIds(int resultCode, Intent data) {
        String[] ids = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ids = data.getStringArrayExtra(EXTRA_INVITATION_IDS);
        }
        return ids != null ? ids : new String[0];
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent(ACTION_INVITE);

        public IntentBuilder(CharSequence title) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.setData(deepLink);
            return this;
        }

        public IntentBuilder setCustomImage(Uri imageUri) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
