/*
 * Binds the user's real-estate ads into a CustomRecyclerView, keeping them in the base adapter's
 * data list sorted newest published first. Each bind turns one RealStateItem into text fields, an
 * image loaded with Picasso, a status line and click handlers. A fresh MyAdsViewSetting built for
 * that bind holds the lazily created popup and state menu. A click on the comments, the view
 * count, the popup button or the state menu first records that row's MyAdsViewSetting as the
 * current selection, so other code can find the row that was acted on.
 */
package com.talvotro.ui.module.user_profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.common.dto.Zone;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.General;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.module.realstate.dialog.RealStateItemPoPuPDilaog;
import com.talvotro.ui.module.realstate.view.RealStateItemSearchView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.NumberFormatUtility;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyAdsRecyclerViewAdapter extends BaseRecyclerAdapter<RealStateItem> {
    private Context context;
    private IcityBaseFragment icityBaseFragment;
    private MyAdsViewSetting currentSelectedItem;

    public MyAdsRecyclerViewAdapter(Context context, IcityBaseFragment icityBaseFragment, List<RealStateItem> real_estate, CustomRecyclerView mRecyclerView) {
        // The base constructor stores real_estate as data, so the sort after it already works on
        // the list that getItem reads.
        super(context, mRecyclerView, real_estate);
        this.context = context;
        this.icityBaseFragment = icityBaseFragment;
        onSortData();
    }


    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }




    @Override
    public void addMoreItems(List<RealStateItem> data) {
        // Appends in place, re-sorts everything and refreshes every row rather than only the new
        // range.
        this.data.addAll(data);
        onSortData();
        notifyDataSetChanged();
    }

    public MyAdsViewSetting getCurrentSelectedItem() {
        return currentSelectedItem;
    }

    public void setCurrentSelectedItem(MyAdsViewSetting currentSelectedItem) {
        this.currentSelectedItem = currentSelectedItem;
    }

    private void onSortData() {
        Collections.sort(data, new Comparator<RealStateItem>() {
            @Override
            public int compare(RealStateItem lhs, RealStateItem rhs) {
                // Sorts by descending published date: an item dated 200 comes before one dated
                // 100, and equal dates compare as 0.
                return lhs.getPublished_date() > rhs.getPublished_date() ? -1 : (lhs.getPublished_date() == rhs.getPublished_date() ? 0 : 1);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View contentViewContainer = LayoutInflater.from(parent.getContext()).inflate(getMainView(), parent, false);
        // The item layout is inflated without attaching it, because RecyclerView attaches holder
        // views itself.
        return new ViewHolderAds(contentViewContainer);
    }

    @Override
    public void onCreateMainView(RecyclerView.ViewHolder holderView, int position) {
        onCreatView(holderView, position);
    }


    private void onCreatView(RecyclerView.ViewHolder holderView, int position) {

        ViewHolderAds holder = (ViewHolderAds) holderView;

        final RealStateItem mRealStateItem = getItem(position);

        // A new settings object is made on each bind, so any popup it caches lives only as long as
        // this binding of the row.
        final MyAdsViewSetting myAdsViewSetting = new MyAdsViewSetting(context, mRealStateItem, holder, icityBaseFragment);

        String realStateLabelString = "";

        if (!ValidationUtility.isEmpty(mRealStateItem.getType()))
            realStateLabelString = RealStates.getInstance().getType().getItems()[Integer.parseInt(mRealStateItem.getType()) - 1].getName();
        // Area is appended with a leading space, so an ad with no type but area 120 gives " 120"
        // followed by the meter string.
        if (mRealStateItem.getArea() > 0)
            realStateLabelString += " " + mRealStateItem.getArea() + ResourceUtility.getString(context, R.string.meter);
        // Floor 0 is included; only negative floors are left out.
        if (mRealStateItem.getFloor() > -1)
            realStateLabelString += " " + RealStateController.getFloorTitle(mRealStateItem.getFloor());


        if (!ValidationUtility.isEmpty(realStateLabelString))
            holder.realStateName.setText(realStateLabelString);
        else holder.realStateName.setText("");

        // The else branch sets the placeholder directly so a recycled holder does not keep the
        // previous ad's picture.
        if (mRealStateItem.getThumbnail2() != null) {
            Picasso.with(context)
                    .load(mRealStateItem.getThumbnail2())
                    .placeholder(R.drawable.placeholder_top_loading)
                    .error(R.drawable.placeholder_top_loading)
                    .into(holder.placeImage);
        } else {
            holder.placeImage.setImageResource(R.drawable.placeholder_top_loading);

        }


        // The numeric zone is turned into a string key; an unknown zone shows an empty text.
        final Zone zone = General.getInstance().getZoneData("" + mRealStateItem.getZone());
        if (zone != null) {
            holder.placeZone.setText(zone.getName());
        } else holder.placeZone.setText("");


        // category must be a numeric string and is 1-based like type; 0 or less shows nothing.
        if (Integer.parseInt(mRealStateItem.getCategory()) > 0)
            holder.placeCategory.setText(RealStates.getInstance().getCategories().getItems()[Integer.parseInt(mRealStateItem.getCategory()) - 1].getName());
        else holder.placeCategory.setText("");


        // published_date is read as epoch milliseconds and printed as year-month-day in the
        // device's default time zone.
        if (mRealStateItem.getPublished_date() > 0) {
            Calendar calender = Calendar.getInstance();
            calender.setTimeInMillis(mRealStateItem.getPublished_date());
            String newstring = new SimpleDateFormat("yyyy-MM-dd").format(calender.getTime());
            holder.date_text.setText(newstring);
        } else holder.date_text.setText("");


        // A price that was not announced shows the un-announced label; an announced but empty
        // price shows a blank, and otherwise the string is parsed as a double and
        // currency-formatted.
        if (mRealStateItem.getPrice_announced() > 0) {
            if (!ValidationUtility.isEmpty(mRealStateItem.getPrice())) {
                holder.price_text.setText(NumberFormatUtility.getInstance().priceWithDecimalCurrencyFormat(Double.parseDouble(mRealStateItem.getPrice())));
            } else holder.price_text.setText("");
        } else holder.price_text.setText(ResourceUtility.getString(context, R.string.price_un_announced));

        // The button is hidden, yet the listener below is still attached to it.
        holder.popUpButton.setVisibility(View.INVISIBLE);
        holder.popUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentSelectedItem(myAdsViewSetting);
                // The dialog is created on the first click and reused on later clicks for the same
                // binding.
                if (myAdsViewSetting.realStateItemPoPuPDilaog == null)
                    myAdsViewSetting.realStateItemPoPuPDilaog = new RealStateItemPoPuPDilaog(context, mRealStateItem);
                myAdsViewSetting.realStateItemPoPuPDilaog.show();
            }
        });

        // The count is always visible; a negative count is shown as 0 views.
        if (mRealStateItem.getNumber_of_viewing() > -1) {
            holder.searchitem_num_view_textview.setVisibility(View.VISIBLE);
            holder.searchitem_num_view_textview.setText(mRealStateItem.getNumber_of_viewing() + " " + ResourceUtility.getString(context, R.string.searchitem_views));
        } else {
            holder.searchitem_num_view_textview.setVisibility(View.VISIBLE);
            holder.searchitem_num_view_textview.setText("0" + " " + ResourceUtility.getString(context, R.string.searchitem_views));
        }

        holder.searchitem_comment_textview.setVisibility(View.VISIBLE);
        holder.searchitem_comment_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentSelectedItem(myAdsViewSetting);
                UIManager.getInstance().startCommentsChatHistoryActivit(mRealStateItem.getId());
            }
        });

        holder.searchitem_ad_state_textview.setVisibility(View.VISIBLE);
        // status is 1-based into the state label array; for example, status 3 reads state[2]. A
        // deactivated ad in editing, pending or published state gets the stopped suffix, and a
        // status of 0 or less shows a blank.
        if (mRealStateItem.getStatus() > 0) {
            if (mRealStateItem.getActivate_status() == RealStateItemSearchView.REALSTATE_Ad_STATE_DEACTIVE && (mRealStateItem.getStatus() == RealStateItemSearchView.REALSTATE_STATE_STATE_Ad_Under_Editing || mRealStateItem.getStatus() == RealStateItemSearchView.REALSTATE_STATE_STATE_Ad_Pending || mRealStateItem.getStatus() == RealStateItemSearchView.REALSTATE_STATE_STATE_Ad_Published)) {
                holder.searchitem_ad_state_textview.setText(myAdsViewSetting.state[(int) (mRealStateItem.getStatus() - 1)] + " - " + context.getString(R.string.state_stopped));
            } else holder.searchitem_ad_state_textview.setText(myAdsViewSetting.state[(int) (mRealStateItem.getStatus() - 1)]);
        } else holder.searchitem_ad_state_textview.setText("");


        // Under-approval, finished and deleted ads get no state menu; every other status shows it.
        if (mRealStateItem.getStatus() == RealStateItemSearchView.REALSTATE_STATE_STATE_Ad_Under_Approval || mRealStateItem.getStatus() == RealStateItemSearchView.REALSTATE_STATE_STATE_Ad_Finished || mRealStateItem.getStatus() == RealStateItemSearchView.REALSTATE_STATE_STATE_Ad_Deleted) {
            holder.searchitem_ad_state_menu.setVisibility(View.GONE);
        } else {
            holder.searchitem_ad_state_menu.setVisibility(View.VISIBLE);
        }

        holder.searchitem_ad_state_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentSelectedItem(myAdsViewSetting);
                // The menu is built only on first use and only while no state change is marked on
                // this settings object.
                if (myAdsViewSetting.qaPopupMyAdState == null && !myAdsViewSetting.stateChgangeFlag) {
                    myAdsViewSetting.initializeQaPopupCategory();
                }
                myAdsViewSetting.qaPopupMyAdState.show(v);

            }
        });


        // The count opens the viewing list only when it is positive; otherwise the listener is
        // cleared so a recycled row cannot open the list for an ad with no views.
        if (mRealStateItem.getNumber_of_viewing() > 0) {
            holder.searchitem_num_view_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is checked again when clicked, against the item held by this
                    // binding.
                    if (mRealStateItem.getNumber_of_viewing() > 0) {
                        setCurrentSelectedItem(myAdsViewSetting);
                        UIManager.getInstance().startViewingListActivity(mRealStateItem.getId());
                    }

                }
            });
        } else {
            holder.searchitem_num_view_textview.setOnClickListener(null);
        }


        // Ads with a positive distinction level get the promoted background and a selected image;
        // all others are reset, which also clears that look on recycled rows.
        if (mRealStateItem.getDistinction_level() > 0) {
            setItemSelected(holder);
        } else {
            setItemNotSelected(holder);
        }

    }


    private void setItemNotSelected(ViewHolderAds holder) {
        holder.parentLayout.setBackgroundResource(R.drawable.places_view_bg_selector);
        holder.placeImage.setSelected(false);
    }

    private void setItemSelected(ViewHolderAds holderView) {
        holderView.parentLayout.setBackgroundResource(R.drawable.places_view_promoted_bg_selector);
        holderView.placeImage.setSelected(true);
    }

    public int getMainView() {
        return R.layout.realstates_realstate_item_my_adds;
    }


    /**
     * Caches the row's child views once per holder, so each bind only sets values and listeners.
     */
    public class ViewHolderAds extends RecyclerView.ViewHolder {
        ImageView placeImage;
        TextView realStateName;
        TextView placeZone;
        TextView placeCategory;
        TextView searchitem_comment_textview;
        ImageButton popUpButton;
        TextView date_text;
        TextView price_text;
        TextView searchitem_ad_state_textview;
        ImageButton searchitem_ad_state_menu;
        TextView searchitem_num_view_textview;
        LinearLayout parentLayout;


        public ViewHolderAds(View cellView) {
            super(cellView);
            placeImage = ResourceUtility.getImageView(cellView, R.id.placeImage);
            realStateName = ResourceUtility.getTextView(cellView, R.id.searchitem_title_textview);
            placeZone = ResourceUtility.getTextView(cellView, R.id.searchitem_zone_textview);
            placeCategory = ResourceUtility.getTextView(cellView, R.id.searchitem_category_textview);
            searchitem_comment_textview = ResourceUtility.getTextView(cellView, R.id.searchitem_comment_textview);
            popUpButton = ResourceUtility.getImageButton(cellView, R.id.popUpBtn);
            date_text = ResourceUtility.getTextView(cellView, R.id.searchitem_date_text);
            price_text = ResourceUtility.getTextView(cellView, R.id.searchitem_price_text);
            searchitem_ad_state_textview = ResourceUtility.getTextView(cellView, R.id.searchitem_ad_state_textview);
            searchitem_ad_state_menu = ResourceUtility.getImageButton(cellView, R.id.searchitem_ad_state_menu);
            searchitem_num_view_textview = ResourceUtility.getTextView(cellView, R.id.searchitem_num_view_textview);
            parentLayout = ResourceUtility.getLinearLayout(cellView, R.id.parentLayout);

        }

    }


}
