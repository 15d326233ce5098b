/*
 * Renders one real-estate listing row, either in search results or in the user's own ads list when
 * viewType is REAL_STATE_PROFILE_VIEW. setRealStateItem stores the item, drops any cached state
 * menu and re-runs onInitialData. That method fills every text and image and, in profile mode,
 * wires the comments, viewings and state-menu controls. The state menu is a QuickAction built
 * lazily from getMeunListItem. Picking an entry shows a loading dialog, registers this view with
 * UserProfileController for the matching service id and sends the request. Results come back
 * through update, which rewrites the status text and the item's fields; onError shows a message,
 * and onRefresh replays a failed request by its tag.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.model.business.module.common.dto.Zone;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.General;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseContainerLinearView;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.adapter.TrivialListAdapter;
import com.talvotro.ui.common.dto.TrivialListItem;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.module.realstate.dialog.RealStateItemPoPuPDilaog;
import com.talvotro.ui.module.user_profile.adapter.MyAdsListViewAdapter;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.engine.utilities.NumberFormatUtility;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnServiceListener so that UserProfileController can call back update and onError for
 * the state-change requests this row sends.
 */
public class RealStateItemSearchView extends IcityBaseContainerLinearView implements OnServiceListener {
    private static final String TAG = "RealStateItemSearchView";


    /**
     * Values for viewType. Only REAL_STATE_PROFILE_VIEW is ever compared, so any other value gets
     * the plain search-row layout.
     */
    public static final int REAL_STATE_SEARCH_VIEW = 0;
    public static final int REAL_STATE_PROFILE_VIEW = 1;

    /**
     * Action ids stored on state-menu entries and checked in the QuickAction click handler. DIMM
     * only shows a toast.
     */
    public static final int REALSTATE_STATE_DIMM = -1;
    public static final int REALSTATE_STATE_CANCEL = 1;
    public static final int REALSTATE_STATE_DELETE = 2;
    public static final int REALSTATE_STATE_PAUSE = 3;
    public static final int REALSTATE_STATE_RESUME = 4;

    /**
     * Ad status codes as returned by RealStateItem.getStatus. The label shown for code n is
     * state[n - 1], so code 4 reads state[3].
     */
    public static final int REALSTATE_STATE_STATE_Ad_Under_Approval = 1;
    public static final int REALSTATE_STATE_STATE_Ad_Under_Editing = 2;
    public static final int REALSTATE_STATE_STATE_Ad_Pending = 3;
    public static final int REALSTATE_STATE_STATE_Ad_Published = 4;
    public static final int REALSTATE_STATE_STATE_Ad_Rejected = 5;
    public static final int REALSTATE_STATE_STATE_Ad_Finished = 6;
    /**
     * Has the same value, 6, as REALSTATE_STATE_STATE_Ad_Finished. After a successful cancel or
     * delete, update writes it as the new status and reads state[6] as the label.
     */
    public static final int REALSTATE_STATE_AD_DELETE = 6;
    public static final int REALSTATE_STATE_STATE_Ad_Deleted = 7;

    /**
     * Activation flags from getActivate_status. A deactivated ad in status 2, 3 or 4 gets the
     * stopped suffix on its label and a resume entry instead of pause.
     */
    public static final int REALSTATE_Ad_STATE_ACTIVE = 1;
    public static final int REALSTATE_Ad_STATE_DEACTIVE = 0;

    private RealStateItem mRealStateItem;
    private ImageView placeImage;
    private TextView realStateName, placeDistrict, placeCategory, date_text, price_text;
    private ImageButton popUpButton;
    private RealStateItemPoPuPDilaog realStateItemPoPuPDilaog;
    private LinearLayout parentLayout;
    private TextView searchitem_num_view_textview, searchitem_comment_textview, searchitem_ad_state_textview;
    private ImageButton searchitem_ad_state_menu;

    /**
     * Position of the last picked QuickAction entry. The click handler branches on this position
     * first and on the action id second.
     */
    private int selectedItem;

    /**
     * Cached state menu. setRealStateItem and the activate/deactivate results set it to null, so
     * the next click rebuilds it with entries that match the current status and activation flag.
     */
    private QuickAction qaPopupMyAdState;


    /**
     * Null when either of the two shorter constructors is used, so every click handler checks it
     * before marking this row as the adapter's current item.
     */
    private MyAdsListViewAdapter myAdsListViewAdapter;


