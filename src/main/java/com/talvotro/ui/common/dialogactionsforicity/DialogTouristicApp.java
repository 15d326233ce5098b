/*
 * Offers a ChangeCityModeDialog that lets the user switch to the geolocated city, or make it the
 * default city, when the network is up and CitySetting asks for it. The singleton keeps the dialog
 * and one shared OnServiceListener. The change button shows a loading dialog, registers that
 * listener with CitiesController or CityModeController under TAG and a service id, and starts the
 * request. The listener's update or onError hides the loading dialog and unregisters the reported
 * id. Only on success does it open the home fragment and call dismiss, which clears both the
 * dialog and the singleton.
 */
package com.talvotro.ui.common.dialogactionsforicity;

import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.module.home.controller.CityModeController;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.settings.dialog.ChangeCityModeDialog;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.talvotro.common.constant.ConstantsApplication;

public class DialogTouristicApp {


    /**
     * Tag under which the listener is registered and unregistered with both controllers.
     */
    private final String TAG = "DialogTouristicApp";
    /**
     * Built once in showMarketingDialog and reused until dismiss sets it to null.
     */
    ChangeCityModeDialog changeCityModeDialog;
    /**
     * Created on first use and shared by the dialog builder and both controller registrations, so
     * each unregister matches its register.
     */
    OnServiceListener onServiceListener;
    private static DialogTouristicApp updateApp;

    private DialogTouristicApp() {

    }

    public static DialogTouristicApp getInstance() {
        if (updateApp == null)
            updateApp = new DialogTouristicApp();
        return updateApp;
    }


    /**
     * Returns false when offline, when CitySetting declines, or when the dialog is already
     * showing. The CitySetting check is skipped when offline.
     */
    public boolean showDialogIfNeeded() {
        boolean rta = false;
        if (ConnectionUtility.isNetworkAvailable(ICityManager.getInstance().getApplicationContext()) && CitySetting.getInstance().showSwitchCityDialog()) {
            rta = showMarketingDialog();
        }
        return rta;
    }

    private boolean showMarketingDialog() {

        // The dialog is built only once per instance, so its title, messages and city name are
        // fixed at the first build.
        if (changeCityModeDialog == null) {
            String message;
            final String title = UIManager.getInstance().getString(R.string.touristic_dialog_title, CitySetting.getInstance().getGeoLocationCity().getName());
            final String checkSubMessageString = UIManager.getInstance().getString(R.string.default_city_checked, CitySetting.getInstance().getGeoLocationCity().getName());

            // When true, the default-city message is used and the builder gets
            // setGoneDefaultCity(true). The change button then calls defaultCityChange instead of
            // handleChangeCityDialog.
            final boolean isDefaultCity = CitySetting.getInstance().showDefaultCityDialog();
            if (isDefaultCity)
                message = UIManager.getInstance().getString(R.string.default_city_dialog_message, CitySetting.getInstance().getGeoLocationCity().getName());
            else
                message = UIManager.getInstance().getString(R.string.touristic_dialog_message, CitySetting.getInstance().getGeoLocationCity().getName());

            ChangeCityModeDialog.ChangeDialogBuilder changeDialogBuilder = new ChangeCityModeDialog.ChangeDialogBuilder();
            changeCityModeDialog = changeDialogBuilder
                    .setCheckboxMessage(checkSubMessageString)
                    .setGoneDefaultCity(isDefaultCity)
                    .setMessage(message)
                    .setTitle(title)
                    .setOkButton(R.string.ok)
                    .setCancelButton(R.string.cancel)
                    .setOnServiceListener(getOnServiceListener())
                    .setIChangeCityMode(new ChangeCityModeDialog.IChangeCityMode() {


                        @Override
                        public void changeButton() {


                            // Connectivity is checked again at click time. When offline, an error
                            // is shown and the dialog stays open.
                            if (ConnectionUtility.isNetworkAvailable(ICityManager.getInstance().getApplicationContext())) {
                                if (isDefaultCity)
                                    defaultCityChange();
                                else
                                    handleChangeCityDialog();
                            } else {

                                String msg = UIManager.getInstance().getString(R.string.no_connection_error);
                                UIManager.getInstance().showError(msg);
                            }


                        }

                        @Override
                        public void cancelButton() {
                            // Cancel closes the dialog and clears the singleton without starting
                            // any request.
                            dismiss();
                        }
                    })
                    .create((IcityBaseActivity) UIManager.getInstance().getCurrActivity());
        }
        boolean rta = false;
        // A second call while the dialog is open returns false and does not touch CitySetting.
        // Otherwise the showing flag is set before show.
        if (!changeCityModeDialog.isShowing()) {
            CitySetting.getInstance().setGeoLocationDialogShowing(true);
            changeCityModeDialog.show();
            rta = true;
        }

        return rta;

    }


