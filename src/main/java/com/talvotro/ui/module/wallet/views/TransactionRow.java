/*
 * Builds one row view for a wallet transaction by inflating the row layout, finding its views and
 * filling them from a Transaction. The pp and ap amounts are each shown as a sign from
 * WalletController followed by the absolute value, and each is colored by WalletController from
 * its own value. The date_time value is shown as a dd/MM/yyyy date and a separate time.
 */
package com.talvotro.ui.module.wallet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.wallet.dto.Transaction;
import com.talvotro.ui.module.wallet.controller.WalletController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.DateTimeUtility;

public class TransactionRow extends LinearLayout {
    private LayoutInflater inflater;
    private TextView transName, transDesc, date, time, ppPointsView, apPointsView;
    private ImageView transNameIcon;
    private Transaction transaction;

    /**
     * this(context) must run first so the views exist. setTransaction already calls onInitial, so
     * this constructor fills the views twice.
     */
    public TransactionRow(Context context, Transaction transaction) {
        this(context);
        setTransaction(transaction);
        onInitial();
    }

    /**
     * Only inflates and finds views. setTransaction must be called before the row holds data,
     * because onInitial reads the transaction with no null check.
     */
    public TransactionRow(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wallet_transaction_row, this);
        transNameIcon = ResourceUtility.getImageView(this, R.id.transNameIcon);
        transName = ResourceUtility.getTextView(this, R.id.transName);
        ppPointsView = ResourceUtility.getTextView(this, R.id.ppPointsView);
        apPointsView = ResourceUtility.getTextView(this, R.id.apPointsView);
        transDesc = ResourceUtility.getTextView(this, R.id.wallet_transaction_description_tv);
        date = ResourceUtility.getTextView(this, R.id.date);
        // This view is looked up with an id from com.facebook.R rather than the app's R.
        time = ResourceUtility.getTextView(this, com.facebook.R.id.time);
    }

    private void onInitial() {
        // The icon is chosen from the group id together with both amounts.
        transNameIcon.setImageResource(WalletController.getTransactionSymbole(getTransaction().getGroup_id(), getTransaction().getAp(), getTransaction().getPp()));
        transName.setText(getTransaction().getTransaction_title());
        // For example, a pp of -25 shows WalletController's symbol for -25 followed by "25".
        ppPointsView.setText(WalletController.getTransactionSignSymbol(getTransaction().getPp()) + Math.abs(getTransaction().getPp()));
        ppPointsView.setTextColor(WalletController.getTransactionTypeColor(getTransaction().getPp()));
        apPointsView.setText(WalletController.getTransactionSignSymbol(getTransaction().getAp()) + Math.abs(getTransaction().getAp()));
        apPointsView.setTextColor(WalletController.getTransactionTypeColor(getTransaction().getAp()));
        // date_time is treated as milliseconds and the same value feeds both formatters.
        long dateInMillis = getTransaction().getDate_time();
        date.setText(DateTimeUtility.getFormattedDate(dateInMillis, "dd/MM/yyyy"));
        time.setText(DateTimeUtility.getFormattedTime(dateInMillis));
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
        onInitial();
    }

    /**
     * The description is set separately because onInitial never writes transDesc.
     */
    public void setDescription(String description) {
        transDesc.setText(description);
    }
}
