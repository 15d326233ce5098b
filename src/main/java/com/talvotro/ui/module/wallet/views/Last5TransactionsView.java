/*
 * Builds the whole table once, in the constructor, from the given array; there is no later update
 * method, so a changed list needs a new view.
 */
package com.talvotro.ui.module.wallet.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.wallet.dto.Transaction;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

/**
 * Table of transactions, each row followed by its description (if any) and a separator.
 */
public class Last5TransactionsView extends TableLayout {

    public Last5TransactionsView(Context context, Transaction[] transactions) {
        super(context);
        // Column 0 stretches to take up the extra width, so the rows fill the table.
        setColumnStretchable(0,true);
        LayoutParams tableRowParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        setLayoutParams(tableRowParams);
        setPadding(10, 0, 10, 0);

        // The array must not be null; an empty array yields an empty table.
        for (Transaction trans : transactions){

            addView(new TransactionRow(context, trans));

            // Example: three transactions, one of them with a description, add seven children:
            // three rows, one description text and three separators.
            if (!ValidationUtility.isEmpty(trans.getTransaction_description())) {
                TextView transName = new TextView(context);
                LayoutParams transNameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                transName.setLayoutParams(transNameParams);
                transName.setText(trans.getTransaction_description());
                transName.setPadding(0, 0, 0, 5);
                // getDimension returns pixels, hence the pixel unit.
                transName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_11sp));
                addView(transName);
            }

            View separator = new View(context);
            separator.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            separator.setBackgroundResource(R.drawable.separator);
            addView(separator);
        }
    }
}
