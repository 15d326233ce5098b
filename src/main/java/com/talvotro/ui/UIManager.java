/*
 * Centralizes screen navigation, dialogs and error display behind one process-wide instance.
 * Static helpers build an IcityIntent or a plain Intent, write extras under string keys and start
 * the screen from the Context they are given. Most instance methods instead use the activity last
 * passed to setCurrActivity, which makes that field the main shared state: it is the launch
 * context, the dialog owner and the resource source. The instance also keeps the dialogs it shows
 * so their click handlers can dismiss them and closeAllDialog can close them, and it keeps a
 * background flag that decides whether a fragment can be loaded into the running MainActivity or
 * MainActivity must be started again. The barcode, deep link and city-change flows chain these
 * pieces: they validate the input, ask the user in a dialog, then register a service listener
 * before they fire the request.
 */
package com.talvotro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.constant.ConstantsPlaces;
import com.talvotro.common.push_notification.constant.ConstantPushNotification;
import com.talvotro.common.push_notification.utility.DeeplinkHandler;
import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.cities.dto.CityItem;
import com.talvotro.model.business.module.offers.dto.OfferItem;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.roadstrafic.dto.RoadsItem;
import com.talvotro.model.dto.ConfigurationCities;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.ImageViewPagerActivty;
import com.talvotro.ui.common.IcityIntent;
import com.talvotro.ui.common.customview.ErrorView;
import com.talvotro.ui.common.customview.ProgressDialog;
import com.talvotro.ui.common.dialogactionsforicity.DialogForceUpdateApp;
import com.talvotro.ui.common.dialogactionsforicity.DialogInviteUser;
import com.talvotro.ui.common.dialogactionsforicity.DialogLikeApp;
import com.talvotro.ui.common.dialogactionsforicity.DialogRateApp;
import com.talvotro.ui.common.dialogactionsforicity.DialogTouristicApp;
import com.talvotro.ui.common.dialogactionsforicity.DialogUpdateApp;
import com.talvotro.ui.common.encryption.EncryptString;
import com.talvotro.ui.constant.UIConstants;
import com.talvotro.ui.module.authorize.activity.ChangePasswordsActivity;
import com.talvotro.ui.module.authorize.activity.UpdatePasswordActivity;
import com.talvotro.ui.module.chat.activity.CommentsHistoryActivity;
import com.talvotro.ui.module.clientorders.activity.ClientOrdersActivity;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.jobs.activity.JobDetailsActivity;
import com.talvotro.ui.module.offers.activity.OfferDetailsActivity;
import com.talvotro.ui.module.offers.activity.OfferFilterActivity;
import com.talvotro.ui.module.offers.activity.OffersActivity;
import com.talvotro.ui.module.order.controller.IcityIntentIntegrator;
import com.talvotro.ui.module.placeReview.activity.PlaceReviewsActivity;
import com.talvotro.ui.module.places.activity.PlaceFilterActivity;
import com.talvotro.ui.module.places.activity.PlacesItemDetailsActivity;
import com.talvotro.ui.module.places.activity.PlacesSearchActivity;
import com.talvotro.ui.module.places.controller.PlacesController;
import com.talvotro.ui.module.productsandrewards.activity.FavoriteListActivity;
import com.talvotro.ui.module.productsandrewards.activity.UserPlacesActivity;
import com.talvotro.ui.module.productsandrewards.controller.ProductsAndRewardsController;
import com.talvotro.ui.module.realstate.activity.RealStateFilterActivity;
import com.talvotro.ui.module.realstate.activity.RealStateSearchActivity;
import com.talvotro.ui.module.realstate.activity.RealStateSearchActivityNew;
import com.talvotro.ui.module.realstate.activity.RealstateDetailsActivity;
import com.talvotro.ui.module.realstate.activity.ViewingListActivity;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.fragment.RealStateItemDetailsFragment;
import com.talvotro.ui.module.roadstrafic.activity.TrafficSegmentActivity;
import com.talvotro.ui.module.settings.activity.ReportActivity;
import com.talvotro.ui.module.settings.activity.WebViewActivity;
import com.talvotro.ui.module.settings.activity.YoutubeApiActivity;
import com.talvotro.ui.module.settings.dialog.ChangeCityModeDialog;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.MiniProfileDilaog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.common.PermissionUtility;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.LogUtility;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;

public class UIManager {

    /**
     * Tag for warning and debug logs; showConfimToBuyDialog also uses it as the registration tag
     * for the buy request.
     */
    private static final String TAG = UIManager.class.getSimpleName();
    /**
     * Created by the first getInstance call and then reused, so every caller shares the tracked
     * activity and the dialog fields.
     */
    private static UIManager mUIMngr;
    /**
     * Written only through setAppInBackground; openMainActivityAndLoadFragment reads it and loads
     * a fragment into the running MainActivity only while it is false.
     */
    private boolean appInBackground;
    /**
     * The activity last passed to setCurrActivity. It is never cleared here, so it stays set until
     * it is overwritten, and most instance methods dereference it without a null check.
     */
    private Activity mCurrActivity;
    /**
     * Holds at most one loading dialog, because showLoadingDialog hides the previous one before it
     * creates the next.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Kept so the change-city button callbacks can read the checkbox and dismiss the dialog; both
     * callbacks set it back to null.
     */
    private ChangeCityModeDialog changeCityDialog;

    /**
     * Shared by every showConfiDialog overload and by showFacebookErrorAlertDialog. Each call
     * overwrites it, so only the most recent of these dialogs can still be reached for dismissal.
     */
    public GenericConfirmationDialog sucessDialog;
    /**
     * Set by showAuthrizationDialog so its button handlers can dismiss it; closeAllDialog
     * dismisses it and clears it.
     */
    private GenericConfirmationDialog authrizationDialog;
    /**
     * Set by showEmailActvationDialog; its button handlers dismiss it, and closeAllDialog
     * dismisses it and clears it.
     */
    private GenericConfirmationDialog activateEmailDialog;
    private GenericConfirmationDialog verifyMobileDialog;
    /**
     * Set by showConfimToBuyDialog for its two buttons and cleared by closeAllDialog.
     */
    private GenericConfirmationDialog genericConfirmationDialog;


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UIManager() {
    }

    /**
     * Returns the shared instance and creates it on the first call; the null check and the
     * assignment are not synchronized.
     */
    public static UIManager getInstance() {
        if (mUIMngr == null) {
            mUIMngr = new UIManager();
        }
        return mUIMngr;
    }

    public static void startSearchForAplaceScreen(Context context) {
        // Opens place search with no group, category or subcategory, sort type 0, an empty user id
        // and the filter flag off.
        startSearchForAplaceScreen(context, null, null, null, 0, "", false);
    }

    /**
     * show filter for search into  {@link PlaceFilterActivity}
     *
     * @param context
     * @param isSearchWithFilter
     */
    public static void startSearchPlaceFilterScreen(Context context, boolean isSearchWithFilter) {
        // Tagged with SlideMenuItem.PLACES, like the other place screens in this class.
        IcityIntent searchIntent = new IcityIntent(context, PlaceFilterActivity.class, SlideMenuItem.PLACES);
        Bundle bundle = new Bundle();
        // The filter flag goes into a Bundle under the key StartSearchActivity and is merged into
        // the intent extras.
        bundle.putBoolean("StartSearchActivity", isSearchWithFilter);
        searchIntent.putExtras(bundle);
        context.startActivity(searchIntent);
    }

