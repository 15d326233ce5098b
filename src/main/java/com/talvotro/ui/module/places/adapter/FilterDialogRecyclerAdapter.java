/*
 * Lists the filter dialog's SearchKeyword items as check-box rows and lets the user narrow them by
 * text. Check state is not held in the adapter: each row reads it from the dialog's chooseData map
 * by keyword id, and every toggle is reported back through filterDialog.onPopupUpdate. search
 * rebuilds the adapter's data from the dialog's full keyword list, so the dialog stays the single
 * source for both items and selections.
 */
package com.talvotro.ui.module.places.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.module.places.dialog.FilterDialog;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class FilterDialogRecyclerAdapter extends BaseRecyclerAdapter<SearchKeyword> {
    FilterDialog filterDialog;

    public FilterDialogRecyclerAdapter(final Context context, final CustomRecyclerView getRecyclerView, FilterDialog filterDialog) {
        // Starts with an empty list and then copies in the dialog's keywords, so the adapter's
        // data never aliases the dialog's list.
        super(context, getRecyclerView, new ArrayList<SearchKeyword>());
        this.filterDialog = filterDialog;
        addAll(filterDialog.getKeywordsDataList());
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.filter_dialog_item, viewGroup, false);
        return new ViewHolderFilter(v);
    }

    @Override
    public void onCreateMainView(RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolderFilter viewHolderFilter = (ViewHolderFilter) viewHolder;
        // The listener is detached before the box is reset, so a recycled holder does not report
        // the previous row's id as unchecked.
        viewHolderFilter.filter_check.setOnCheckedChangeListener(null);
        viewHolderFilter.filter_check.setChecked(false);
        final SearchKeyword searchKeyword = getItem(i);
        final String id = searchKeyword.getId();
        viewHolderFilter.filter_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterDialog.onPopupUpdate(isChecked, id);
            }
        });
        // A tap anywhere on the row flips the box, and that fires the check listener above, so row
        // taps and box taps both go through onPopupUpdate.
        viewHolderFilter.filter_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = viewHolderFilter.filter_check.isChecked();
                viewHolderFilter.filter_check.setChecked(!(checked));
            }
        });


        viewHolderFilter.filter_text.setText(searchKeyword.getName());
        // The map must hold an entry for every keyword id: a missing id returns null, and unboxing
        // null throws NullPointerException. If the stored value is true, the box changes state
        // here and the new listener calls onPopupUpdate(true, id) during binding.
        viewHolderFilter.filter_check.setChecked(filterDialog.getChooseData().get(searchKeyword.getId()));
    }

    public class ViewHolderFilter extends RecyclerView.ViewHolder {
        private TextView filter_text;
        private CheckBox filter_check;
        RelativeLayout filter_relative;

        public ViewHolderFilter(View row) {
            super(row);
            this.filter_check = (CheckBox) row.findViewById(R.id.filter_check);
            this.filter_text = (TextView) row.findViewById(R.id.filter_text);
            this.filter_relative = (RelativeLayout) row.findViewById(R.id.filter_relative);
        }
    }
    /**
     * Filtering ignores case and surrounding spaces, and matches anywhere in the name. For
     * example, the query " CAF" matches a keyword named "Cafe Bar".
     */
    public void search(String newText) {
        if (!TextUtils.isEmpty(newText)) {
            onClear();

            for (SearchKeyword filterChooseItemView : filterDialog.getKeywordsDataList()) {
                if (filterChooseItemView.getName().toLowerCase().trim().contains(newText.toLowerCase().trim())) {
                    addItem(filterChooseItemView);
                }
            }
        } else {
            onClear();
            // An empty or null query restores the dialog's full keyword list into a fresh data
            // list.
            data = new ArrayList<SearchKeyword>();
            addAll(filterDialog.getKeywordsDataList());
        }
    }
}