    private TrivialListAdapter searchitem_ad_state_menu_adapter;

    /**
     * Status labels from the string array, indexed by status minus one. This is a field
     * initializer, so it runs after the super constructor returns, when getContext can be used.
     */
    String[] state = getContext().getResources().getStringArray(R.array.state);

    private int viewType;

    /**
     * Read only in the state-menu click handler, where a true value skips building the menu.
     */
    private boolean stateChgangeFlag = false;

    LinearLayout searchitem_ad_state_text_menu_layout;

    /**
     * Main constructor. The other two delegate here with a null adapter, and the last one also
     * passes a null item, which must then be supplied through setRealStateItem.
     */
    public RealStateItemSearchView(Context context, MyAdsListViewAdapter myAdsListViewAdapter,IcityBaseFragment icityBaseFragment, RealStateItem realStateItem, int viewType) {
        super(icityBaseFragment);
        this.myAdsListViewAdapter = myAdsListViewAdapter;
        this.viewType = viewType;

        placeImage = ResourceUtility.getImageView(this, R.id.placeImage);
        realStateName = ResourceUtility.getTextView(this, R.id.searchitem_title_textview);
        placeDistrict = ResourceUtility.getTextView(this, R.id.searchitem_zone_textview);
        placeCategory = ResourceUtility.getTextView(this, R.id.searchitem_category_textview);
        date_text = ResourceUtility.getTextView(this, R.id.searchitem_date_text);
        price_text = ResourceUtility.getTextView(this, R.id.searchitem_price_text);

        popUpButton = ResourceUtility.getImageButton(this, R.id.popUpBtn);
        searchitem_num_view_textview = ResourceUtility.getTextView(this, R.id.searchitem_num_view_textview);
        searchitem_comment_textview = ResourceUtility.getTextView(this, R.id.searchitem_comment_textview);
        searchitem_ad_state_text_menu_layout=ResourceUtility.getLinearLayout(this,R.id.searchitem_ad_state_text_menu_layout);
        searchitem_ad_state_textview = ResourceUtility.getTextView(this, R.id.searchitem_ad_state_textview);
        searchitem_ad_state_menu = ResourceUtility.getImageButton(this, R.id.searchitem_ad_state_menu);


        parentLayout = ResourceUtility.getLinearLayout(this, R.id.parentLayout);

        // Bind the item only once all views are looked up
        if (realStateItem != null)
            setRealStateItem(realStateItem);
    }

    public RealStateItemSearchView(Context context,IcityBaseFragment icityBaseFragment, RealStateItem realStateItem, int viewType) {
        this(context,null, icityBaseFragment, realStateItem, viewType);
    }

    public RealStateItemSearchView(Context context,IcityBaseFragment icityBaseFragment, int viewType) {
        this(context, null,icityBaseFragment, null, viewType);
    }


