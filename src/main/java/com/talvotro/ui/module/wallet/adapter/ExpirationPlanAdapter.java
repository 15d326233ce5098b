/*
 * Turns an array of ExpirationHistory entries into list rows, each showing the expired AP amount
 * and a two-line month and year label. getView reuses the recycled row view when one is passed and
 * otherwise inflates the item layout, then fills both text fields from the array entry at that
 * position.
 */
package com.talvotro.ui.module.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvotro.model.business.module.wallet.dto.ExpirationHistory;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.DateTimeUtility;

public class ExpirationPlanAdapter extends ArrayAdapter<ExpirationHistory>  {

    /**
     * Same array handed to the superclass; getView and getCount read it directly instead of going
     * through getItem.
     */
    private ExpirationHistory[] mExpirList;

    public ExpirationPlanAdapter(Context context, ExpirationHistory[] itemsArray) {
        super(context, R.layout.wallet_expiration_plan_item, itemsArray);
        this.mExpirList = itemsArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.wallet_expiration_plan_item, null);
        }

        TextView expiredAp = ResourceUtility.getTextView(v,R.id.expiredAp);
        expiredAp.setText(""+mExpirList[position].getExpiredAP());

        // If the pattern yields a value such as "Mar2019", the label below becomes "Mar" and
        // "2019" on separate lines.
        String date = DateTimeUtility.getFormattedDate(mExpirList[position].getDate(),"MMMyyyy");
        TextView dateView = ResourceUtility.getTextView(v,R.id.date);
        // month on the first line, "20" plus the last two year digits on the second
        dateView.setText(date.subSequence(0,3) + "\n20" + date.subSequence(date.length()-2, date.length()));

        return v;
    }

    @Override
    public int getCount() {

        // The count comes from the array length, so it matches the indices getView reads.
        return mExpirList.length;
    }
}
