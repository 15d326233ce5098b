/*
 * Binds a slide-menu header from an existing root view and fills it from the user info singleton,
 * the city setting and the stored user points. Construction runs addHeader, which looks up views,
 * attaches tap listeners and sets the notification area's visibility, and then fillviewData, which
 * loads the profile image, name, city, logout label and balances. Taps on the city, the
 * notification bell and the profile image close the drawer at once and schedule a
 * SlideMenuView.selectItem call on a Handler. updateSlideMenu and refreshData can be called later
 * to push new counts, which are also forwarded to a ProductsAndRewardsFragment when it is the
 * current fragment.
 */
package com.talvotro.ui.module.home.view;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.user_profile.dto.ChangeProfileImageResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.productsandrewards.fragment.ProductsAndRewardsFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Slide menu header.
 */
public class SlideMenuHeader {
    View view;
    SlideMenuView slideMenuView;
    Activity context;
    View view_sp;
    /**
     * Delay in milliseconds for the posted selectItem call, so closeDrawer runs first and the item
     * is selected 100 ms later.
     */
    int postDelayed = 100;
    private ImageView PPImg;
    private ProgressBar progressBarForImage;
    private TextView nameTitle;
    private TextView cityName;
    private TextView notification_count;
    private TextView plus_txt;
    private TextView exit_view;
    private RippleView cityName_action;
    private RippleView exit_view_action;
    private RippleView notification_view;
    private GenericConfirmationDialog mLogoutDialog;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread that has one, such as the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the runnable posted by the most recent header tap.
     */
    private Runnable mPendingRunnable;

    /**
     * addHeader must run before fillviewData, because fillviewData writes to the fields that
     * addHeader binds.
     */
    public SlideMenuHeader(SlideMenuView slideMenuView, View view, Activity context) {
        this.context = context;
        this.slideMenuView = slideMenuView;
        this.view = view;
        addHeader();
        fillviewData();
    }

    /**
     * Add Header to SlideMenu.
     */
    private void addHeader() {
        PPImg = ResourceUtility.getImageView(view, R.id.ppImg);
        progressBarForImage = ResourceUtility.getProgressBar(view, R.id.progressBarForImage);

        nameTitle = ResourceUtility.getTextView(view, R.id.userTitle);
        cityName = ResourceUtility.getTextView(view, R.id.cityName);
        exit_view = ResourceUtility.getTextView(view, R.id.exit_view);
        cityName_action = (RippleView) ResourceUtility.getView(view, R.id.cityName_action);
        exit_view_action = (RippleView) ResourceUtility.getView(view, R.id.exit_view_action);
        notification_view = (RippleView) ResourceUtility.getView(view, R.id.notification_view);
        notification_count = ResourceUtility.getTextView(view, R.id.notification_count);
        plus_txt = ResourceUtility.getTextView(view, R.id.plus_txt);
        view_sp = ResourceUtility.getView(view, R.id.view_sp);

        // Listeners are attached only after every view lookup above has run, since the listeners
        // use those fields.
        headerActions();

        // Guests lose the bell, the count and the separator entirely. Other users get the bell and
        // separator back, but onInactiveModule may hide them again.
        if (ICityManager.getInstance().getUserInfo().isUserGuest()) {
            notification_count.setVisibility(View.GONE);
            notification_view.setVisibility(View.GONE);
            view_sp.setVisibility(View.GONE);
            plus_txt.setText("");
        } else {
            notification_view.setVisibility(View.VISIBLE);
            view_sp.setVisibility(View.VISIBLE);
            onInactiveModule();
        }
    }

    /**
     * Hides the notification group unless both the RESLESTATE and the NOTIFICATION modules are
     * enabled. For example, if NOTIFICATION is enabled but RESLESTATE is not, the bell stays
     * hidden.
     */
    private void onInactiveModule() {
        if (!UIManager.getInstance().isOnModules(SlideMenuItem.RESLESTATE) || !UIManager.getInstance().isOnModules(SlideMenuItem.NOTIFICATION)) {
            notification_count.setVisibility(View.GONE);
            notification_view.setVisibility(View.GONE);
            view_sp.setVisibility(View.GONE);
            plus_txt.setText("");
        }
    }