    /**
     * Does nothing while the item is null. Each branch writes an empty string or hides a view when
     * its value is missing, so a view rebound to another item keeps nothing from the previous one.
     */
    private void onInitialData() {
        if (getRealStateItem() != null) {
            //RealEstate Name
            String realEstateLabelName = "";

            if (!ValidationUtility.isEmpty(getRealStateItem().getType())) {
                // The type string is a 1-based index into the shared type list, so "3" picks
                // getItems()[2].
                realEstateLabelName = RealStates.getInstance().getType().getItems()[Integer.parseInt(getRealStateItem().getType()) - 1].getName();
            }

            // The label is built from its parts: the type name, then " 120" plus the meter string
            // for an area of 120, then the floor title. A floor of 0 is still shown, because only
            // values below 0 are skipped.
            if (getRealStateItem().getArea() > 0) {
                realEstateLabelName += " " + getRealStateItem().getArea() + ResourceUtility.getString(getContext(), R.string.meter);
            }

            if (getRealStateItem().getFloor() > -1) {
                realEstateLabelName += " " + RealStateController.getFloorTitle(getRealStateItem().getFloor());
            }

            if (!ValidationUtility.isEmpty(realEstateLabelName)) {
                realStateName.setText(realEstateLabelName);
            } else {
                realStateName.setText("");
            }

            //RealEstate Image
            if (getRealStateItem().getThumbnail2() != null) {
                // Picasso loads thumbnail2 asynchronously and shows the placeholder while loading
                // and again if the load fails.
                Picasso.with(getContext()).load(getRealStateItem().getThumbnail2()).placeholder(R.drawable.placeholder_top_loading).error(R.drawable.placeholder_top_loading).into(placeImage);
            } else {
                placeImage.setImageResource(R.drawable.placeholder_top_loading);
            }

            //RealEstate District
            Zone zone = General.getInstance().getZoneData("" + getRealStateItem().getZone());
            // district stays null when no zone matches or getDistrictByZone returns null; both
            // cases clear the text.
            String district = null;
            if (zone != null) {
                district = General.getInstance().getDistrictByZone(zone.getId());
            }
            if (district != null) {
                placeDistrict.setText(district);
            } else {
                placeDistrict.setText("");
            }

            //RealEstate Category
            if (Integer.parseInt(getRealStateItem().getCategory()) > 0)
                placeCategory.setText(RealStates.getInstance().getCategories().getItems()[Integer.parseInt(getRealStateItem().getCategory()) - 1].getName());
            else
                placeCategory.setText("");

            //RealEstate Registration Date
            if (getRealStateItem().getPublished_date() > 0) {
                // The published date is in epoch milliseconds and is formatted as yyyy-MM-dd in
                // the device's default time zone.
                Calendar calender = Calendar.getInstance();
                calender.setTimeInMillis(getRealStateItem().getPublished_date());
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String newstring = df.format(calender.getTime());
                date_text.setText(newstring);
            } else {
                date_text.setText("");
            }

            //RealEstate Price
            if (getRealStateItem().getPrice_announced() > 0) {
                // With the price announced, an empty price string shows nothing; otherwise it is
                // parsed as a double and formatted with currency. A price_announced of 0 or less
                // shows the un-announced text instead.
                if (!ValidationUtility.isEmpty(getRealStateItem().getPrice())) {
                    price_text.setText(NumberFormatUtility.getInstance().priceWithDecimalCurrencyFormat(Double.parseDouble(getRealStateItem().getPrice())));
                } else {
                    price_text.setText("");
                }
            } else {
                price_text.setText(ResourceUtility.getString(getContext(), R.string.price_un_announced));
            }

            // The popup button is hidden, but the listener below is still attached on every bind.
            popUpButton.setVisibility(INVISIBLE);

            popUpButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myAdsListViewAdapter!=null){
                        myAdsListViewAdapter.setCurrentSelectedItem(RealStateItemSearchView.this);
                    }
                    // The dialog is created on the first click with the item current at that
                    // moment and reused on later clicks.
                    if (realStateItemPoPuPDilaog == null)
                        realStateItemPoPuPDilaog = new RealStateItemPoPuPDilaog(getContext(), getRealStateItem());
                    realStateItemPoPuPDilaog.show();
                }
            });

            //RealEstate Number_of_viewing
            if (getRealStateItem().getNumber_of_viewing() > -1) {
                // A count of 0 is still shown as "0 views"; only negative counts hide the text.
                searchitem_num_view_textview.setVisibility(VISIBLE);
                searchitem_num_view_textview.setText(getRealStateItem().getNumber_of_viewing() + " " + ResourceUtility.getString(getContext(), R.string.searchitem_views));
            } else {
                searchitem_num_view_textview.setText("");
                searchitem_num_view_textview.setVisibility(View.INVISIBLE);
            }

            // Profile mode shows the comments link, status label and state menu. The else branch
            // hides them and clears their listeners and text, so the same view can also serve
            // search rows.
            if (viewType == REAL_STATE_PROFILE_VIEW) {
                searchitem_comment_textview.setVisibility(VISIBLE);
                searchitem_comment_textview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myAdsListViewAdapter!=null){
                            myAdsListViewAdapter.setCurrentSelectedItem(RealStateItemSearchView.this);
                        }
                        UIManager.getInstance().startCommentsChatHistoryActivit(getRealStateItem().getId());
                    }
                });

                searchitem_ad_state_text_menu_layout.setVisibility(VISIBLE);
                // A status of 0 or less shows no label, which keeps the state[status - 1] lookup
                // from running with a negative index.
                if (getRealStateItem().getStatus() > 0) {

                    //Real-Estate Status
                    if ((getRealStateItem().getActivate_status() == REALSTATE_Ad_STATE_DEACTIVE)
                            && (getRealStateItem().getStatus() == REALSTATE_STATE_STATE_Ad_Under_Editing ||
                            getRealStateItem().getStatus() == REALSTATE_STATE_STATE_Ad_Pending || getRealStateItem().getStatus() == REALSTATE_STATE_STATE_Ad_Published)) {
                        // For example, status 3 with activation 0 shows state[2] + " - " + the
                        // stopped text. Statuses 5 and 6 never get the suffix.
                        searchitem_ad_state_textview.setText(state[(int) (getRealStateItem().getStatus() - 1)] + " - " + getContext().getString(R.string.state_stopped));
                    } else {
                        searchitem_ad_state_textview.setText(state[(int) (getRealStateItem().getStatus() - 1)]);
                    }

                }
                else
                    searchitem_ad_state_textview.setText("");

                // Under approval, finished and deleted ads hide the menu, because getMeunListItem
                // builds no entries for codes 1, 6 and 7.
                if (getRealStateItem().getStatus() == REALSTATE_STATE_STATE_Ad_Under_Approval ||
                        getRealStateItem().getStatus() == REALSTATE_STATE_STATE_Ad_Finished || getRealStateItem().getStatus() == REALSTATE_STATE_STATE_Ad_Deleted) {
                    searchitem_ad_state_menu.setVisibility(GONE);
                } else {
                    searchitem_ad_state_menu.setVisibility(VISIBLE);
                }


                searchitem_ad_state_menu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myAdsListViewAdapter!=null){
                            myAdsListViewAdapter.setCurrentSelectedItem(RealStateItemSearchView.this);
                        }
                        // The menu is built on the first click and reused until setRealStateItem
                        // or an activation result sets it back to null.
                        if (qaPopupMyAdState == null && !stateChgangeFlag)
                            initializeQaPopupCategory();
                        qaPopupMyAdState.show(v);
                    }
                });

                // The viewers list opens only when there is at least one viewing; otherwise the
                // listener is removed, so a reused view doesn't keep a handler for an older item.
                if (getRealStateItem().getNumber_of_viewing() > 0) {
                    searchitem_num_view_textview.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (myAdsListViewAdapter!=null){
                                myAdsListViewAdapter.setCurrentSelectedItem(RealStateItemSearchView.this);
                            }
                            UIManager.getInstance().startViewingListActivity(getRealStateItem().getId());
                        }
                    });
                } else {
                    searchitem_num_view_textview.setOnClickListener(null);
                }
            } else {
                searchitem_comment_textview.setVisibility(GONE);
                searchitem_ad_state_text_menu_layout.setVisibility(GONE);
                searchitem_num_view_textview.setOnClickListener(null);
                searchitem_ad_state_menu.setOnClickListener(null);
                searchitem_ad_state_textview.setText("");
            }

            //RealEstate is promoted or not
            if (getRealStateItem().getDistinction_level() > 0) {
                // A distinction level above 0 switches to the promoted background and marks the
                // image as selected, which its drawable state can pick up.
                parentLayout.setBackgroundResource(R.drawable.places_view_promoted_bg_selector);
                placeImage.setSelected(true);
            } else {
                parentLayout.setBackgroundResource(R.drawable.places_view_bg_selector);
                placeImage.setSelected(false);
            }

        }
    }

    /**
     * Copies each entry from getMeunListItem into an ActionItem, using the entry id as the action
     * id, so the click handler can compare against the REALSTATE_STATE_* action constants.
     */
    private void initializeQaPopupCategory() {
        qaPopupMyAdState = new QuickAction(getContext(), 1);
        ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();
        List<TrivialListItem> trivialListItems = getMeunListItem(getRealStateItem().getStatus());

        for (int i = 0; i < trivialListItems.size(); i++) {
            ActionItem actionItem = new ActionItem(trivialListItems.get(i).getId(), trivialListItems.get(i).getTitle());
            actionItemsCategory.add(actionItem);
        }

        qaPopupMyAdState.addActionItem(actionItemsCategory);

        qaPopupMyAdState.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = qaPopupMyAdState.getActionItem(pos);
                selectedItem = pos;

                // Dispatch depends on order: cancel or delete is always added before pause or
                // resume. A published, active ad gives delete at 0 and pause at 1. A rejected ad
                // gives only cancel at 0.
                if(selectedItem==0){
                    if (actionItem.getActionId() == REALSTATE_STATE_CANCEL) {
                        onRealEstateCancel();
                    } else if (actionItem.getActionId() == REALSTATE_STATE_DELETE) {
                        onRealEstateDelete();
                    } else if (actionItem.getActionId() == REALSTATE_STATE_DIMM) {
                        Toast.makeText(getContext(), "1 - dimm", Toast.LENGTH_LONG).show();
                    }
                }
                else if(selectedItem==1){
                    if (actionItem.getActionId() == REALSTATE_STATE_PAUSE) {
                        onRealEstatePause();
                    } else if (actionItem.getActionId() == REALSTATE_STATE_RESUME) {
                        onRealEstateResume();
                    } else if (actionItem.getActionId() == REALSTATE_STATE_DIMM) {
                        Toast.makeText(getContext(), "2- dimm", Toast.LENGTH_LONG).show();
                    }
                }

            }

        });
    }

    /**
     * The order of the additions below sets menu positions, and the click handler relies on those
     * positions.
     */
    private List<TrivialListItem> getMeunListItem(long state) {

        List<TrivialListItem> sortItems = new ArrayList<TrivialListItem>();

        // Cancel is offered for ads under editing, pending or rejected. Delete, below, is offered
        // only for published ads, so at most one of the two is added.
        if (state == REALSTATE_STATE_STATE_Ad_Under_Editing || state == REALSTATE_STATE_STATE_Ad_Pending || state == REALSTATE_STATE_STATE_Ad_Rejected) {
            TrivialListItem item = new TrivialListItem(-1, ResourceUtility.getString(getContext(), R.string.searchitem_cancel));
            item.setId(REALSTATE_STATE_CANCEL);
            sortItems.add(item);
        }

        if (state == REALSTATE_STATE_STATE_Ad_Published) {
            TrivialListItem item = new TrivialListItem(-1, ResourceUtility.getString(getContext(), R.string.searchitem_delete));
            item.setId(REALSTATE_STATE_DELETE);
            sortItems.add(item);
        }


        // Pause or resume is offered only for statuses 2, 3 and 4. An activation value other than
        // 0 or 1 adds neither entry.
        if (state == REALSTATE_STATE_STATE_Ad_Under_Editing || state == REALSTATE_STATE_STATE_Ad_Pending || state == REALSTATE_STATE_STATE_Ad_Published) {
            if (getRealStateItem().getActivate_status() == REALSTATE_Ad_STATE_ACTIVE) {
                TrivialListItem item = new TrivialListItem(-1, ResourceUtility.getString(getContext(), R.string.searchitem_pause));
                item.setId(REALSTATE_STATE_PAUSE);
                sortItems.add(item);
            } else if (getRealStateItem().getActivate_status() == REALSTATE_Ad_STATE_DEACTIVE) {
                TrivialListItem item = new TrivialListItem(-1, ResourceUtility.getString(getContext(), R.string.searchitem_resume));
                item.setId(REALSTATE_STATE_RESUME);
                sortItems.add(item);
            }
        }
        return sortItems;
    }


    /**
     * The four request methods share one order: show the loading dialog, register this view for
     * the service id, then send the request. update or onError hides the dialog again.
     */
    private void onRealEstateCancel() {
        UIManager.getInstance().showLoadingDialog(getContext());
        UserProfileController.register("RealStateItemSearchView", ConstantsApplication.SERVICEID_CANCEL_REALSTATE_AD, this);
        UserProfileController.cancelRealStateAd(getRealStateItem().getId());
    }

    private void onRealEstateDelete() {
        UIManager.getInstance().showLoadingDialog(getContext());
        UserProfileController.register("RealStateItemSearchView", ConstantsApplication.SERVICEID_DELETE_REALSTATE_AD, this);
        UserProfileController.deleteRealStateAd(getRealStateItem().getId());
    }


    /**
     * Pause sends the deactivate request; its result, handled in update, adds the stopped suffix
     * to the label.
     */
    private void onRealEstatePause() {
        UIManager.getInstance().showLoadingDialog(getContext());
        UserProfileController.register("RealStateItemSearchView", ConstantsApplication.SERVICEID_DEACTIVATE_REALSTATE_AD, this);
        UserProfileController.deactivateRealStateAd(getRealStateItem().getId());
    }

    //Activate
    private void onRealEstateResume() {
        UIManager.getInstance().showLoadingDialog(getContext());
        UserProfileController.register("RealStateItemSearchView", ConstantsApplication.SERVICEID_ACTIVATE_REALSTATE_AD, this);
        UserProfileController.activateRealStateAd(getRealStateItem().getId());
    }


    /**
     * Each case unregisters its service id, then changes both the label and the item so the row
     * and any later menu build agree without a full rebind.
     */
    @Override
    public <T> void update(short serviceId, T response) {
        UIManager.getInstance().hideLoadingDialog();
        switch (serviceId) {

            case ConstantsApplication.SERVICEID_ACTIVATE_REALSTATE_AD:
                UserProfileController.unRegister("RealStateItemSearchView", ConstantsApplication.SERVICEID_ACTIVATE_REALSTATE_AD);
                // The status code itself is unchanged; the label loses only its stopped suffix.
                searchitem_ad_state_textview.setText(state[(int) (getRealStateItem().getStatus() - 1)]);
                getRealStateItem().setActivate_status( REALSTATE_Ad_STATE_ACTIVE);
                // Clearing the menu makes the next click rebuild it, swapping resume for pause.
                qaPopupMyAdState = null;
                break;

            case ConstantsApplication.SERVICEID_DEACTIVATE_REALSTATE_AD:
                UserProfileController.unRegister("RealStateItemSearchView", ConstantsApplication.SERVICEID_DEACTIVATE_REALSTATE_AD);
                searchitem_ad_state_textview.setText(state[(int) (getRealStateItem().getStatus() - 1)] + " - " + getContext().getString(R.string.state_stopped));
                getRealStateItem().setActivate_status(REALSTATE_Ad_STATE_DEACTIVE);
                qaPopupMyAdState = null;
                break;

            case ConstantsApplication.SERVICEID_CANCEL_REALSTATE_AD:
                UserProfileController.unRegister("RealStateItemSearchView", ConstantsApplication.SERVICEID_CANCEL_REALSTATE_AD);
                // Cancel and delete both end with status 6 and hide the menu. The cached menu is
                // not cleared because the hidden button can no longer be clicked.
                searchitem_ad_state_textview.setText(state[REALSTATE_STATE_AD_DELETE]);
                getRealStateItem().setStatus(REALSTATE_STATE_AD_DELETE);
                searchitem_ad_state_menu.setVisibility(GONE);
                break;


            case ConstantsApplication.SERVICEID_DELETE_REALSTATE_AD:
                UserProfileController.unRegister("RealStateItemSearchView", ConstantsApplication.SERVICEID_DELETE_REALSTATE_AD);
                searchitem_ad_state_textview.setText(state[REALSTATE_STATE_AD_DELETE]);

                getRealStateItem().setStatus(REALSTATE_STATE_AD_DELETE);
                searchitem_ad_state_menu.setVisibility(GONE);
                break;
        }
    }

    /**
     * super.onError runs first, so isErrorHnadled reflects what the base class decided. A message
     * is shown only when the error is not handled and is either an IDSResponse or an
     * IDSExceptions.
     */
    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(serviceId, type, error);
        UIManager.getInstance().hideLoadingDialog();
        if (!isErrorHnadled()) {
            if (error instanceof IDSResponse) {
                UIManager.getInstance().showError(((IDSResponse) error).getMessage());
            } else if (error instanceof IDSExceptions) {
                UIManager.getInstance().showError(((IDSExceptions) error).getMessage());
            }
        }
    }

    /**
     * For reason 1, this re-sends the request named by currFailedRequestTag, which is compared as
     * a decimal string. Any other reason, a null tag or an unmatched tag does nothing.
     */
    @Override
    public void onRefresh(int reason){
        if (reason == 1) {
            LogUtility.writeInfoLog("hola", currFailedRequestTag + "");
            if (currFailedRequestTag != null) {
                if (currFailedRequestTag.equals(String.valueOf(9003))) {
                    onRealEstateCancel();
                } else if (currFailedRequestTag.equals(String.valueOf(9004))) {
                    onRealEstateDelete();
                } else if (currFailedRequestTag.equals(String.valueOf(9002))) {
                    onRealEstatePause();
                } else if (currFailedRequestTag.equals(String.valueOf(9001))) {
                    onRealEstateResume();
                }
            }
        }
    }

    /**
     * Layout resource handed to the base class for this row.
     */
    @Override
    protected int getMainView() {
        return R.layout.realstates_realstate_item_search_view;
    }

    public RealStateItem getRealStateItem() {
        return mRealStateItem;
    }

    /**
     * The cached menu is cleared before rebinding, because its entries depend on the new item's
     * status and activation flag.
     */
    public void setRealStateItem(RealStateItem realStateItem) {
        this.mRealStateItem = realStateItem;
        qaPopupMyAdState = null;
        onInitialData();
    }
}
