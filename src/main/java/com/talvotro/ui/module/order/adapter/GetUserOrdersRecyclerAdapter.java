/*
 * Binds a list of Voucher orders into RecyclerView rows through an ads-aware base adapter. Each
 * row shows a state colour and label taken from order_id, the item and provider, and the order
 * date. It also shows a second date picked by state, plus a countdown for ready vouchers that
 * expire soon. Taps open a barcode dialog, the provider's mini profile, or a quick-action popup
 * with cancel and view entries. Cancelling goes through a confirmation dialog to
 * sendCancelationRequest, which registers the owning fragment as the listener and keeps the row
 * index in currentPosition for it to read. Server dates are parsed as "yyyy-MM-dd HH:mm:ss" and
 * shown as "dd/MM/yyyy".
 */
package com.talvotro.ui.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.order.dto.Voucher;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Adapter.ICityBaseRecyclerWithAdsAdapter;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.order.controller.GetUserOrdersController;
import com.talvotro.ui.module.order.dialog.BarCodeDialog;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.productsandrewards.view.ProductItemView;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.MiniProfileDilaog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class GetUserOrdersRecyclerAdapter extends ICityBaseRecyclerWithAdsAdapter<Voucher> {

    /**
     * Also serves as the registration key with GetUserOrdersController in sendCancelationRequest.
     */
    private final static String TAG = "GetUserOrdersListAdapter";

    private IcityBaseFragment icityBaseFragment;

    private Context context;
    /**
     * Holds the row whose cancellation was last sent, so the listener can find that row through
     * getCurrentPosition. It stays 0 until a request goes out, and a request blocked by missing
     * network leaves it unchanged.
     */
    private int currentPosition = 0;
    /**
     * Replaced on each avatar tap, so getMiniProfile returns the dialog opened most recently.
     */
    private MiniProfileDilaog miniProfile;

    /**
     * Both formats take the app's current language as their locale when the adapter is built, so a
     * later language change does not affect them.
     */
    private SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale(ICityManager.getInstance().getCurrentLang()));
    private SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale(ICityManager.getInstance().getCurrentLang()));

    private GenericConfirmationDialog genericConfirmationDialog;

    private QuickAction qaPopupChangeState;

    @Override
    protected int setPositionOfAds() {
        return 5;
    }

    public GetUserOrdersRecyclerAdapter(Context context, CustomRecyclerView getRecyclerView,
                                        IcityBaseFragment icityBaseFragment, ArrayList<Voucher> vouchers) {

        super(context, getRecyclerView, vouchers);
        this.context = context;
        this.icityBaseFragment = icityBaseFragment;

    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolderItem(ViewGroup parent, int viewType) {

        View v;
        v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.user_orders_list_items_layout, parent, false);
        return new ViewHolderOrder(v);
    }

    @Override
    public void onCreateMainViewItem(final RecyclerView.ViewHolder holderView, final int position) {

        final ViewHolderOrder holder = (ViewHolderOrder) holderView;
        // The click listeners below close over this voucher and position from the time of binding.
        final Voucher voucher = getItem(position);
        holder.layoutOpenBarCodeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only order_id 1 or 3 opens the barcode dialog, and a tap on any other state does
                // nothing. The same pair also controls imgGetVoucherIcon and the cancel entry in
                // the popup.
                if (voucher.getOrder_id() == 1 || voucher.getOrder_id() == 3) {
                    BarCodeDialog barCodeDialog = new BarCodeDialog(icityBaseFragment, getItem(position));
                    barCodeDialog.show();
                }
            }
        });

        holder.layoutVoucherState.setBackgroundResource(changeLayoutVoucherStateColor(voucher.getOrder_id()));
        holder.tvVoucherState.setText(voucher.getOrder_status());
        holder.tvVoucherTitle.setText(voucher.getItem_name());

        String providedBy = ResourceUtility.getString(context, R.string.voucher_provided_by) + " " + voucher.getOwner_name();
        holder.tvProvidedBy.setText(providedBy);

        Picasso.with(context)
                .load(voucher.getProfile_thumbnail())
                .placeholder(R.drawable.placeholder_top_loading)
                .error(R.drawable.placeholder_top_loading)
                .into(holder.providerImg);

        holder.providerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null result means the user is allowed to open the mini profile. Otherwise the
                // returned exception goes to the shared error handler.
                ICityException privException = UserProfileController.isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
                if (privException == null) {
                    miniProfile = new MiniProfileDilaog(icityBaseFragment, String.valueOf(voucher.getOwner_id()));
                    getMiniProfile().show();
                } else {
                    ErrorUtility.getInstance().handleError(privException, context);
                }
            }
        });

        if (voucher.getOrder_id() == 1 || voucher.getOrder_id() == 3) {
            holder.imgGetVoucherIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imgGetVoucherIcon.setVisibility(View.GONE);
        }

        holder.imgChangeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every tap so its entries match this voucher's current
                // state and cancellation flag.
                intializeQaPopup(position);
                qaPopupChangeState.show(v);
            }
        });

        // A ParseException here stops the rest of this block, so the date views not yet set keep
        // their earlier text and visibility.
        try {

            Date orderDate = oldFormat.parse(voucher.getOrder_date_time());
            holder.tvOrderDate.setText(newFormat.format(orderDate));

            // setExpireDateValue picks the date field for the voucher's state. The string "0.0"
            // stands for no date and hides all three date views.
            if (!setExpireDateValue(position).equals("0.0")) {

                Date expireDate = oldFormat.parse(setExpireDateValue(position));
                holder.tvExpireDate.setText(newFormat.format(expireDate));
                holder.tvExpireDate.setVisibility(View.VISIBLE);
                // The countdown appears only for order_id 1 with at most 10 whole days left. Zero
                // and negative counts pass this test too. For example, a diff of 3 renders as "("
                // + ready label + " 3" + days label + " )", with no space before the days label.
                if (voucher.getOrder_id() == 1) {

                    long diff = getDiffBetweenTwoDays(position);
                    if (diff <= 10) {
                        String remains = "(" + ResourceUtility.getString(context, R.string.ready_state_date) + " "
                                + diff + ResourceUtility.getString(context, R.string.days) + " )";
                        holder.tvReadyExpiresOn.setText(remains);
                        holder.tvReadyExpiresOn.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvReadyExpiresOn.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvReadyExpiresOn.setVisibility(View.GONE);
                }

                holder.tvExpireState.setText(getExpireState(voucher.getOrder_id()));
                holder.tvExpireState.setVisibility(View.VISIBLE);

            } else {
                holder.tvExpireDate.setVisibility(View.GONE);
                holder.tvExpireState.setVisibility(View.GONE);
                holder.tvReadyExpiresOn.setVisibility(View.GONE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Always reads expiration_date_time, whatever the state. Its only caller uses it for order_id
     * 1, where setExpireDateValue reads the same field.
     */
    private long getDiffBetweenTwoDays(int position) {

        String expireDateStr = getItem(position).getExpiration_date_time();
        Date expireDate = null;
        try {
            expireDate = oldFormat.parse(expireDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar today = Calendar.getInstance();
        Calendar thatDay = Calendar.getInstance();
        thatDay.setTime(expireDate);

        // Both instants are plain epoch millis, so the difference does not depend on the
        // calendars' time zone.
        long diff = thatDay.getTimeInMillis() - today.getTimeInMillis(); //result in millis

        // 24*60*60*1000 is 86,400,000, which fits in an int. Long division truncates toward zero:
        // 36 hours ahead gives 1 day, and 36 hours past gives -1.
        long days = diff / (24 * 60 * 60 * 1000);
        return days;
    }

    /**
     * States 1, 3 and any unknown id share the ready label. States 2, 4 and 5 each get their own
     * label.
     */
    private String getExpireState(int order_id) {
        String string;
        switch (order_id) {
            case 1:
                string = ResourceUtility.getString(context, R.string.ready_state_date);
                break;
            case 2:
                string = ResourceUtility.getString(context, R.string.deliver_state_date);
                break;
            case 3:
                string = ResourceUtility.getString(context, R.string.ready_state_date);
                break;
            case 4:
                string = ResourceUtility.getString(context, R.string.cancel_state_date);
                break;
            case 5:
                string = ResourceUtility.getString(context, R.string.expire_state_date);
                break;
            default:
                string = ResourceUtility.getString(context, R.string.ready_state_date);
                break;
        }
        return string;
    }

    private void intializeQaPopup(final int position) {

        // The menu is created fresh here and then filled: action id 1 means cancel and action id 2
        // means view, and the listener below dispatches on these ids.
        qaPopupChangeState = new QuickAction(context, 1);

        // Cancel is offered only when cancellation_allowed is 1 and the state is 1 or 3. View is
        // always added.
        if (getItem(position).getCancellation_allowed() == 1 && (getItem(position).getOrder_id() == 1 || getItem(position).getOrder_id() == 3)) {
            qaPopupChangeState.addActionItem(new ActionItem(1, ResourceUtility.getString(context, R.string.cancel_voucher)));
        }

        qaPopupChangeState.addActionItem(new ActionItem(2, ResourceUtility.getString(context, R.string.view_voucher)));

        qaPopupChangeState.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                if (actionId == 1) {

                    cancelVoucherRequest(position);

                } else if (actionId == 2) {
                    // The view action works only when item_validity is "1". Otherwise it shows
                    // voucher_item_not_available. For a valid item, item_class 2 opens rewards and
                    // any other class opens products, each with item_category_id minus one.
                    if (getItem(position).getItem_validity().equals("1")) {

                        if (getItem(position).getItem_class() == 2) {
                            ProductItemView.handleRewadsActionBtn(null, getItem(position).getItem_category_id() - 1,
                                    SlideMenuItem.REWARDS);
                        } else {
                            ProductItemView.handleRewadsActionBtn(null, getItem(position).getItem_category_id() - 1,
                                    SlideMenuItem.PRODUCTS);
                        }

                    } else {
                        UIManager.getInstance().showError(ResourceUtility.getString(context, R.string.voucher_item_not_available));
                    }

                }


            }
        });

    }

    /**
     * The ok button dismisses the dialog and then sends the request. The confirm_cancel button
     * only dismisses it.
     */
    private void cancelVoucherRequest(final int position) {
        genericConfirmationDialog = new GenericConfirmationDialog(context,
                ResourceUtility.getString(context, R.string.info),
                ResourceUtility.getString(context, R.string.dialog_confirm_cancel_voucher_msg),
                ResourceUtility.getString(context, R.string.ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                genericConfirmationDialog.dismiss();
                sendCancelationRequest(position);
            }
        },
                ResourceUtility.getString(context, R.string.confirm_cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        genericConfirmationDialog.dismiss();
                    }
                });
        genericConfirmationDialog.show();

        // The analytics event fires when the dialog is shown, before the user decides, and carries
        // the row position as its value.
        onSetTrackEvent(null, "cancel", "order", position + "");

    }

    /**
     * Without network it only shows an error: no loading dialog, no registration and no change to
     * currentPosition. With network, the fragment is registered under TAG before actionOnOrders
     * runs, so the reply reaches it. The request carries a single "voucher_code" parameter.
     */
    public void sendCancelationRequest(int position) {

        if (ConnectionUtility.isNetworkAvailable(context)) {

            currentPosition = position;
            UIManager.getInstance().showLoadingDialog(context);
            GetUserOrdersController.register(TAG, ConstantsApplication.SERVICEID_PRODUCTS_ACTION_ON_ORDER, icityBaseFragment);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("voucher_code", getItem(position).getVoucher_code());
            GetUserOrdersController.actionOnOrders(params);

        } else {

            UIManager.getInstance().showError(ResourceUtility.getString(context, R.string.no_intenet_connection));
        }

    }

    /**
     * Maps order_id to a state colour: 1 voucher_ready, 2 voucher_delivered, 3 voucher_failed, 4
     * voucher_cancelled and 5 voucher_expired. Any other id falls back to gary_dark.
     */
    private int changeLayoutVoucherStateColor(int orderId) {

        int i;
        switch (orderId) {
            case 1:
                i = R.color.voucher_ready;
                break;
            case 2:
                i = R.color.voucher_delivered;
                break;
            case 3:
                i = R.color.voucher_failed;
                break;
            case 4:
                i = R.color.voucher_cancelled;
                break;
            case 5:
                i = R.color.voucher_expired;
                break;
            default:
                i = R.color.gary_dark;
                break;
        }
        return i;
    }

    /**
     * State 2 uses delivery_date_time and state 4 uses cancellation_date_time. Every other state,
     * including unknown ids, uses expiration_date_time.
     */
    private String setExpireDateValue(int position) {

        Voucher voucher = getItem(position);
        String expiration_date_time;

        switch (voucher.getOrder_id()) {
            case 1:
                expiration_date_time = voucher.getExpiration_date_time();
                break;
            case 2:
                expiration_date_time = voucher.getDelivery_date_time();
                break;
            case 3:
                expiration_date_time = voucher.getExpiration_date_time();
                break;
            case 4:
                expiration_date_time = voucher.getCancellation_date_time();
                break;
            case 5:
                expiration_date_time = voucher.getExpiration_date_time();
                break;
            default:
                expiration_date_time = voucher.getExpiration_date_time();
                break;
        }

        return expiration_date_time;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public MiniProfileDilaog getMiniProfile() {
        return miniProfile;
    }

    /**
     * Every event goes under the "icity:OrderScreen" category. The cancel flow passes null as
     * sub_section.
     */
    protected void onSetTrackEvent(String sub_section, String action, String label, String value) {

        ICityAnalyticsTrackers.getInstance().onTrackEvent(
                "icity:OrderScreen",
                sub_section,
                action,
                label,
                value);
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values and
     * listeners.
     */
    public class ViewHolderOrder extends RecyclerView.ViewHolder {

        ViewGroup layoutVoucherState;
        ViewGroup layoutOpenBarCodeDialog;

        TextView tvVoucherState;
        TextView tvVoucherTitle;
        TextView tvProvidedBy;
        CircularImageView providerImg;

        ImageView imgChangeState;
        ImageView imgGetVoucherIcon;

        TextView tvOrderDate;
        TextView tvExpireDate;
        TextView tvExpireState;
        TextView tvReadyExpiresOn;


        public ViewHolderOrder(View row) {
            super(row);

            layoutVoucherState = (ViewGroup) row.findViewById(R.id.layoutVoucherState);
            layoutOpenBarCodeDialog = (ViewGroup) row.findViewById(R.id.layoutOpenBarCodeDialog);
            tvVoucherState = (TextView) row.findViewById(R.id.tvVoucherState);
            tvVoucherTitle = (TextView) row.findViewById(R.id.tvVoucherTitle);
            tvProvidedBy = (TextView) row.findViewById(R.id.tvProvidedBy);
            providerImg = (CircularImageView) row.findViewById(R.id.providerImg);
            imgChangeState = (ImageView) row.findViewById(R.id.imgChangeState);
            imgGetVoucherIcon = (ImageView) row.findViewById(R.id.imgGetVoucherIcon);
            tvOrderDate = (TextView) row.findViewById(R.id.tvOrderDate);
            tvExpireDate = (TextView) row.findViewById(R.id.tvExpireDate);
            tvExpireState = (TextView) row.findViewById(R.id.tvExpireState);
            tvReadyExpiresOn = (TextView) row.findViewById(R.id.tvReadyExpiresOn);
        }
    }
}
