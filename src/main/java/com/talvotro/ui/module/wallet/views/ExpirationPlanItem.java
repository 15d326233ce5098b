package com.talvotro.ui.module.wallet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.DateTimeUtility;

/**
 * This view is used to establish the Expiration Plan item
 */
public class ExpirationPlanItem extends LinearLayout {

    public ExpirationPlanItem(Context context, int expiredAP, long dateInMillis) {
        super(context, null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root puts the layout's children inside this
        // LinearLayout.
        inflater.inflate(R.layout.wallet_expiration_plan_item, this);

        TextView expirationAP = ResourceUtility.getTextView(this, R.id.expiredAp);
        // Appending "" makes this a String, so setText does not read the int as a resource id.
        expirationAP.setText(expiredAP + "");

        String formattedDate = DateTimeUtility.getFormattedDate(dateInMillis, "MMMyyyy");

        TextView dateTxt = ResourceUtility.getTextView(this, R.id.date);
        // The first three characters are used as the month. The formatted date must be at least
        // three characters long, or subSequence throws.
        dateTxt.setText(formattedDate.subSequence(0, 3) + "\n" + formattedDate.subSequence(3, formattedDate.length()));
    }
}
