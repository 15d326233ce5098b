/*
 * Shows a dialog telling the user that no coordinates are available, with the title and message
 * taken from string resources.
 */
package com.talvotro.ui.module.places.utility;

import android.content.Context;
import android.view.View;

import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class PlacesUtlity {
    public static void showNoLocationDialog(Context context) {

        openNoLocationDilaog(context, ResourceUtility.getString(context, R.string.no_coordinates_title),
                ResourceUtility.getString(context, R.string.no_coordinates_msg));

    }

    private static void openNoLocationDilaog(final Context context, String title, String message) {
        final GenericConfirmationDialog noLocationDialog = new GenericConfirmationDialog(context, title, message);
        // This extra button only dismisses the dialog; the local is final so that the anonymous
        // listener can reach it.
        noLocationDialog.setExtraButton(ResourceUtility.getString(context, R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noLocationDialog.dismiss();

            }
        });

        noLocationDialog.show();
    }
}