    /**
     * Clearing updateApp means the next getInstance builds a new dialog with current city data.
     */
    public void dismiss() {
        if (changeCityModeDialog != null) {

            changeCityModeDialog.dismiss();
            changeCityModeDialog = null;
        }
        updateApp = null;
    }


    private void handleChangeCityDialog() {

        // The listener is registered before the request so it is in place for the result. The
        // checkbox state from the dialog goes with the geolocated city. A false return shows a
        // general error.
        UIManager.getInstance().showLoadingDialog();
        CitiesController.register(TAG, ConstantsApplication.SERVICEID_CHANGE_CITY, getOnServiceListener());
        boolean rta = CitiesController.executeChangeCityItem(CitySetting.getInstance().getGeoLocationCity(), changeCityModeDialog.isChecked());
        if (!rta) {
            UIManager.getInstance().showError(UIManager.getInstance().getString(R.string.error_msg_genral_error));
        }


    }

    private void defaultCityChange() {
        // Same register-then-request order as handleChangeCityDialog. It sends the current city
        // item's id.
        UIManager.getInstance().showLoadingDialog();
        CityModeController.register(TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY, getOnServiceListener());
        CityModeController.changeDefaultCity(CitySetting.getInstance().getCurrentCityItem().getCityId());
    }


    private OnServiceListener getOnServiceListener() {
        if (onServiceListener == null)
            onServiceListener = new OnServiceListener() {


                @Override
                public <T> void update(short referenceCode, T results) {

                    // Each branch unregisters only the id it handled. Any other id skips straight
                    // to dismiss.
                    UIManager.getInstance().hideLoadingDialog();
                    switch (referenceCode) {
                        case ConstantsApplication.SERVICEID_DEFAULT_CITY:
                            CityModeController.unRegister(TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY);
                            UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.HOME, null);

                            break;
                        case ConstantsApplication.SERVICEID_CHANGE_CITY:


                            CitiesController.unRegister(TAG, ConstantsApplication.SERVICEID_CHANGE_CITY);

                            // When isLanguageSupportInCity is false, a change to the English
                            // language code is requested, passing this same listener.
                            if (!CitiesController.isLanguageSupportInCity())
                                CitiesController.changeLanguage(TAG, this, CitySetting.getInstance().getEnglishLanguage().getCodeLanguages(), false);

                            // The city id is turned into a string by concatenating it with an
                            // empty string.
                            ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:TouristicScreen", null, "change", "city", CitySetting.getInstance().getCurrentCityItem().getCityId() + "");


                            CitiesController.changeCityUpdate(referenceCode, results, TAG);

                            UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.HOME, null);

                            break;
                        default:
                            break;
                    }

                    // Every result, including unknown ids, closes the dialog and clears the
                    // singleton.
                    dismiss();
                }

                @Override
                public <T> void onError(short referenceCode, int error, T data) {
                    // Errors unregister the matching id and show a general error, but they do not
                    // call dismiss, so the dialog stays open.
                    UIManager.getInstance().hideLoadingDialog();
                    switch (referenceCode) {
                        case ConstantsApplication.SERVICEID_CHANGE_CITY:
                            CitiesController.unRegister(TAG, ConstantsApplication.SERVICEID_CHANGE_CITY);
                            // CitiesController receives the raw error code and data before the
                            // general error is shown.
                            CitiesController.changeCityError(referenceCode, error, data, TAG);
                            break;
                        case ConstantsApplication.SERVICEID_DEFAULT_CITY:
                            CityModeController.unRegister(TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY);
                            break;
                        default:
                            break;

                    }

                    UIManager.getInstance().showError(UIManager.getInstance().getString(R.string.error_msg_genral_error));
                }

            };
        return onServiceListener;
    }
}
