/*
 * Binds Transaction items to wallet list rows on top of BaseRecyclerAdapter, which supplies
 * getItem and the CustomRecyclerView wiring. Each new holder inflates a container layout and adds
 * a TransactionRow, built in code, into its mainLayout. Each bind then pushes the transaction, its
 * description and the row background into that holder's views.
 */
package com.talvotro.ui.module.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvotro.model.business.module.wallet.dto.Transaction;
import com.talvotro.ui.module.wallet.views.TransactionRow;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;

import java.util.List;

public class MyTransactionsRecyclerAdapter extends BaseRecyclerAdapter<Transaction> {

    /**
     * Kept so that the inner ViewHolderTransaction can build its TransactionRow with it.
     */
    private Context context;
    public MyTransactionsRecyclerAdapter(Context context, CustomRecyclerView getRecyclerView, List<Transaction> transactions) {
        super(context,getRecyclerView,transactions);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the parent's layout params apply but
        // the RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mywallet_item_layout_container, parent, false);
        ViewHolderTransaction viewHolder = new ViewHolderTransaction(v);
        return viewHolder;
    }

    @Override
    public void onCreateMainView(RecyclerView.ViewHolder holderView, int position) {
        ViewHolderTransaction viewHolderTransaction = (ViewHolderTransaction) holderView;
        Transaction transaction = getItem(position);
        viewHolderTransaction.transactionRow.setTransaction(transaction);

        // The description is set on every bind, "" when empty, so a recycled row does not keep the
        // previous transaction's text.
        if(!ValidationUtility.isEmpty(transaction.getTransaction_description())) {
            viewHolderTransaction.transactionRow.setDescription(transaction.getTransaction_description());
        } else {
            viewHolderTransaction.transactionRow.setDescription("");
        }
        viewHolderTransaction.rowLinearLayout.setBackgroundResource(R.drawable.rounded_cornor_white_bg);
    }

    /**
     * A non-static inner class, so it can read the adapter's context field.
     */
    public class ViewHolderTransaction extends RecyclerView.ViewHolder {

        TransactionRow transactionRow ;
        LinearLayout rowLinearLayout ;

        public ViewHolderTransaction(View rowView) {
            super(rowView);
            rowLinearLayout = (LinearLayout) rowView.findViewById(R.id.mainLayout);
            // One TransactionRow per holder, created here and reused on each bind; adding rows
            // during bind would stack them in the layout.
            transactionRow = new TransactionRow(context);
            rowLinearLayout.addView(transactionRow);
        }
    }
}