    /**
     * Searches places by text, district and a group-id array with a given sort. It always sets
     * isSearchWithFilter to true and passes an empty user id.
     */
    public static void startSearchForAplaceScreen(Context context, int sortType, String textInput, String destrictId, String[] groups) {
        startSearchForAplaceScreen(context, null, null, null, sortType, "", textInput, true, destrictId, groups);
    }

    public static void startSearchForAplaceScreen(
            Context context,
            String grpId, String catId,
            String subCatId, int sortType,
            String user_id, boolean isSearchWithFilter) {
        // Delegates with text input, district and groups all null.
        startSearchForAplaceScreen(context, grpId, catId, subCatId, sortType, user_id, null, isSearchWithFilter, null, null);
    }

    public static void startSearchForAplaceScreen(
            Context context,
            String grpId, String catId,
            String subCatId, int sortType,
            String user_id, String textInput, boolean isSearchWithFilter) {
        // Like the overload above, but it also forwards the text input; district and groups stay
        // null.
        startSearchForAplaceScreen(context, grpId, catId, subCatId, sortType, user_id, textInput, isSearchWithFilter, null, null);
    }

    /**
     * Every String-based place search ends here. Each extra is written even when its value is
     * null, so the receiving screen sees the key with a null value rather than no key. The user_id
     * parameter is accepted but not written into the intent.
     */
    public static void startSearchForAplaceScreen(
            Context context,
            String grpId, String catId,
            String subCatId, int sortType, String user_id,
            String textInput, boolean isSearchWithFilter,
            String destrictId, String[] groups) {
        IcityIntent searchIntent = new IcityIntent(context, PlacesSearchActivity.class, SlideMenuItem.PLACES);
        searchIntent.putExtra("group_id", grpId);
        searchIntent.putExtra("category_id", catId);
        // The subcategory id is stored under the key place_id.
        searchIntent.putExtra("place_id", subCatId);
        searchIntent.putExtra("sort_by", sortType);
        searchIntent.putExtra("isSearchWithFilter", isSearchWithFilter);
        searchIntent.putExtra("userInput", textInput);
        searchIntent.putExtra("district_id", destrictId);
        searchIntent.putExtra("groups_ids", groups);
        context.startActivity(searchIntent);
        // Logs the extras after the start call for debugging; the "" prefix turns a null bundle
        // into the text null instead of throwing.
        LogUtility.writeInfoLog("searchIntent", "" + searchIntent.getExtras());
    }

    /**
     * Opens place search for a road segment and a group, both given as longs. The group goes under
     * group_id_long so it cannot be confused with the String group_id written by the other
     * overloads.
     */
    public static void startSearchForAplaceScreen(
            Context context,
            long segment_id, long group_id) {
        IcityIntent searchIntent = new IcityIntent(context, PlacesSearchActivity.class, SlideMenuItem.PLACES);
        searchIntent.putExtra("segment_id", segment_id);
        searchIntent.putExtra("group_id_long", group_id);
        context.startActivity(searchIntent);
    }

    /**
     * Opens place search with only an offer id, so the screen gets none of the group, category or
     * sort extras.
     */
    public static void startSearchForAplaceScreen(
            Context context,
            String offer_id) {
        IcityIntent searchIntent = new IcityIntent(context, PlacesSearchActivity.class, SlideMenuItem.PLACES);
        searchIntent.putExtra("offer_id", offer_id);
        context.startActivity(searchIntent);
    }

    /**
     * Started for a result with ConstantsPlaces.PLACE_FILTER_RESULT, so the caller's
     * onActivityResult must check that code. A null bundle starts the screen without extras.
     */
    public static void startPlaceFilterActivity(Activity context, Bundle bundle) {
        IcityIntent searchIntent = new IcityIntent(context, PlaceFilterActivity.class, SlideMenuItem.PLACES);
        if (bundle != null) {
            searchIntent.putExtras(bundle);
        }
        context.startActivityForResult(searchIntent, ConstantsPlaces.PLACE_FILTER_RESULT);
    }

    /**
     * Same pattern for the real estate filter, returning under
     * ConstantsPlaces.REALESTATE_FILTER_RESULT.
     */
    public static void startRealEstateFilterActivity(Activity context, Bundle bundle) {
        IcityIntent searchIntent = new IcityIntent(context, RealStateFilterActivity.class, SlideMenuItem.RESLESTATE);
        if (bundle != null) {
            searchIntent.putExtras(bundle);
        }
        context.startActivityForResult(searchIntent, ConstantsPlaces.REALESTATE_FILTER_RESULT);
    }

    /**
     * Same pattern for the offer filter. Its request code is the literal 150, so the result
     * handler must compare against that same number.
     */
    public static void startOfferFilterActivity(Activity context, Bundle bundle) {
        IcityIntent searchIntent = new IcityIntent(context, OfferFilterActivity.class, SlideMenuItem.OFFERS);
        if (bundle != null) {
            searchIntent.putExtras(bundle);
        }
        context.startActivityForResult(searchIntent, 150);
    }

    public static void startSearchForRealEstateScreen(Context context, String txtInput, String destrictId) {
        // Text and district search on the newer real estate screen. Sort type is -1 and every id
        // is an empty string.
        startSearchForRealEstateScreen(context, "", "", "", -1, "", txtInput, destrictId);
    }

    public static void startSearchForRealEstateScreenold(Context context, int sortType, String txtInput, String destrictId) {
        // Sends the same kind of search to the older RealStateSearchActivity through
        // startSearchForRealEstateScreenOld, this time with the caller's sort type.
        startSearchForRealEstateScreenOld(context, "", "", "", sortType, "", txtInput, destrictId);
    }

    public static void startSearchForRealEstateScreen(
            Context context,
            String compound, String grpId,
            String catId, int sortType,
            String user_id) {
        // Passes null text search and district, so only the ids, sort and user narrow the search.
        startSearchForRealEstateScreen(context, compound, grpId,
                catId, sortType, user_id, null, null);
    }

    public static void startSearchForRealEstateScreen(
            Context context,
            String compound, String grpId,
            String catId, String m_min_price,
            String m_max_price, String m_min_area,
            String m_max_area, int sortType, String user_id) {
        // The search screen reads its price and area bounds from the shared filter controller.
        FilterRealStateController.getInstance().setRange(FilterRealStateController.FILTER_RANGE_TYPE.PRICE, m_min_price, m_max_price);
        FilterRealStateController.getInstance().setRange(FilterRealStateController.FILTER_RANGE_TYPE.AREA, m_min_area, m_max_area);
        // After the shared controller holds both ranges, delegates with null text and district;
        // the ranges are the only narrowing beyond the ids.
        startSearchForRealEstateScreen(context, compound, grpId,
                catId, sortType, user_id, null, null);

    }

    /**
     * Full overload for RealStateSearchActivityNew. Every key is always written, with nulls passed
     * through as null values.
     */
    public static void startSearchForRealEstateScreen(
            Context context,
            String compound, String grpId,
            String catId, int sortType,
            String user_id, String textSearch, String destrictId) {
        IcityIntent searchIntent = new IcityIntent(context, RealStateSearchActivityNew.class, SlideMenuItem.RESLESTATE);
        searchIntent.putExtra("group_id", grpId);
        searchIntent.putExtra("category_id", catId);
        searchIntent.putExtra("sort_by", sortType);
        searchIntent.putExtra("compound", compound);
        searchIntent.putExtra("user_id", user_id);
        searchIntent.putExtra("text_search", textSearch);
        searchIntent.putExtra("district_id", destrictId);
        context.startActivity(searchIntent);
    }

