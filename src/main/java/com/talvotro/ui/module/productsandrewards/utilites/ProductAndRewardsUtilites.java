/*
 * Static helpers that build and show GenericConfirmationDialog popups for product and reward
 * flows. The buy-points, buy-product and redeem-points helpers open one contact dialog with email,
 * call and cancel buttons. Its targets are the support phone and email from ConfigurationSupport.
 * The two insufficient-balance helpers open a dialog with buy-points and cancel buttons, plus a
 * rewards button or a free-points button depending on the flags. Its buy-points button chains into
 * the contact dialog.
 */
package com.talvotro.ui.module.productsandrewards.utilites;

import android.content.Context;
import android.view.View;

import com.talvotro.model.dto.ConfigurationSupport;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.module.productsandrewards.view.ProductItemView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class ProductAndRewardsUtilites {

    /**
     * Shows the contact dialog with the buy-points title and message.
     */
    public static void openBuyPointsDilaog(final Context context) {
        openCallEmailCancelDilaog(context, ResourceUtility.getString(context, R.string.buy_points_btn_title),
                ResourceUtility.getString(context, R.string.dialog_buy_points_message),
                ConfigurationSupport.getInstance().items.supported_mobile, ConfigurationSupport.getInstance().items.supported_email);
    }

    public static void openBuyProductDialog(final Context context) {
        openCallEmailCancelDilaog(context, ResourceUtility.getString(context, R.string.dialog_buy_product_title), ResourceUtility.getString(context, R.string.dialog_buy_product_message), ConfigurationSupport.getInstance().items.supported_mobile,
                ConfigurationSupport.getInstance().items.supported_email);
    }

    public static void openReedemPointsDialog(final Context context) {
        openCallEmailCancelDilaog(context, ResourceUtility.getString(context, R.string.dialog_reedem_points_title), ResourceUtility.getString(context, R.string.dialog_reedem_points_message), ConfigurationSupport.getInstance().items.supported_mobile,
                ConfigurationSupport.getInstance().items.supported_email);
    }

    /**
     * Passes isInsideReward false, so the dialog gets the rewards button unless moduleType is
     * "gifts".
     */
    public static void openInsufficientBalanceWithReward(final Context context, int currentCatIndex, String moduleType) {
        openRewardsBuyCancelDilaog(context, ResourceUtility.getString(context, R.string.dialog_sucess_title_insufficient), ResourceUtility.getString(context, R.string.not_enough_balance_product)
                , currentCatIndex, false, moduleType);
    }

    /**
     * Passes isInsideReward true, so the dialog never gets the rewards button. For "gifts" it
     * still gets the free-points button.
     */
    public static void openInsufficientBalanceWithoutReward(final Context context, int currentCatIndex, String moduleType) {
        openRewardsBuyCancelDilaog(context,
                ResourceUtility.getString(context, R.string.dialog_sucess_title_insufficient),
                ResourceUtility.getString(context, R.string.not_enough_balance_gift_edit), currentCatIndex, true, moduleType);
    }

    /**
     * The confirm slot opens email to emailTarget and the cancel slot places a call to callTarget.
     * Only the extra button dismisses the dialog in this method.
     */
    private static void openCallEmailCancelDilaog(final Context context, String title, String msg, final String callTarget, final String emailTarget) {
        // Declared final so the listeners below can reach it and dismiss it.
        final GenericConfirmationDialog buyPointsDialog = new GenericConfirmationDialog(context, title, msg);
        buyPointsDialog.setConfirmButton(ResourceUtility.getString(context, R.string.open_email_intent), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.getInstance().sendMail(context, emailTarget);
            }
        });
        buyPointsDialog.setCancelButton(ResourceUtility.getString(context, R.string.open_call_intent), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.getInstance().makeCall(context, callTarget);
            }
        });

        buyPointsDialog.setExtraButton(ResourceUtility.getString(context, R.string.dialog_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPointsDialog.dismiss();
            }
        });

        buyPointsDialog.show();
    }

    /**
     * isInsideReward true leaves out the rewards button. moduleType must not be null, because
     * equals is called on it.
     */
    private static void openRewardsBuyCancelDilaog(final Context context, String title, String msg, final int currentCatIndex, boolean isInsideReward, String moduleType) {

        final GenericConfirmationDialog balanceError = new GenericConfirmationDialog(context, title, msg);

        if (!isInsideReward) {
            balanceError.setConfirmButton(ResourceUtility.getString(context, R.string.rewards_btn_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the dialog and the category index to ProductItemView, which decides
                    // the rewards action.
                    ProductItemView.handleRewadsActionBtn(balanceError, currentCatIndex);
                }
            });
        }
        balanceError.setCancelButton(ResourceUtility.getString(context, R.string.buy_points_btn_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this dialog before the contact dialog opens, so the two are never
                // stacked.
                balanceError.dismiss();
                openBuyPointsDilaog(context);
            }
        });

        balanceError.setExtraButton(ResourceUtility.getString(context, R.string.dialog_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balanceError.dismiss();
            }
        });
        // Gifts offer a video for free points instead of the rewards button
        if (moduleType.equals("gifts")) {
            // This is assigned after the rewards button, so for gifts with isInsideReward false it
            // is the last confirm button set.
            balanceError.setConfirmButton(ResourceUtility.getString(context, R.string.free_point), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    balanceError.dismiss();
                    // Opens the video screen with the free_point string as its title and a fixed
                    // video id.
                    UIManager.getInstance().openYoutubeActivity(context, ResourceUtility.getString(context, R.string.free_point), "7sAO-CGZ88s");
                }
            });
        }
        balanceError.show();
    }
}
