/*
 * Binds district keywords as tabs with one highlighted selection. posClicked holds the selected
 * position. Binding compares each row's position to it and styles the match with a visible
 * indicator and the selected text color. The match's keyword is also recorded and its id passed to
 * the listener. A click only updates posClicked, scrolls and rebinds every row, so the listener
 * fires during binding rather than in the click handler.
 */
package com.talvotro.ui.module.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.module.search.listener.OnDistrictClick;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;

import java.util.List;

public class DistrictTabsRecyclerAdapter extends BaseRecyclerAdapter<SearchKeyword> {
    private int colorSeperator ;
    private int colorText ;
    /**
     * A resolved color value, defaulting to black. colorText is resolved too, but colorSeperator
     * holds a color resource id that is resolved at bind time.
     */
    private int colorTextSelect =Color.BLACK ;
    /**
     * Set only when the selected row is bound, so it stays null until that happens.
     */
    private SearchKeyword selectSearchKeyword ;
    /**
     * Starts at 0, so the first item is selected and reported to the listener when first bound.
     */
    int posClicked=0 ;
    private OnDistrictClick onDistrictClick ;
    public OnDistrictClick getOnDistrictClick() {
        return onDistrictClick;
    }

    public void setOnDistrictClick(OnDistrictClick onDistrictClick) {
        this.onDistrictClick = onDistrictClick;
    }

    public SearchKeyword getSelectSearchKeyword() {
        return selectSearchKeyword;
    }

    public void setColorSeperator(int colorSeperator) {
        this.colorSeperator = colorSeperator;
    }

    public void setColorTextSelect(int colorTextSelect) {
        this.colorTextSelect = colorTextSelect;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public DistrictTabsRecyclerAdapter(Context context, List<SearchKeyword> news, RecyclerView mRecyclerView , int color) {
        super(context, mRecyclerView, news);
        // color must be a resource id, because binding passes it to ResourceUtility.getColor.
        setColorSeperator(color);
        setColorText(ResourceUtility.getColor(getContext(), R.color.menuitems_txt_tabs));
        // The field is still null here, so a listener takes effect only after setOnDistrictClick
        // is called from outside.
        setOnDistrictClick(onDistrictClick);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent,
                                                          int viewType) {

        View v;
        // create a new view

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.district_tab_item, parent,
                    false);

        return new ViewHolderMenuItemGroupss(v);
    }


    @Override
    public void onCreateMainView(RecyclerView.ViewHolder holderView, final int position) {


        onCreatView(holderView, position);

    }


    private void onCreatView(RecyclerView.ViewHolder holderView, final int position) {
        ViewHolderMenuItemGroupss holder = (ViewHolderMenuItemGroupss) holderView;
        final SearchKeyword keyword = getItem(position);
        holder.txt_district.setText(keyword.getName());
        // Every rebind of the selected row notifies the listener again, so the same id can be
        // reported several times for one selection.
        if(posClicked == position){
            selectSearchKeyword = keyword;
            holder.view_district.setVisibility(View.VISIBLE);
            holder.view_district.setBackgroundColor(ResourceUtility.getColor(getContext(), colorSeperator));
            holder.txt_district.setTextColor(colorTextSelect);
            if (onDistrictClick!=null){
                onDistrictClick.setOnDistrictClick(selectSearchKeyword.getId());}
        }else {
            holder.view_district.setVisibility(View.INVISIBLE);
            holder.txt_district.setTextColor(colorText);
        }

        holder.district_tabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound. notifyDataSetChanged
                // then rebinds every row, so the old tab loses its highlight and this one gains
                // it.
                posClicked = position ;
                getGetRecyclerView().scrollToPosition(position);
                notifyDataSetChanged();
            }
        });



    }

    public class ViewHolderMenuItemGroupss extends RecyclerView.ViewHolder {

        RelativeLayout district_tabs ;
        TextView txt_district ;
        View view_district ;


        public ViewHolderMenuItemGroupss(View cellView) {
            super(cellView);
            district_tabs = (RelativeLayout) cellView.findViewById(R.id.district_tabs);
            txt_district = (TextView) cellView.findViewById(R.id.txt_district);
            view_district =  cellView.findViewById(R.id.view_district);




        }

    }

}