    /**
     * Writes exactly the same keys as the overload above but targets RealStateSearchActivity, so a
     * caller can pick either screen without changing its arguments.
     */
    public static void startSearchForRealEstateScreenOld(
            Context context,
            String compound, String grpId,
            String catId, int sortType,
            String user_id, String textSearch, String destrictId) {
        IcityIntent searchIntent = new IcityIntent(context, RealStateSearchActivity.class, SlideMenuItem.RESLESTATE);
        searchIntent.putExtra("group_id", grpId);
        searchIntent.putExtra("category_id", catId);
        searchIntent.putExtra("sort_by", sortType);
        searchIntent.putExtra("compound", compound);
        searchIntent.putExtra("user_id", user_id);
        searchIntent.putExtra("text_search", textSearch);
        searchIntent.putExtra("district_id", destrictId);
        context.startActivity(searchIntent);
    }

    public static void startSearchForRealEstateScreen(Context context, String grpId, String catId, int sortType) {
        // Group and category search with a sort, an empty compound and user id, and no text or
        // district.
        startSearchForRealEstateScreen(context, "", grpId, catId, sortType, "", null, null);
    }

    public static void startSearchForRealEstateScreen(Context context) {
        // Opens the real estate screen with empty ids, sort 0 and no text or district.
        startSearchForRealEstateScreen(context, "", "", "", 0, "", null, null);
    }

    public static void startSearchForRealEstateScreen(Context context, String user_id) {
        // Lists one user's ads by passing only the user id, with sort 0.
        startSearchForRealEstateScreen(context, "", "", "", 0, user_id, null, null);
    }

    /**
     * Sends the email and an int mode under change_password_mode. Starts from the given context
     * through the shared startActivity wrapper rather than from the tracked activity.
     */
    public static void startUpdate_CreatePasswordActivity(Context context, String email, int modeUpadtePassword) {
        Intent updatePassIntent = new Intent(context, UpdatePasswordActivity.class);
        updatePassIntent.putExtra("email", email);
        updatePassIntent.putExtra("change_password_mode", modeUpadtePassword);
        getInstance().startActivity(context, updatePassIntent);
    }

    public Activity getCurrActivity() {
        return mCurrActivity;
    }

    /**
     * Each instance method that falls back to getCurrActivity depends on this having been called.
     * A later call replaces the earlier activity; nothing here resets it.
     */
    public void setCurrActivity(Activity currActivity) {
        this.mCurrActivity = currActivity;
    }

    public void startFavoriteListActivity(Context context) {
        // Plain Intent with no menu tag and no extras.
        Intent intent = new Intent(context, FavoriteListActivity.class);
        context.startActivity(intent);

    }

    /**
     * Resolves the resource through the tracked activity, so that activity must already be set or
     * this call fails before any message is shown.
     */
    public void showError(int errorMsg) {
        showError(getCurrActivity(), getCurrActivity().getResources().getString(errorMsg));
    }

    /**
     * Uses the activity's own onShowMessage only when it is an IcityBaseActivity whose onGetSnack
     * is non-null. Every other case, including a null activity, goes to onShowErrorToasting, which
     * shows nothing for null.
     */
    public void showError(Activity act, String errorMsg) {


        if (act != null && act instanceof IcityBaseActivity) {
            IcityBaseActivity icityBaseAct = (IcityBaseActivity) act;
            if (icityBaseAct.onGetSnack() != null) {
                icityBaseAct.onShowMessage(errorMsg);
            } else {
                onShowErrorToasting(act, errorMsg);
            }
        } else {
            onShowErrorToasting(act, errorMsg);
        }
    }

