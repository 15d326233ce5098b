// Stand-in for the Facebook SDK's AppInviteDialog (written for this build). Without Facebook the
// invitation - promotion text, code and app link - goes to the system's share sheet.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        String text = content.getPromotionText() + " " + content.getPromotionCode() + "\n" + content.getApplinkUrl();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
