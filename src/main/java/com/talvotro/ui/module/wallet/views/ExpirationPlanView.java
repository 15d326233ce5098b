/*
 * Expiration plan strip that inflates its layout and fills the horizontal scroll view with one
 * ExpirationPlanItem per expiration history entry, each showing the expired AP and the date.
 */
package com.talvotro.ui.module.wallet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talvotro.model.business.module.wallet.dto.ExpirationHistory;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

/**
 * This view is used to set up the Expiration Plan view
 */
public class ExpirationPlanView extends LinearLayout {

    public ExpirationPlanView(Context context, ExpirationHistory[] expirList) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wallet_expiration_plan_view, this);

        setExpirationList(expirList);
    }

    public void setExpirationList(ExpirationHistory[] expirList) {
        // A null list leaves the scroll view empty.
        if (expirList != null) {
            HorizontalScrollView expirationTable = ResourceUtility.getHorizontalScrollView(this, R.id.expPlanWheel);

            // A new LinearLayout is horizontal by default, so the items line up left to right, in
            // array order, inside this single scrolling row.
            LinearLayout row = new LinearLayout(this.getContext());

            for (ExpirationHistory item : expirList) {
                row.addView(new ExpirationPlanItem(this.getContext(), item.getExpiredAP(), item.getDate()));
            }

            expirationTable.addView(row);
        }
    }

}