    /**
     * Inflates error_view, puts the text into its errorMsg view and shows the layout as a Crouton
     * attached to the activity, not as a Toast. A null activity is ignored.
     */
    public void onShowErrorToasting(Activity act, String errorMsg) {
        if (act != null) {
            LayoutInflater inflater = (LayoutInflater) act
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.error_view, null);
            TextView errorTextView = ResourceUtility.getTextView(layout, R.id.errorMsg);
            errorTextView.setText(errorMsg);
            Crouton.make(act, layout).show();
        }

    }

    /**
     * Long-duration system Toast; a null activity is ignored.
     */
    public void onShowDeafultToast(Activity act, String errorMsg) {
        if (act != null) {
            Toast.makeText(act, errorMsg, Toast.LENGTH_LONG).show();
        }

    }

    public void showError(String errorMsg) {
        showError(mCurrActivity, errorMsg);
    }

    /**
     * The bundle is nested under extrasName rather than merged, so the target has to read it back
     * as a single bundle extra under that name. It is attached only when both the name and the
     * bundle are non-null.
     */
    public void startActivity(Context context, Class<?> cls, String extrasName, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extrasName != null && extras != null)
            intent.putExtra(extrasName, extras);
        context.startActivity(intent);
    }

    public void openReportActivity(Context context, String abTitle, int type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("abTitle", abTitle);
        // The type is passed under fragmentPosition, next to the action bar title.
        intent.putExtra("fragmentPosition", type);
        context.startActivity(intent);
    }

    public void openScannerActivity(Activity context) {
        // The scan starts only when PermissionUtility.onRequestingPermissions returns true for the
        // camera; on false this method starts nothing. The scanner is limited to QR codes, uses
        // camera 0, stays silent and keeps the barcode image.
        if (PermissionUtility.onRequestingPermissions(context, Manifest.permission.CAMERA, PermissionUtility.Camera_RequestCode, true)) {
            IcityIntentIntegrator integrator = new IcityIntentIntegrator(context);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            integrator.setPrompt(ResourceUtility.getString(context, R.string.scanVoucher));
            integrator.setCameraId(0);
            integrator.setBeepEnabled(false);
            integrator.setBarcodeImageEnabled(true);
            integrator.initiateScan();
        }
    }

    /**
     * Decrypts the scanned text first. A GeneralSecurityException or IOException means the code
     * was not produced for this app, so the not-our-barcode dialog is shown and parsing never
     * starts.
     */
    public void openClientOrderDetailsDecode(String content) {
        try {
            content = EncryptString.decrypt(content);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            showConfiDialog(ResourceUtility.getString(getCurrActivity(), R.string.client_orders_not_our_barcode));
            return;
        }

        // Only decrypted content reaches the field checks and the orders screen.
        openClientOrderDetailsWithComa(content);
    }

    /**
     * Expects comma-separated fields: at least 8, where index 6 must be the logged-in user id and
     * an optional index 8 names a city. On a check failure it shows a dialog instead of opening
     * the orders screen.
     */
    public void openClientOrderDetailsWithComa(String content) {

        // String.split drops trailing empty strings, so "a,b,c,d,e,f,g," yields 7 fields and is
        // rejected below.
        String[] barCodePraiseArr = content.split(",");

        // Anything under 8 fields is treated as a foreign barcode.
        if (barCodePraiseArr.length == 0 || barCodePraiseArr.length < 8) {
            showConfiDialog(ResourceUtility.getString(getCurrActivity(), R.string.client_orders_not_our_barcode));
            return;
        }


        // Exact string comparison with the user id held by ICityManager. A mismatch shows the
        // not-owner dialog, so one user's order code cannot open another user's orders here.
        if (!barCodePraiseArr[6].equals(ICityManager.getInstance().getUserInfo().getUser_id())) {
            showConfiDialog(ResourceUtility.getString(getCurrActivity(), R.string.client_orders_not_owner));
            return;
        }

        // The city check runs only when there are exactly 9 fields; 8 fields go straight to the
        // orders screen. The current city id is turned into a string with + "", so a current city
        // 3 and a field "5" take the city branch.
        if (barCodePraiseArr.length == 9 && !barCodePraiseArr[8].equals(CitySetting.getInstance().getCurrentCityItem().getCityId() + "")) {

            // Integer.parseInt throws NumberFormatException when field 8 is not numeric.
            CityItem cityItem = CitiesController.getCityData(Integer.parseInt(barCodePraiseArr[8]));
            // When the city is not known to CitiesController, no dialog is shown and the orders
            // screen is not opened.
            if (cityItem != null) {

                String message = ResourceUtility.getString(getCurrActivity(), R.string.bar_code_dialog_message_error,
                        cityItem.getName());

                // OK casts the tracked activity to MainActivity and loads the settings fragment so
                // the user can switch city; the cancel button comes from the private overload and
                // does nothing.
                showAlertDialog(getCurrActivity(), message, R.string.ab_title_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((MainActivity)getCurrActivity()).loadFragment(SlideMenuItem.SETTING,null);
                    }
                });


            }
        } else {
            IcityIntent intent = new IcityIntent(getCurrActivity(), ClientOrdersActivity.class, SlideMenuItem.CLIENTORDERS);
            // Passes the whole comma-separated content on, so ClientOrdersActivity receives the
            // same text that was checked above.
            intent.putExtra("content", content);
            getCurrActivity().startActivity(intent);
        }

    }

    public void openJobDetails(String job_name, String job_id) {
        // Job details take both the display name and the id.
        IcityIntent intent = new IcityIntent(getCurrActivity(), JobDetailsActivity.class, SlideMenuItem.JOBS);
        intent.putExtra("job_name", job_name);
        intent.putExtra("job_id", job_id);
        getCurrActivity().startActivity(intent);
    }

    public void openStartActivityWithDeepLink(Context context, String deeplink) {
        Bundle bundle = new Bundle();
        // A null or empty link leaves the bundle without the deep-link key, so StartActivity is
        // opened with only the defaults added below.
        if (!TextUtils.isEmpty(deeplink)) {
            bundle.putString(ConstantPushNotification.PUSH_NOTIFICATION_TAG_DEEP_LINK, deeplink);

        }

        openStartActivityWithDeepLink(context, bundle);
    }

    public void openStartActivityWithDeepLink(Bundle bundle) {
        // Uses the tracked activity as the launch context.
        openStartActivityWithDeepLink(getCurrActivity(), bundle);
    }

    /**
     * Restarts the app at StartActivity in a fresh task with no animation. It writes view_pager_no
     * 1 and autoLogin false into the bundle, which overwrites those keys in a caller's bundle and
     * changes that bundle in place.
     */
    public void openStartActivityWithDeepLink(Context context, Bundle bundle) {


        Intent resultIntent = new Intent(context, StartActivity.class);
        // NEW_TASK with CLEAR_TASK drops every existing activity of the task. NEW_TASK also makes
        // the call work when the context is not an Activity, as with the application context
        // passed by openMainActivityAndLoadFragment.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("view_pager_no", 1);
        bundle.putBoolean("autoLogin", false);
        resultIntent.putExtras(bundle);

        context.startActivity(resultIntent);
        // overridePendingTransition exists only on Activity; with any other context only
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }

    }

    public boolean openMainActivityAndLoadFragment(SlideMenuItem item, String deeplink) {

        // Delegates with no fragment arguments.
        return openMainActivityAndLoadFragment(item, deeplink, null);

    }

    /**
     * Returns false when the app had to be restarted through StartActivity, which happens when no
     * activity is tracked or the tracked one is StartActivity, and true otherwise. In that restart
     * branch only the deep link string is carried; the bundle is dropped.
     */
    public boolean openMainActivityAndLoadFragment(SlideMenuItem item, String deeplink, Bundle bundle) {

        boolean isOpened = false;
        if (getCurrActivity() == null ||
                getCurrActivity() instanceof StartActivity) {
            isOpened = false;
            // The application context is used because there may be no activity to start from.
            openStartActivityWithDeepLink(ICityManager.getInstance().getApplicationContext(), deeplink);

        } else {
            isOpened = true;
            // In-place fragment loading needs both the foreground flag and MainActivity on top;
            // otherwise MainActivity is rebuilt.
            if (!isAppInBackground() && getCurrActivity() != null
                    && getCurrActivity() instanceof MainActivity) {
                ((MainActivity) getCurrActivity()).loadFragment(item, bundle);
            } else {
                // finish does not destroy the activity at once, so it can still serve as the
                // context for the new intent a few lines below.
                getCurrActivity().finish();
                ActivityCompat.finishAffinity(getCurrActivity());
                IcityIntent intents = new IcityIntent(getCurrActivity(), MainActivity.class, item);
                intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (item != null) {
                    // The menu item is added only when non-null, and the bundle is nested under
                    // data_argument instead of being merged, unlike startMainActivity.
                    intents.putExtra("slidemenu_item", item);
                }
                if (bundle != null) {
                    intents.putExtra("data_argument", bundle);
                }

                getCurrActivity().startActivity(intents);
            }
        }

        return isOpened;

    }

    public void openWebViewActivity(Context context, String abTitle) {
        // Opens the web view with only a title; no url extra is set.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("abTitle", abTitle);
        context.startActivity(intent);
    }

    public void openWebViewActivity(Context context, String abTitle, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("abTitle", abTitle);
        // The address is passed under the url key.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void openYoutubeActivity(Context context, String abTitle, String youtubeVideoID) {
        Intent intent = new Intent(context, YoutubeApiActivity.class);
        intent.putExtra("abTitle", abTitle);
        // The video id is passed under the url key, the same key the web view uses.
        intent.putExtra("url", youtubeVideoID);
        context.startActivity(intent);
    }

    public void openPlaceDetailsActivity(String placeID) {
        // Only the place id is sent, so the details screen has to load the rest itself.
        IcityIntent intent = new IcityIntent(getCurrActivity(), PlacesItemDetailsActivity.class, SlideMenuItem.PLACES);
        intent.putExtra("place_id", placeID);
        getCurrActivity().startActivity(intent);
    }

    public void openTrafficSegmentActivity(int roadId, int str_fin, RoadsItem roadsItem) {
        IcityIntent intent = new IcityIntent(getCurrActivity(), TrafficSegmentActivity.class, SlideMenuItem.Traffic);
        // The road object is attached only when given; the road id and the start/finish value are
        // always sent.
        if (roadsItem != null) {
            intent.putExtra("traffic_road_Data", roadsItem);
        }
        intent.putExtra("traffic_road_id", roadId);
        intent.putExtra("traffic_start_fin", str_fin);
        getCurrActivity().startActivity(intent);
    }


    /**
     * @param offer_item                 (OfferItem)
     * @param component_intiated_request (true/false) if user open this activity from place
     */
    public void openOfferDetailsActivity(OfferItem offer_item, boolean component_intiated_request) {
        // An id of 0 means no id, so the private overload falls back to sending only the object.
        openOfferDetailsActivity(offer_item, 0, component_intiated_request);
    }

    public void openOfferDetailsActivity(int offer_Id) {
        // Opens by id alone with the from-place flag false; an id of 0 sends no offer at all.
        openOfferDetailsActivity(null, offer_Id, false);
    }

    /**
     * The item takes precedence over the id. With a null item and id 0, only the offer_place flag
     * reaches the screen.
     */
    private void openOfferDetailsActivity(OfferItem offer_item, int offer_Id, boolean component_intiated_request) {
        Intent intent = new Intent(getCurrActivity(), OfferDetailsActivity.class);
        Bundle bundle = new Bundle();

        if (offer_item != null)

            bundle.putSerializable("offer_details", offer_item);
        else if (offer_Id != 0)
            bundle.putInt("offer_Id", offer_Id);
        bundle.putBoolean("offer_place", component_intiated_request);
        intent.putExtras(bundle);
        getCurrActivity().startActivity(intent);
    }

    public void openRealEstateDetailsActivity(String ad_id) {
        // Tagged as a real estate screen and given only the ad id.
        IcityIntent intent = new IcityIntent(getCurrActivity(), RealstateDetailsActivity.class, SlideMenuItem.RESLESTATE);
        intent.putExtra("ad_id", ad_id);
        getCurrActivity().startActivity(intent);
    }

    /**
     * Shared start wrapper used by several helpers here, which all start through the context they
     * pass in.
     */
    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Clears the container and shows a single ErrorView in it. A null listener hides the refresh
     * button; otherwise the listener is attached to the view.
     */
    public void showError(Context context, ViewGroup parent, int iconId,
                          String msg, View.OnClickListener clickListener) {
        ErrorView errorView = new ErrorView(context, iconId, msg);
        if (clickListener == null) {
            errorView.hideRefreshBtn();
        } else {
            errorView.setClickListener(clickListener);
        }
        // A non-null first child already implies a positive count, so this clears whenever the
        // container has any child.
        if (parent.getChildAt(0) != null || parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        parent.addView(errorView);
    }

    public void showError(Context context, ViewGroup parent, int iconId,
                          String msg) {
        // No listener, so the error view has no refresh button.
        showError(context, parent, iconId, msg, null);
    }

    public void showLoadingDialog() {
        // Anchored to the tracked activity.
        showLoadingDialog(getCurrActivity());
    }

    public void showLoadingDialog(Context context) {
        // Hides the previous dialog first so that at most one loading dialog exists. An exception
        // from show is only logged, and the field then still holds the dialog that was never
        // shown.
        hideLoadingDialog();
        mProgressDialog = new ProgressDialog(context);
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            LogUtility.writeWarningLog(TAG, e.getMessage());
        }
    }

    /**
     * Dismisses and cancels, then clears the field. If dismiss throws, the assignment is skipped
     * and the old reference stays until the next successful call.
     */
    public void hideLoadingDialog() {

        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
            }
            mProgressDialog = null;
        } catch (Exception e) {
            LogUtility.writeWarningLog(TAG, e.getMessage());
        }

    }

    public void showAuthrizationDialog(Context context) {
        // No deep link, so login opens with default extras.
        showAuthrizationDialog(context, null);
    }

    public void showAuthrizationDialog(String deepLink) {
        // Uses the tracked activity as the dialog context.
        showAuthrizationDialog(getCurrActivity(), deepLink);
    }

    /**
     * Two-button dialog that sends the user to StartActivity on the login or the registration
     * page, with the stop_animation flag set. After starting the screen, each button finishes the
     * tracked activity, which may differ from the dialog's context.
     */
    public void showAuthrizationDialog(final Context context, final String deeplinkTag) {
        authrizationDialog = new GenericConfirmationDialog(context,
                ResourceUtility.getString(context, R.string.dialog_sucess_title),
                ResourceUtility.getString(context, R.string.authrization_message),
                ResourceUtility.getString(context, R.string.login_btn_login),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        authrizationDialog.dismiss();

                        Intent intent = new Intent(context, StartActivity.class);
                        intent.putExtra("view_pager_no", ConstantsApplication.AUTHRIZATION_LOGIN_VIEW);
                        intent.putExtra("stop_animation", true);
                        Bundle bundle = new Bundle();

                        if (!TextUtils.isEmpty(deeplinkTag)) {


                            // putExtras merges this bundle into the extras, so the repeated
                            // view_pager_no and stop_animation keep the same values and the deep
                            // link is added next to them.
                            bundle.putString(ConstantPushNotification.PUSH_NOTIFICATION_TAG_DEEP_LINK, deeplinkTag);
                            bundle.putInt("view_pager_no", ConstantsApplication.AUTHRIZATION_LOGIN_VIEW);
                            bundle.putBoolean("stop_animation", true);
                            intent.putExtras(bundle);

                        }

                        UIManager.getInstance().startActivity(context, intent);
                        UIManager.getInstance().getCurrActivity().finish();
                    }
                }, ResourceUtility.getString(context, R.string.registeration_btn_register),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        authrizationDialog.dismiss();
                        Intent intent = new Intent(context, StartActivity.class);
                        // The registration button never carries a deep link.
                        intent.putExtra("view_pager_no", ConstantsApplication.AUTHRIZATION_REGISTERATION_VIEW);
                        intent.putExtra("stop_animation", true);
                        UIManager.getInstance().startActivity(context, intent);
                        UIManager.getInstance().getCurrActivity().finish();
                    }
                });

        authrizationDialog.show();

    }

    public void showEmailActvationDialog(Activity context) {
        // The dialog is anchored to the tracked activity, while its texts come from the argument.
        // Later continues the prompt chain through onShowDialogsToMakeActions.
        activateEmailDialog = new GenericConfirmationDialog(getCurrActivity(),
                ResourceUtility.getString(context, R.string.dialog_sucess_title),
                ResourceUtility.getString(context, R.string.active_email_dialog_message), ResourceUtility.getString(context, R.string.active_email_active_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activateEmailDialog.dismiss();
                        // Activation is started through ICityManager rather than through an intent
                        // built here.
                        ICityManager.getInstance().startEmailActivationActivity();
                    }
                },
                ResourceUtility.getString(context, R.string.dialog_btn_later),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activateEmailDialog.dismiss();

                        UIManager.getInstance().onShowDialogsToMakeActions();
                    }
                });
        activateEmailDialog.show();
    }

    public void showMobileVerificationDialog(Activity context) {

        // Same layout as the email prompt: verify starts the verification flow with a null
        // argument, and later continues the update, rate and like chain.
        verifyMobileDialog = new GenericConfirmationDialog(getCurrActivity(),
                ResourceUtility.getString(context, R.string.dialog_sucess_title),
                ResourceUtility.getString(context, R.string.verify_mobile_dialog_message),
                ResourceUtility.getString(context, R.string.verify_mobile_verify_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifyMobileDialog.dismiss();
                        ICityManager.getInstance().startMobileVerificationActivity(null);
                    }
                },
                ResourceUtility.getString(context, R.string.dialog_btn_later),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifyMobileDialog.dismiss();
                        UIManager.getInstance().onShowDialogsToMakeActions();
                    }
                });
        verifyMobileDialog.show();
    }

    public void startAuthrizationActivity(int viewPagerNumber) {
        // Not an automatic login.
        startAuthrizationActivity(false, viewPagerNumber);
    }

    /**
     * Clears the saved password before opening login, so no earlier password is reused. If
     * startActivityForResult throws, the start is retried, with CLEAR_TOP and NEW_TASK added
     * unless autoLogin is set; a second failure propagates to the caller.
     */
    public void startAuthrizationActivity(boolean autoLogin, int viewPagerNumber) {
        UserSetting.getInstance().setPassword(null);
        Intent intent = new Intent(getInstance().getCurrActivity(), StartActivity.class);
        intent.putExtra("view_pager_no", viewPagerNumber);
        intent.putExtra("autoLogin", autoLogin);
        intent.putExtra("stop_animation", true);
        try {
            // The result comes back under UIConstants.ACTIVITY_REQUEST_CODE_LOGIN in the tracked
            // activity.
            getInstance().getCurrActivity().startActivityForResult(intent, UIConstants.ACTIVITY_REQUEST_CODE_LOGIN);
        } catch (Exception e) {

            if (!autoLogin) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getInstance().getCurrActivity().startActivityForResult(intent, UIConstants.ACTIVITY_REQUEST_CODE_LOGIN);


        }
    }

    public void startViewingListActivity(String adId) {
        // Viewing list for one ad, started from the tracked activity.
        Intent intent = new Intent(getInstance().getCurrActivity(), ViewingListActivity.class);
        intent.putExtra("ad_id", adId);
        getInstance().startActivity(getInstance().getCurrActivity(), intent);
    }

    public void startCommentsChatHistoryActivit(String adId) {

        // Comments history for one ad, started from the tracked activity.
        Intent intent = new Intent(getInstance().getCurrActivity(), CommentsHistoryActivity.class);
        intent.putExtra("ad_id", adId);
        getInstance().startActivity(getInstance().getCurrActivity(), intent);
    }

    /**
     * Finishes the tracked activity and every activity below it with the same affinity, then
     * starts MainActivity with the bundle merged into its extras, using the finishing activity as
     * the context.
     */
    public void startMainActivity(Bundle bundle) {

        getCurrActivity().finish();
        ActivityCompat.finishAffinity(getCurrActivity());
        Intent mainIntent = new Intent(getCurrActivity(), MainActivity.class);
        if (bundle != null) {
            mainIntent.putExtras(bundle);
        }

        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(getCurrActivity(), mainIntent);
    }

    public void startViewPagerImagesActivity(Context context, String[] arr_image_url) {
        // The image urls go in as a String array under images_url.
        Intent intent = new Intent(context, ImageViewPagerActivty.class);
        intent.putExtra("images_url", arr_image_url);
        startActivity(context, intent);
    }

    public void startChangePasswordActivity(Context context, Class<ChangePasswordsActivity> changePasswordClass) {
        // Creates the intent for the given class from the tracked activity and starts it there.
        Intent changePasswordIntent = new Intent(getCurrActivity(), changePasswordClass);
        startActivity(getCurrActivity(), changePasswordIntent);
    }


    public void openUserPlacesActivity(Activity activity, String productId) {

        // A null exception means the user may use this service. Otherwise ErrorUtility handles the
        // returned exception and the screen does not open.
        ICityException exception = PlacesController.isUserAllowed(ConstantsApplication.SERVICEID_SEND_USER_PLACE_PROMOTION);
        if (exception == null) {

            IcityIntent intent = new IcityIntent(activity, UserPlacesActivity.class, SlideMenuItem.PLACES);
            intent.putExtra("idOfProduct", productId);
            getInstance().startActivity(activity, intent);

        } else {

            ErrorUtility.getInstance().handleError(exception, activity);
        }
    }

    /**
     * The question text is the resource text followed by the product name and " ?". OK rechecks
     * the network, shows the loading dialog, registers the listener under TAG and only then sends
     * the buy request with item_id, so the response reaches that listener.
     */
    public void showConfimToBuyDialog(final Context context, final OnServiceListener onServiceListener, String myProductName, final String itemId) {
        genericConfirmationDialog = new GenericConfirmationDialog(
                context,
                ResourceUtility.getString(context, R.string.dialog_confirm_buy_title),
                ResourceUtility.getString(context, R.string.dialog_confirm_buy_msg) + myProductName + " ?",
                ResourceUtility.getString(context, R.string.ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                genericConfirmationDialog.dismiss();
                if (ConnectionUtility.isNetworkAvailable(context)) {
                    showLoadingDialog(context);
                    ProductsAndRewardsController.register(TAG, ConstantsApplication.SERVICEID_PRODUCTS_BUY_ITEM, onServiceListener);

                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("item_id", itemId);
                    ProductsAndRewardsController.buyItem(params);
                } else {
                    // Without a network connection no request is made and an error is shown on the
                    // tracked activity.
                    UIManager.getInstance().showError(ResourceUtility.getString(context, R.string.no_intenet_connection));
                }

            }
        }, ResourceUtility.getString(context, R.string.confirm_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        genericConfirmationDialog.dismiss();
                    }
                });
        genericConfirmationDialog.show();
    }




    public void showConfiDialog(String message) {
        // Shows a one-button dialog on the tracked activity; the OK button does not finish any
        // activity, because no activity is passed.
        showConfiDialog(getCurrActivity(), message);
    }


    /**
     * Private overload that adds a cancel listener which does nothing, so cancel only closes the
     * dialog.
     */
    private void showAlertDialog(Context context, String message, int okMsg, DialogInterface.OnClickListener okOnClickListener) {
        showAlertDialog(context, message, okMsg, okOnClickListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
    }

    /**
     * The title is always R.string.info and the negative button confirm_cancel. The builder uses
     * the tracked activity, so that activity hosts the dialog.
     */
    public void showAlertDialog(Context context, String message, int okMsg, DialogInterface.OnClickListener okOnClickListener, DialogInterface.OnClickListener cancelOnClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrActivity());
        int mTitle = R.string.info;
        int mNegativeButton = R.string.confirm_cancel;
        builder.setTitle(mTitle);
        builder.setMessage(message);
        builder.setPositiveButton(okMsg, okOnClickListener);
        builder.setNegativeButton(mNegativeButton, cancelOnClickListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * The message becomes the title and there is no body text; the buttons work as in
     * showAlertDialog.
     */
    public void showDeleteAlertDialog(Context context, String message, int okMsg, DialogInterface.OnClickListener okOnClickListener, DialogInterface.OnClickListener cancelOnClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrActivity());
        int mNegativeButton = R.string.confirm_cancel;
        builder.setTitle(message);
        builder.setPositiveButton(okMsg, okOnClickListener);
        builder.setNegativeButton(mNegativeButton, cancelOnClickListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The message is a string resource. OK dismisses the dialog, runs the optional listener, then
     * clears sucessDialog.
     */
    public void showConfiDialog(int message, final View.OnClickListener okClickListener) {
        sucessDialog = new GenericConfirmationDialog(getCurrActivity(),
                ResourceUtility.getString(getCurrActivity(), R.string.dialog_sucess_title),
                ResourceUtility.getString(getCurrActivity(), message),
                ResourceUtility.getString(getCurrActivity(), R.string.ok),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sucessDialog.dismiss();
                        if (okClickListener != null) {
                            okClickListener.onClick(v);
                        }
                        sucessDialog = null;
                    }
                }, null, null);
        sucessDialog.show();
    }


    /**
     * Same as the resource version, except that OK does not clear sucessDialog afterwards.
     */
    public void showConfiDialog(String message, final View.OnClickListener okClickListener) {
        sucessDialog = new GenericConfirmationDialog(getCurrActivity(),
                ResourceUtility.getString(getCurrActivity(), R.string.dialog_sucess_title),
                message,
                ResourceUtility.getString(getCurrActivity(), R.string.ok),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sucessDialog.dismiss();
                        if (okClickListener != null) {
                            okClickListener.onClick(v);
                        }
                    }
                }, null, null);
        sucessDialog.show();
    }

    /**
     * The dialog is hosted by mCurrActivity. OK finishes the given activity, when there is one,
     * before dismissing.
     */
    public void showConfiDialog(final Activity activity, String message) {
        sucessDialog = new GenericConfirmationDialog(mCurrActivity,
                ResourceUtility.getString(mCurrActivity, R.string.dialog_sucess_title),
                message,
                ResourceUtility.getString(mCurrActivity, R.string.ok),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (activity != null) {
                            activity.finish();
                        }
                        sucessDialog.dismiss();
                    }
                }, null, null);
        sucessDialog.show();
    }


    /**
     * Uses the info title. The listener is handed to the button directly, so dismissing the dialog
     * is up to that listener.
     */
    public <T> void showFacebookErrorAlertDialog(int message, View.OnClickListener
            okClickListener) {
        sucessDialog = new GenericConfirmationDialog(mCurrActivity,
                ResourceUtility.getString(mCurrActivity, R.string.info),
                mCurrActivity.getResources().getString(message),
                ResourceUtility.getString(mCurrActivity, R.string.ok),
                okClickListener,
                null, null);
        sucessDialog.show();
    }

    /**
     * Returns the shown dialog so the fragment can keep and later close it.
     */
    public MiniProfileDilaog openMiniProfile(IcityBaseFragment icityBaseFragment, String user_id) {
        MiniProfileDilaog dilaog = new MiniProfileDilaog(icityBaseFragment, user_id);
        dilaog.show();
        return dilaog;
    }

    /**
     * Opens the dialer with the number filled in; it does not place the call. The number is
     * appended to "tel:" as it is, and when no app can handle the intent nothing happens.
     */
    public void makeCall(Context context, String phone) {

        boolean isIntentSafe = false;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        if (activities.size() > 0) {
            isIntentSafe = true;
        }

        if (isIntentSafe) {
            context.startActivity(IcityIntent.createChooser(intent, ResourceUtility.getString(context, R.string.open_call_intent)));
        }


    }

    public void sendMail(Context context, String email) throws Resources.NotFoundException {

        // Starts true but is always overwritten by the query result below.
        boolean isIntentSafe = true;
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The intent does not have a URI, so declare the "text/plain" MIME type
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(emailIntent, 0);
        if (activities.size() > 0) {
            isIntentSafe = true;
        } else {
            isIntentSafe = false;
        }

        if (isIntentSafe) {
            context.startActivity(IcityIntent.createChooser(emailIntent, ResourceUtility.getString(context, R.string.open_email_intent)));
        } else {
            // Callers must catch this when no app handles a text/plain ACTION_SEND.
            throw new Resources.NotFoundException("Email App not found");
        }

    }

    /**
     * Returns "6" only for RealStateItemDetailsFragment and "-1" for every other fragment,
     * including null.
     */
    public String getCurrentModuleNumber(IcityBaseFragment icityBaseFragment) {
        String module_number = "-1";
        if (icityBaseFragment instanceof RealStateItemDetailsFragment) {
            module_number = "6";
        }
        return module_number;
    }

    /**
     * Returns the result of showDialogIfNeeded from the force-update dialog in block mode, or from
     * the optional-update dialog otherwise.
     */
    public boolean onSetAppUpdater(boolean isBlockMode) {

        return isBlockMode ? DialogForceUpdateApp.getInstance().showDialogIfNeeded() :
                DialogUpdateApp.getInstance().showDialogIfNeeded();

    }

    public void onOPenGooglePlayStore() {
        final String appPackage = getCurrActivity().getPackageName(); // getPackageName() from Context or Activity object
        // Web fallback address: the google_play_url resource followed by the package name.
        String url_app = getCurrActivity().getResources().getString(R.string.google_play_url) + appPackage;
        try {
            // Tries the market: scheme for the store app first; ActivityNotFoundException switches
            // to the web address.
            getCurrActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_app));
            getCurrActivity().startActivity(intent);
        }
    }

    /**
     * Posts the prompt chain to a Handler bound to the calling thread's Looper, so it must be
     * called on a thread that has one. After 600 ms it tries the update dialog, then the rate
     * dialog only if no update dialog showed, then the like dialog only if neither did.
     */
    public void onShowDialogsToMakeActions() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The block flag from ICityManager decides between the forced and the optional
                // update dialog.
                boolean isShow = UIManager.getInstance().onSetAppUpdater(ICityManager.getInstance().isBlockTheAppForUpdate()

                );

                if (!isShow) {
                    isShow = DialogRateApp.getInstance().showDialogIfNeeded();
                    if (!isShow) {
                        DialogLikeApp.getInstance().showDialogIfNeeded();
                    }
                }


            }
        }, 600);
    }

    /**
     * Hides the soft keyboard for the view that has focus, using that view's window token. The
     * work runs on a new thread, and when nothing has focus it does nothing.
     */
    public void closeInputMethod(final Activity activity) {

        final Thread inputMethodClose = new Thread(new Runnable() {
            @Override
            public void run() {
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inm = (InputMethodManager)
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        inputMethodClose.start();

    }

    public void openMinProfileIfUserAllowed(final IcityBaseFragment icityBaseFragment, final String user_id) {

        // Opens the mini profile only when UserProfileController allows the mini-profile service;
        // otherwise the returned exception is handed to ErrorUtility with the fragment's context.
        ICityException exception = UserProfileController.isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
        if (exception == null) {
            openMiniProfile(icityBaseFragment, user_id);
        } else {
            ErrorUtility.getInstance().handleError(exception, icityBaseFragment.getContext());
        }
    }

    /**
     * Swaps the fragment without a back-stack entry. commitAllowingStateLoss avoids the
     * IllegalStateException a commit after saved state would throw, and any other exception is
     * only logged at debug level.
     */
    public void replaceFragment(IcityBaseActivity activity, int contentResource, IcityBaseFragment fragment) {

        android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(contentResource, fragment);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {

            LogUtility.writeDebugLog("replaceFragment", "commitAllowingStateLoss : " + ex.getMessage());
        }

    }

    public void addFragment(IcityBaseActivity activity, int contentResource, IcityBaseFragment fragment, String uniqueFragmentTag) {

        FragmentManager fm = activity.getSupportFragmentManager();
        // Pops down to the entry with this tag, leaving it on top. With a stack A, B, C and tag B,
        // C is popped, B shows and true is returned.
        boolean isPopped = fm.popBackStackImmediate(uniqueFragmentTag, 0);
        // A new transaction runs only when nothing was popped and no fragment with this tag
        // exists, so the same tag is never stacked twice.
        if (!isPopped && fm.findFragmentByTag(uniqueFragmentTag) == null) //fragment not in back stack, create it.
        {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(contentResource, fragment, uniqueFragmentTag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The tag doubles as the back-stack name, which is what the pop above looks up on
            // later calls.
            ft.addToBackStack(uniqueFragmentTag);
            ft.commit();
        }

    }

    /**
     * Does nothing unless the deep link's city is known and an activity is tracked. OK switches
     * city and then runs the deep link; cancel opens home in MainActivity with the link URL
     * instead.
     */
    public void showDeepLingDialog(int deeplinkCityId, final DeeplinkModule deeplinkModule, final String tag) {

        final CityItem cityItem = CitiesController.getCityData(deeplinkCityId);
        if (cityItem != null && getCurrActivity() != null) {

            String message = ResourceUtility.getString(getCurrActivity(), R.string.deeplink_dialog_message,
                    cityItem.getName());

            showAlertDialog(getCurrActivity(), message, R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            UIManager.getInstance().showLoadingDialog(getCurrActivity());

                            // The listener is registered before executeChangeCityById, so the
                            // result of this city change reaches it. On success the city update is
                            // applied before the deep link action runs.
                            CitiesController.register(tag, ConstantsApplication.SERVICEID_CHANGE_CITY, new OnServiceListener() {
                                @Override
                                public <T> void update(short requestId, T result) {
                                    CitiesController.changeCityUpdate(requestId, result, tag);
                                    DeeplinkHandler.onDeepLinkAction(deeplinkModule);

                                }

                                @Override
                                public <T> void onError(short requestId, int responseId, T result) {
                                    CitiesController.changeCityError(requestId, responseId, result, tag);
                                }
                            });

                            // The false argument is passed through to CitiesController unchanged.
                            CitiesController.executeChangeCityById(deeplinkCityId, false);

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.HOME, deeplinkModule.getDeeplinkUrl());

                        }
                    });


        }

    }

    /**
     * Returns false when the item's menu id matches the id of an entry in the city configuration's
     * module list, and true otherwise. A null item, a menu id of -1 or 0, or missing configuration
     * all return true; menu id 6 against an entry " 6 " returns false.
     */
    public boolean isOnModules(SlideMenuItem item) {

        if (item != null && item.getIdMenu() != -1 && item.getIdMenu() != 0
                && ConfigurationCities.getInstance() != null
                && ConfigurationCities.getInstance().getModules() != null
                && ConfigurationCities.getInstance().getModules().getItems() != null) {
            for (SearchKeyword id : ConfigurationCities.getInstance().getModules().getItems()) {

                // Only the module id is lowercased and trimmed; the menu id is a number, so case
                // cannot affect the match.
                if (String.valueOf(item.getIdMenu()).trim().equals((id.getId().toLowerCase().trim()))) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }

    /**
     * Called from outside to mark foreground and background.
     */
    public void setAppInBackground(boolean appInBackground) {
        this.appInBackground = appInBackground;
    }

    public void openOffers(String groupID) {

        Intent offersIntent = new Intent(getCurrActivity(), OffersActivity.class);
        // The group id is sent under the placeID key, and only when it is non-empty.
        if (!TextUtils.isEmpty(groupID)) {
            Bundle bundle = new Bundle();
            bundle.putString("placeID", groupID);
            offersIntent.putExtras(bundle);
        }
        getCurrActivity().startActivity(offersIntent);

    }

    public String getString(int resourceId) {

        // Resolves strings through the tracked activity, so that activity must be set.
        return getCurrActivity().getResources().getString(resourceId);
    }

    public String getString(int resourceId, Object... formatArgs) {
        // Same lookup, with format arguments filled into the resource text.
        return getCurrActivity().getResources().getString(resourceId, formatArgs);
    }

    public int getInteger(int resourceId) {

        // Integer resource read through the tracked activity.
        return getCurrActivity().getResources().getInteger(resourceId);
    }

    /**
     * Dismisses the rate, like, invite, touristic and update singletons, then dismisses each held
     * dialog that is non-null and clears it.
     */
    private void closeAllDialog() {
        DialogRateApp.getInstance().dismiss();
        DialogLikeApp.getInstance().dismiss();

        DialogInviteUser.getInstance().dismiss();
        DialogTouristicApp.getInstance().dismiss();
        DialogUpdateApp.getInstance().dismiss();

        if (activateEmailDialog != null) {
            activateEmailDialog.dismiss();
            activateEmailDialog = null;
        }

        if (authrizationDialog != null) {
            authrizationDialog.dismiss();
            authrizationDialog = null;
        }

        if (verifyMobileDialog != null) {
            verifyMobileDialog.dismiss();
            verifyMobileDialog = null;
        }

        if (sucessDialog != null) {
            sucessDialog.dismiss();
            sucessDialog = null;
        }

        if (genericConfirmationDialog != null) {
            genericConfirmationDialog.dismiss();
            genericConfirmationDialog = null;
        }

    }

    /**
     * The change-city dialog opens only when CitiesController.isChangeCity(pos) is true and the
     * dialog is not already showing. The default-city checkbox stays hidden for guests, for
     * missing user info and when the chosen city is already the user's default.
     */
    public void openChangeCityDialog(CityItem cityItem, final int pos, final String tag,
                                     final OnServiceListener onServiceListener
            , ChangeCityModeDialog.IChangeCityMode iChangeCityMode) {
        boolean isChange = CitiesController.isChangeCity(pos);
        boolean isSettingsGone = true;

        if (ICityManager.getInstance().getUserInfo() != null && !ICityManager.getInstance().getUserInfo().isUserGuest()) {

            if (ICityManager.getInstance().getUserInfo().getDefaultCity() == cityItem.getCityId()) {
                isSettingsGone = true;
            } else {
                isSettingsGone = false;
            }
        }

        ChangeCityModeDialog.ChangeDialogBuilder builder =
                new ChangeCityModeDialog.ChangeDialogBuilder();


        // Built on the tracked activity cast to IcityBaseActivity, so that activity must be one.
        changeCityDialog = builder.setCheckboxMessage(getCurrActivity().getResources().getString(R.string.settings_default_city))
                .setGoneDefaultCity(isSettingsGone)
                .setMessage(getCurrActivity().getString(R.string.dialog_city_message))
                .setTitle(getCurrActivity().getResources().getString(R.string.settings_city_title))
                .setOnServiceListener(null)
                .setIChangeCityMode(new ChangeCityModeDialog.IChangeCityMode() {

                    @Override
                    public void changeButton() {
                        // The checkbox is read before dismissal, because the dialog reference is
                        // cleared at the end of this callback.
                        boolean isCheckedTemp = changeCityDialog.isChecked();
                        changeCityDialog.dismiss();
                        UIManager.getInstance().showLoadingDialog(getCurrActivity());

                        // The caller's listener is registered before executeChangeCity runs with
                        // the checkbox state, and only then is the caller's own changeButton
                        // called.
                        CitiesController.register(tag, ConstantsApplication.SERVICEID_CHANGE_CITY, onServiceListener);
                        CitiesController.executeChangeCity(pos, isCheckedTemp);
                        if (iChangeCityMode != null) {
                            iChangeCityMode.changeButton();
                        }
                        changeCityDialog = null;
                    }

                    @Override
                    public void cancelButton() {
                        // Cancel dismisses and clears the dialog before it notifies the caller.
                        changeCityDialog.dismiss();
                        changeCityDialog = null;
                        if (iChangeCityMode != null) {
                            iChangeCityMode.cancelButton();
                        }
                    }
                }).create((IcityBaseActivity) getCurrActivity());

        if (isChange && !changeCityDialog.isShowing()) {
            changeCityDialog.show();
        }
    }

    public void openPlaceReview(Activity activity, String mPlaceId, String place_name) {

        // Review screen with the place id under place_id_tag and the place name.
        Intent placeIntent = new Intent(activity, PlaceReviewsActivity.class);
        placeIntent.putExtra("place_id_tag", mPlaceId);
        placeIntent.putExtra("place_name", place_name);
        activity.startActivity(placeIntent);

    }

    /**
     * API 24 and later need the flags argument; legacy mode there keeps the same block handling as
     * the one-argument call used on older versions.
     */
    public Spanned fromHtml(String serviceSpinnerHtml) {

        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(serviceSpinnerHtml, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(serviceSpinnerHtml);
        }

        return result;
    }




}