    /**
     * Actions for Header SlideMenu.
     */
    private void headerActions() {

        cityName_action.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Each tap builds a new runnable that selects SETTING with a null first argument,
                // so a city tap opens settings and not a city picker.
                mPendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        slideMenuView.selectItem(null, SlideMenuItem.SETTING);
                    }
                };
                mHandler.postDelayed(mPendingRunnable, postDelayed);
                // The drawer starts closing right away, while the posted selection waits
                // postDelayed milliseconds.
                slideMenuView.getSlidingMenu().closeDrawer(Gravity.START);

            }
        });

        notification_view.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mPendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        slideMenuView.selectItem(null, SlideMenuItem.NOTIFICATION);
                    }
                };
                mHandler.postDelayed(mPendingRunnable, postDelayed);
                slideMenuView.getSlidingMenu().closeDrawer(Gravity.START);
            }
        });

        PPImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For guests and admin users, tapping the profile image does nothing.
                if (!ICityManager.getInstance().getUserInfo().isUserGuest() && !ICityManager.getInstance().getUserInfo().isUserAdmin()) {
                    mPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            slideMenuView.selectItem(null, SlideMenuItem.PROFILE);
                        }
                    };
                    mHandler.postDelayed(mPendingRunnable, postDelayed);


                    slideMenuView.getSlidingMenu().closeDrawer(Gravity.START);
                }
            }
        });

    }


    /**
     * fill view data to slideMenu header.
     */
    private void fillviewData() {

        // The image is loaded only when a profile image URL is set, and the spinner stays visible
        // until Picasso reports either success or failure. The placeholder and the error image
        // both come from setDefaultImage.
        if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getProfileImage())) {

            progressBarForImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(ICityManager.getInstance().getUserInfo().getProfileImage()).placeholder(setDefaultImage()).error(setDefaultImage()).into(PPImg, new Callback() {
                @Override
                public void onSuccess() {
                    progressBarForImage.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progressBarForImage.setVisibility(View.GONE);
                }
            });


        } else {
            progressBarForImage.setVisibility(View.GONE);
        }

        // Name, city, logout label and balances are filled after the image request is started.
        // They do not wait for it to finish.
        intilizeNameInview();
        intilizeCityView();
        intlilizeLogOut();
        intilizeBalanceInView();

    }

    /**
     * intilize user balance in slideMenu.
     */
    private void intilizeBalanceInView() {
        // Guests get the points layout set to INVISIBLE, which keeps its space in the header.
        // Other users have the stored AP, PP and notification counts pushed through
        // updateSlideMenu.
        if (ICityManager.getInstance().getUserInfo().isUserGuest())
            ResourceUtility.getRelativeLayout(view, R.id.pointsLayout).setVisibility(View.INVISIBLE);
        else
            updateSlideMenu(UserSetting.getInstance().getAp(), UserSetting.getInstance().getPP(), UserSetting.getInstance().getNotification());

    }

    /**
     * Update slideMenu Values
     */
    public void updateSlideMenu(long ap, long pp, long notification) {

        // Concatenating with an empty string turns the long value into its decimal text.
        ResourceUtility.getTextView(view, R.id.PPTxtView).setText("" + pp);
        ResourceUtility.getTextView(view, R.id.APTxtView).setText("" + ap);
        if (!ICityManager.getInstance().getUserInfo().isUserGuest()) {
            if (notification > 0 && notification < 100) {
                notification_count.setText("" + notification);
                notification_count.setVisibility(View.VISIBLE);
                plus_txt.setText("");
                notification_count.setBackgroundResource(R.drawable.navigation_drawer_circle_notification_bg);
            } else if (notification >= 100) {
                notification_count.setText("" + 99);
                notification_count.setVisibility(View.VISIBLE);
                plus_txt.setText("+");
                notification_count.setBackgroundResource(R.drawable.navigation_drawer_circle_notification_bg);

            } else {
                plus_txt.setText("");
                notification_count.setVisibility(View.INVISIBLE);
            }
            // The module check runs again because the branches above may have made the count
            // visible even though a module is switched off.
            onInactiveModule();
        }

        updateApPpInFragment(ap, pp); /** On update slideMenu value , update value int personalization Modules Fragment */
    }

    /**
     * Update value of AP PP in  personalization Modules Fragment
     */

    private void updateApPpInFragment(long ap, long pp) {
        // Values are forwarded only when the host is MainActivity and its current fragment is a
        // ProductsAndRewardsFragment. Note that setPpAp takes pp before ap.
        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            if (mainActivity.getMainCurrentFragment() != null)
                // update slideMenu value , update value int personalization Modules Fragment
                if (mainActivity.getMainCurrentFragment() instanceof ProductsAndRewardsFragment)
                    ((ProductsAndRewardsFragment) mainActivity.getMainCurrentFragment()).setPpAp(pp, ap);
        }

    }

    /**
     * intilize user Name in slideMenu header view.
     */
    private void intilizeNameInview() {

        // name stays null when there is no user info.
        String name = null;

        if (ICityManager.getInstance().getUserInfo() != null ) {
        	
            name = ICityManager.getInstance().getUserInfo().getFullName();
        }

        // When the name is empty or the user is a guest, the title keeps whatever text it already
        // had. Either way it is made visible.
        if (!ValidationUtility.isEmpty(name) && !ICityManager.getInstance().getUserInfo().isUserGuest())
            nameTitle.setText(name);
        nameTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Refresh date in Slide menu header.
     */
    public void refreshData() {
        // Only balances and name are re-read. The image, city and logout label keep what they were
        // given at construction.
        intilizeBalanceInView();
        intilizeNameInview();
    }

    /**
     * intilize City in slidemenu header.
     */
    public void intilizeCityView() {
        // The city text changes only when a current city item exists. Otherwise the previous text
        // stays.
        if (CitySetting.getInstance().getCurrentCityItem() != null) {
            cityName.setText(CitySetting.getInstance().getCurrentCityItem().getName());
        }
        cityName.setVisibility(View.VISIBLE);
    }

    /**
     * intlilize LogOut in slideMenuHader
     */
    private void intlilizeLogOut() {
        // The label differs for guests, but both labels lead to logoutAction, which checks the
        // user type again.
        if (ICityManager.getInstance().getUserInfo().isUserGuest())
            exit_view.setText(ResourceUtility.getString(context, R.string.logout_guest));
        else
            exit_view.setText(ResourceUtility.getString(context, R.string.logout));

        exit_view_action.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                logoutAction();
            }
        });
    }

    /**
     * show dialog To LogOut
     */
    private void logoutAction() {
        // With no user info or a guest user, the activity is finished and the authorization screen
        // is started with argument 1. No confirmation is shown and logOut is not called.
        if (ICityManager.getInstance().getUserInfo() == null || ICityManager.getInstance().getUserInfo().isUserGuest()) {
            context.finish();
            UIManager.getInstance().startAuthrizationActivity(1);
            return;
        }

        // The dialog is built once, on first use, and reused for later taps. Its confirm button
        // dismisses it and then runs exitAction. Its cancel button only dismisses it.
        if (mLogoutDialog == null)
            mLogoutDialog = new GenericConfirmationDialog(UIManager.getInstance().getCurrActivity(),
                    ResourceUtility.getString(context, R.string.dialog_sucess_title),
                    ResourceUtility.getString(context, R.string.logout_dialog_message),
                    ResourceUtility.getString(UIManager.getInstance().getCurrActivity(), R.string.logout),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLogoutDialog.dismiss();
                            exitAction();
                        }
                    }, ResourceUtility.getString(context, R.string.dialog_btn_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLogoutDialog.dismiss();
                        }
                    });

        mLogoutDialog.show();
    }

    /**
     * Update slide meny IMage
     */
    public void updateSlideMenuUserImage(ChangeProfileImageResponse response) {

        // Unlike fillviewData, the response URL is loaded without an emptiness check, and the
        // spinner is hidden by either Picasso callback.
        progressBarForImage.setVisibility(View.VISIBLE);
        Picasso.with(context).load(response.getProfile_picture()).placeholder(setDefaultImage()).error(setDefaultImage()).into(PPImg, new Callback() {
            @Override
            public void onSuccess() {
                progressBarForImage.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBarForImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * set dafult IMage in slidemenu when failed TO load image from server
     */
    private int setDefaultImage() {
        // Starts from the male slide-menu image. An individual user with gender "m" or "f" gets
        // the matching individual image, while a null or other gender keeps the start value. A
        // business user gets the business image, and any other type keeps the start value. For
        // example, an individual with gender "x" falls back to slide_menu_male_image.
        int drawableResource = R.drawable.slide_menu_male_image;
        if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Indvidual_User ) {
			if (ICityManager.getInstance().getUserInfo().getGender() != null) {
				if (ICityManager.getInstance().getUserInfo().getGender().equals("m"))
					drawableResource = R.drawable.ic_individual_male_pp;
				else if (ICityManager.getInstance().getUserInfo().getGender().equals("f"))
					drawableResource = R.drawable.ic_individual_female_pp;
			}
		} else if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Bussines_User) {
            drawableResource = R.drawable.ic_business_user_pp;
        }
        return drawableResource;
    }

    /**
     * start Exit from Application And go to Aughorization Screen
     */
    private void exitAction() {
        // The session is cleared through logOut before the activity finishes and the authorization
        // screen starts. The guest path in logoutAction skips this step.
        ICityManager.getInstance().logOut();
        context.finish();
        UIManager.getInstance().startAuthrizationActivity(1);
    }
}
