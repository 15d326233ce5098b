/*
 * Settings screen where a non-guest user can turn push notifications on or off and mark the shown
 * city as default, and where any user can pick a city, a touristic mode and a language from
 * spinners built at runtime inside ClickableCellItem cells. Each server call registers this
 * fragment with a controller under TAG and a service id. The reply comes back through update or
 * onError, which unregister and refresh the widgets. City, mode and language picks go through a
 * confirmation dialog, and cancelling puts the spinner back to the stored value. Each spinner's
 * listener is attached only after its initial selection is set.
 */
package com.talvotro.ui.module.settings.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.cities.dto.CityItem;
import com.talvotro.model.business.module.cities.dto.SupportedLanguages;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.controller.CityModeController;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.settings.adapter.CitySpinnerAdapter;
import com.talvotro.ui.module.settings.adapter.LanguageSpinnerAdapter;
import com.talvotro.ui.module.settings.adapter.TouristicSpinnerAdapter;
import com.talvotro.ui.module.settings.controller.SettingsController;
import com.talvotro.ui.module.settings.dialog.ChangeCityModeDialog;
import com.talvotro.ui.module.settings.view.ClickableCellItem;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.Switch;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends IcityBaseFragment implements View.OnClickListener {

    /**
     * Created only for non-guest users, in onInitialSwitch; it is disabled, so its state changes
     * only through onCheckedSwitch or the revert in onError.
     */
    Switch switch_Setting;
    private ClickableCellItem settingsNotificationLayout,settingsLanguageChangeLayout;
    private ClickableCellItem settingsCityChangeLayout;
    private ClickableCellItem settingsTouristicLayout;
    Spinner citySpinner, touristicSpinner ,languageSpinner;

    TouristicSpinnerAdapter touristicSpinnerAdapter;
    private GenericConfirmationDialog changeLanguageDialog,changeModeDialog;
    /**
     * Key under which this fragment registers with the controllers; every unRegister call must
     * pass the same value.
     */
    private final String TAG = "SettingsFragment";
    /**
     * True while onError flips the switch back, so the change listener does not send a second
     * notification request for that revert.
     */
    private boolean revertingSwitch;
    /**
     * Language code from the latest spinner pick; the dialog is built once and its confirm handler
     * reads this field, so it acts on the newest pick rather than the one seen when the dialog was
     * created.
     */
    private String pendingLang;
    /**
     * Same role as pendingLang, for the touristic mode dialog: the adapter position applied when
     * the user presses change.
     */
    private int pendingModePosition;

    @Override
    protected void sendMainScreenReq() {
        // The loading dialog stays up until update or onError hides it for SERVICEID_ALL_CITIES.
        UIManager.getInstance().showLoadingDialog(getActivity());
        CitiesController.register(TAG, ConstantsApplication.SERVICEID_ALL_CITIES, this);
        CitiesController.getAllCities();
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    /**
     * Guest users get no notification cell and no default-city checkbox; then all three spinners
     * are created, and the language and mode spinners are filled here, while the city spinner is
     * filled later, when the all-cities reply reaches update.
     */
    @Override
    protected void initializeOnCreateView(View view) {
        settingsNotificationLayout = (ClickableCellItem) view.findViewById(R.id.settingsNotificationLayout);
        settingsCityChangeLayout = (ClickableCellItem) view.findViewById(R.id.settingsCityChangeLayout);
        settingsTouristicLayout = (ClickableCellItem) view.findViewById(R.id.settingsTouristicLayout);

        if(!ICityManager.getInstance().getUserInfo().isUserGuest()) {
            settingsNotificationLayout.setVisibility(View.VISIBLE);
            settingsCityChangeLayout.setVisibilityCheckbox(true);
            settingsCityChangeLayout.setDescription(getResources().getString(R.string.settings_default_city));
            // Set before the listener below is attached, so this initial check state does not call
            // defaultCityChange.
            setCityCheckbox(CitySetting.getInstance().getCurrentCityItem().getCityId());
            settingsCityChangeLayout.getSettingCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   defaultCityChange(isChecked);
               }
           });
            onInitialSwitch();
        } else {
            settingsNotificationLayout.setVisibility(View.GONE);
            settingsCityChangeLayout.setVisibilityCheckbox(false);
            settingsCityChangeLayout.setDescription(getResources().getString(R.string.settings_city_description));
        }

        settingsLanguageChangeLayout = (ClickableCellItem) view.findViewById (R.id.settingsLanguageChangeLayout);

        settingsNotificationLayout.setOnClickListener(this);

        // citySpinner must exist before sendMainScreenReq, because the reply handler
        // initialCityAdapter sets its adapter.
        citySpinner = onInitialSpinner(settingsCityChangeLayout);
        touristicSpinner = onInitialSpinner(settingsTouristicLayout);
        sendMainScreenReq();
        languageSpinner = onInitialSpinner(settingsLanguageChangeLayout);

        initialLanguageAdapter();
        initialTouristicAdapter();
    }

    /**
     * Sends a default-city request only when the box becomes checked and the spinner's city
     * differs from the user's default; unchecking sends nothing. So setChecked(false) from
     * setCityCheckbox is ignored, and setChecked(true) there comes only when the current city
     * already is the default.
     */
    private void defaultCityChange(boolean isChecked){

        CityItem cityItem = (CityItem) citySpinner.getSelectedItem();
        // if Default City is changed
        if(isChecked) {
            if (ICityManager.getInstance().getUserInfo().getDefaultCity() != cityItem.getCityId()) {
                UIManager.getInstance().showLoadingDialog(getActivity());
                CityModeController.register(TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY, this);
                CityModeController.changeDefaultCity(cityItem.getCityId());
            }
        }
    }

    /**
     * Passes the selected city and its position to UIManager's change-city dialog with this
     * fragment as listener; cancelling restores the spinner through selectCity, and the
     * SERVICEID_CHANGE_CITY reply is handled in update.
     */
    private void openChangeCityDialog(final int pos) {
        CityItem cityItem = (CityItem) citySpinner.getSelectedItem();

        UIManager.getInstance().openChangeCityDialog(cityItem,pos, TAG, SettingsFragment.this,new ChangeCityModeDialog.IChangeCityMode() {
            @Override
            public void changeButton() {

            }

            @Override
            public void cancelButton() {
                selectCity();
            }
        });
    }

    /**
     * Adds the switch to its cell and sets it from the user's push flag: a null flag or "1" means
     * on, any other value off. The listener is attached last, so these setChecked calls send no
     * request.
     */
    private void onInitialSwitch() {
        switch_Setting = new Switch(getContext());
        switch_Setting.setChecked(true);
        switch_Setting.applyStyle(R.style.MaterialSwitch);
        settingsNotificationLayout.setViewToRelativeLayout(switch_Setting);
            if (ICityManager.getInstance().getUserInfo().getRecieve_push_notication () != null &&
                    !ICityManager.getInstance().getUserInfo().getRecieve_push_notication ().equals("1")) {
                switch_Setting.setChecked(false);
            }
            else{
                switch_Setting.setChecked(true);
            }
        // Disabled so the user cannot toggle it directly; taps on the whole cell go through
        // onChangeNotification instead.
        switch_Setting.setEnabled(false);
        switch_Setting.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                if (!revertingSwitch) {
                    changeNotificationOnOff (checked);
                }
            }
        });
    }

    /**
     * Creates a styled Spinner and places it in the given cell's layout; the caller keeps the
     * returned reference.
     */
    private Spinner onInitialSpinner(ClickableCellItem cellItem) {
        Spinner spinner = new Spinner(getContext());
        spinner.applyStyle(R.style.MaterialSpinner);
        cellItem.setViewToRelativeLayout(spinner);
        return spinner;
    }

    @Override
    public void onClick(View v) {
        if (v == settingsNotificationLayout)
            onChangeNotification();
    }

    private void onChangeNotification() {
       // Network is checked before toggling, so an offline tap shows an error and leaves the
       // switch unchanged.
       if(ConnectionUtility.isNetworkAvailable(getActivity())) {
           onCheckedSwitch();
       } else {
           String msg = ResourceUtility.getString(getContext(), R.string.no_intenet_connection);
           UIManager.getInstance().showError(getActivity(), msg);
       }
    }

    @Override
    protected void initializeAfterCreate() {

    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    protected int getFragmentView() {
        return R.layout.settings_fragment;
    }

    @Override
    protected String getName() {
        // Also used as the screen name in every analytics event sent from this fragment.
        return "icity:SettingScreen";
    }


    /**
     * Called from the switch listener with the new state; the reply or failure returns to update
     * or onError under SERVICEID_NOTIFICATION_ON_OFF.
     */
    private void changeNotificationOnOff(boolean onoff) {
        UIManager.getInstance ().showLoadingDialog (getContext ());
        SettingsController.register (TAG, ConstantsApplication.SERVICEID_NOTIFICATION_ON_OFF, this);
        SettingsController.changeNotificationOnOff(onoff);
    }

    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);
        // Hidden for every service id here, before any case runs.
        UIManager.getInstance().hideLoadingDialog();
        switch (serviceId) {

            case ConstantsApplication.SERVICEID_ALL_CITIES:
                CitiesController.unRegister (TAG, ConstantsApplication.SERVICEID_ALL_CITIES);
                UIManager.getInstance ().hideLoadingDialog ();
                initialCityAdapter ();
            break;
            case ConstantsApplication.SERVICEID_DEFAULT_CITY:
                CityModeController.unRegister(TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY);
                // Re-derives the checkbox and description from the user's default city after the
                // reply.
                setCityCheckbox(CitySetting.getInstance().getCurrentCityItem().getCityId());

            break;

            case ConstantsApplication.SERVICEID_NOTIFICATION_ON_OFF:
                SettingsController.unRegister (TAG, ConstantsApplication.SERVICEID_NOTIFICATION_ON_OFF);

                // The event value comes from the switch, which already holds the new setting
                // because it was flipped before the request was sent.
                ICityAnalyticsTrackers.getInstance ().onTrackEvent(getName(), null, "turn", "pushnotification", SettingsController.getNotificationOnOff(switch_Setting.isChecked()));
            break;
            case ConstantsApplication.SERVICEID_CHANGE_CITY:
                // If the new city does not support the current language, the app switches to the
                // first supported language (index 0), which needs a non-empty language list.
                if (!CitiesController.isLanguageSupportInCity ()) {
                    CitiesController.changeLanguage (TAG, (MainActivity) getContext (), getCodeLanguages(0),false);
                }
                ICityAnalyticsTrackers.getInstance ().onTrackEvent (getName(), null , "change" , "city" , CitySetting.getInstance ().getCurrentCityItem ().getCityId ()+"");

                CitiesController.changeCityUpdate (serviceId,response, TAG);

                // After the city update, the checkbox is recomputed for the new current city and
                // the app returns to the home screen.
                setCityCheckbox(CitySetting.getInstance().getCurrentCityItem().getCityId());

                UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.HOME, null);

            break;
            default:
                UIManager.getInstance ().hideLoadingDialog ();
                break;
        }
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(serviceId, type, error);
        UIManager.getInstance().hideLoadingDialog();
        // The cases run only when the base class has not already handled the error.
        if (!super.isErrorHnadled()) {
            switch (serviceId) {

                case ConstantsApplication.SERVICEID_ALL_CITIES:
                    // When the live request fails, the city list is requested from offline data
                    // instead.
                    CitiesController.getOffLineRequest();
                break;

                case ConstantsApplication.SERVICEID_CHANGE_CITY:
                    CitiesController.changeCityError (serviceId, type, error, TAG);
                break;
                case ConstantsApplication.SERVICEID_NOTIFICATION_ON_OFF:
                    SettingsController.unRegister (TAG, ConstantsApplication.SERVICEID_NOTIFICATION_ON_OFF);
                    UIManager.getInstance().showError(getActivity(), error.toString());
                    // Example: the user turned notifications on, the switch flipped to on and the
                    // request failed; the switch goes back to off while revertingSwitch is true,
                    // so the listener sends no off request.
                    revertingSwitch = true;
                    switch_Setting.setChecked(!switch_Setting.isChecked());
                    revertingSwitch = false;
                    break;
                case ConstantsApplication.SERVICEID_DEFAULT_CITY:
                    CityModeController.unRegister(TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY);
                    UIManager.getInstance().showError(getActivity(), error.toString());
                    // Puts the checkbox back to match the stored default city, undoing the user's
                    // tick.
                    setCityCheckbox(CitySetting.getInstance().getCurrentCityItem().getCityId());
                    break;
            }
        }
    }

    /**
     * Flips the switch and returns its new state (true when turned on); the flip fires the switch
     * listener, which sends the request.
     */
    public boolean onCheckedSwitch() {
        boolean checked = false;
        if (switch_Setting.isChecked()) {
            switch_Setting.setChecked(false);
        } else {
            switch_Setting.setChecked(true);
            checked = true;
        }
        return checked;
    }

    /**
     * Shows the confirmation only when ICityManager.isChangeLanguage reports that lang is a
     * change, and never opens a second copy while one is showing.
     */
    private void onChangeLanguage(final String lang) {

        pendingLang = lang;
        if (changeLanguageDialog ==null) {
            changeLanguageDialog = new GenericConfirmationDialog(getContext(), getContext().getString(R.string.dialog_sucess_title),
                    getContext().getString(R.string.dialog_language_message),
                    getContext().getString(R.string.dialog_btn_change), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The language request is sent and tracked only when changeLang returns true.
                    if(ICityManager.getInstance().changeLang(getActivity(), pendingLang)) {
                        CitiesController.changeLanguage (TAG, (MainActivity) getContext (), pendingLang,true);

                        ICityAnalyticsTrackers.getInstance().onTrackEvent(getName(), null, "change", "language", ICityManager.getInstance().getCurrentLang());
                    }
                }
            }, getContext().getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the spinner to the current language before closing.
                    selectLanguage();
                    changeLanguageDialog.dismiss();
                }
            });
        }
        if(ICityManager.getInstance().isChangeLanguage(lang)) {
            if(!changeLanguageDialog.isShowing()) {
                changeLanguageDialog.show();
            }
        }
    }

    /**
     * Linear search of the supported languages for the current code; if none matches, position 0
     * is selected. For example, a match at the third entry gives pos 2.
     */
    private void selectLanguage(){
            int pos = 0;
            List<SupportedLanguages> languages = CitySetting.getInstance().getSupportedLanguages();
            for (int i = 0; i< languages.size();i++){
                SupportedLanguages supportedLanguages = languages.get(i);
                String code = supportedLanguages.getCodeLanguages();
                if (code.equals(ICityManager.getInstance().getCurrentLang())){
                    pos = i;
                    break;
                }
            }
            languageSpinner.setSelection(pos);

    }

    /**
     * pos must be a valid index into the supported languages, or List.get throws
     * IndexOutOfBoundsException.
     */
    private String getCodeLanguages(int pos){
        List<SupportedLanguages> languages = CitySetting.getInstance().getSupportedLanguages();
        SupportedLanguages supportedLanguages = languages.get(pos);
        return supportedLanguages.getCodeLanguages();
    }


    /**
     * Called from update once the all-cities reply arrives; a null list gives an empty spinner.
     */
    private void initialCityAdapter() {
        ArrayList<CityItem> cityItems = CitiesController.getCitiesData(true);

        if (cityItems == null) {
            cityItems = new ArrayList<>();
        }

        CitySpinnerAdapter cityAdapter = new CitySpinnerAdapter(getActivity(), R.layout.row_spn, cityItems);

        cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        citySpinner.setAdapter(cityAdapter);

        // getPosition returns -1 when the current city is not in the list; the checkbox is then
        // left unchecked.
        int position = cityAdapter.getPosition(CitySetting.getInstance().getCurrentCityItem());

        citySpinner.setSelection(position);
        // Checked only when the current city was found and is also the user's default city.
        if(position >= 0 && ICityManager.getInstance().getUserInfo().getDefaultCity() == cityAdapter.getItem(position).getCityId()){
            settingsCityChangeLayout.getSettingCheckbox().setChecked(true);
        }
        else {
            settingsCityChangeLayout.getSettingCheckbox().setChecked(false);
        }
        // Attached after setSelection, so the initial selection does not open the change-city
        // dialog.
        citySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
               openChangeCityDialog(position);

            }
        });

    }

    /**
     * The adapter and the index of the current mode come from CitySetting, and the selection is
     * set before the listener is attached.
     */
    private void initialTouristicAdapter() {
        touristicSpinnerAdapter = CitySetting.getInstance().getTouristicSpinnerAdapter(getActivity ());

        touristicSpinner.setAdapter (touristicSpinnerAdapter);
        touristicSpinner.setSelection (CitySetting.getInstance().selectIndexCurrentMode());
        touristicSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
               onTouristicMode(position);
            }
        });
    }

    /**
     * Unlike the language dialog, this one is shown on every call, without checking whether
     * position is the mode already in use.
     */
    private void onTouristicMode(final int position) {
        pendingModePosition = position;
        if (changeModeDialog ==null) {
            changeModeDialog = new GenericConfirmationDialog(getContext(), getContext().getString(R.string.dialog_sucess_title),
                    getContext().getString(R.string.switch_mode),
                    getContext().getString(R.string.dialog_btn_change), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the mode of the item at the confirmed position, then reloads the home
                    // screen.
                    CitySetting.getInstance().saveCurrentCityMood(touristicSpinnerAdapter.getItem(pendingModePosition).getCityMode());

                    changeModeDialog.dismiss();
                    UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.HOME, null);
                }
            }, getContext().getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancel resets the spinner to the index of the saved mode.
                    touristicSpinner.setSelection (CitySetting.getInstance().selectIndexCurrentMode());
                    changeModeDialog.dismiss();
                }
            });
        }
        if(!changeModeDialog.isShowing()) {
            changeModeDialog.show();
        }
    }

    private void initialLanguageAdapter(){

        LanguageSpinnerAdapter languageAdapter = new LanguageSpinnerAdapter(getActivity(), R.layout.row_spn, CitySetting.getInstance().getSupportedLanguages());

        languageAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        languageSpinner.setAdapter(languageAdapter);
        selectLanguage();
        languageSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                onChangeLanguage(getCodeLanguages(position));
            }
        });
    }

    /**
     * Re-selects the current city by id after a cancelled change, then re-syncs the checkbox and
     * the touristic spinner; does nothing if the list is null or the city is missing.
     */
    private void selectCity(){
        ArrayList<CityItem> cityItems = CitiesController.getCitiesData (true);
        if(cityItems != null) {
            for (int i = 0; i < cityItems.size(); i++) {

                if (CitySetting.getInstance().getCurrentCityItem().getCityId() == (cityItems.get(i).getCityId())) {
                    citySpinner.setSelection(i);
                    setCityCheckbox(CitySetting.getInstance().getCurrentCityItem().getCityId());
                    touristicSpinner.setSelection (CitySetting.getInstance().selectIndexCurrentMode());
                    break;
                }
            }
        }
    }
    /**
     * For non-guests only: when id is the default city, the box is checked, hidden and the
     * description names it the home city; otherwise it is unchecked, shown and offers to make it
     * the default.
     */
    private void setCityCheckbox(int id){
        if(!ICityManager.getInstance().getUserInfo().isUserGuest()) {
            if (ICityManager.getInstance().getUserInfo().getDefaultCity() == id) {
                settingsCityChangeLayout.getSettingCheckbox().setChecked(true);
                settingsCityChangeLayout.setVisibilityCheckbox(false);
                settingsCityChangeLayout.setDescription(getResources().getString(R.string.settings_home_city));

            } else {
                settingsCityChangeLayout.getSettingCheckbox().setChecked(false);
                settingsCityChangeLayout.setVisibilityCheckbox(true);
                settingsCityChangeLayout.setDescription(getResources().getString(R.string.settings_default_city));

            }
        }
    }
}
