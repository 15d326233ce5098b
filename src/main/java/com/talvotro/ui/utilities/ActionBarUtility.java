/*
 * A lazily created singleton that finds the action bar's home or up icon in a BaseActivity, then
 * gives it padding and a click listener. From ICE_CREAM_SANDWICH on, the icon is the first child
 * of the parent of android.R.id.home. On older versions it is looked up by the "up" id in the
 * "android" package.
 */
package com.talvotro.ui.utilities;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvotro.ui.base.BaseActivity;

public class ActionBarUtility{
    private static ActionBarUtility mActionBarUtility;

    private ActionBarUtility() {

    }

    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static ActionBarUtility getInstance() {
        if (mActionBarUtility == null) {
            mActionBarUtility = new ActionBarUtility();
        }
        return mActionBarUtility;
    }

    /**
     * context must be a BaseActivity, or the cast throws a ClassCastException. The found view must
     * also be an ImageView for the later cast to succeed.
     */
    public void handleBackButtonActionBar(Context context, View.OnClickListener clickListner) {
        //access back button from action bar
        View v = ((BaseActivity) context).getWindow().getDecorView();


        ImageView icon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewGroup home = (ViewGroup) ((BaseActivity) context).findViewById(android.R.id.home).getParent();
            icon = (ImageView) home.getChildAt(0);
        } else {
            int iconId = ResourceUtility.getIdentifier(context, "up", "id", "android");
            icon = (ImageView) v.findViewById(iconId);
        }

        //append click listener to back button
        icon.setPadding(10, 0, 20, 0);
        icon.setOnClickListener(clickListner);
    }


}
