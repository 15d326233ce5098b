/*
 * Lets the user enter a new mobile number and enables the send button only once the text reaches
 * the current city's phone-number length. On click it checks connectivity, then validates and
 * normalizes the number into mobileNo. It refuses a number equal to the one passed in the
 * arguments. Otherwise it sends an add-mobile request, with the host activity registered to
 * receive the reply.
 */
package com.talvotro.ui.module.activation.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvotro.common.storage.CitySetting;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseFragment;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.module.activation.activity.MobileVerificationActivity;
import com.talvotro.ui.module.activation.controller.ActivationController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;
import java.util.Map;

public class AddMobileFragment extends BaseFragment {
    protected static final String TAG = "AddMobileFragment";
    private AutoBgButton activationButton;
    private Map<String, Object> params;
    private EditText mobileText;

    /**
     * Returns mobileNo, which only the click validation fills, so it stays empty until the user
     * has tried to send.
     */
    public String getMobileText() {
        return mobileNo;
    }

    public final String currentMobileNumName = "currentMobileNum";
    private String currentMobileNum;
    private String mobileNo = "";

    @Override
    protected int getFragmentView() {
        return R.layout.add_mobile_frag;
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initializeOnCreateView(View view) {
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // Without arguments currentMobileNum stays null, which the click handler treats as
            // allowing any number to be sent.
            currentMobileNum = bundle.getString(currentMobileNumName);

        }
        mobileText = ResourceUtility.getEditText(view, R.id.mobileText);
        // The length filter caps input at the city's phone size, so together with the watcher
        // below the button is enabled only when the text length equals that size exactly.
        setMaxLength(mobileText, CitySetting.getInstance().getCurrentCityItem().getNumberPhoneSize());
        mobileText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // activationButton is assigned further down in this method; the watcher only fires
                // on later edits, by which time the field is set.
                if (mobileText.getText().length() >= CitySetting.getInstance().getCurrentCityItem().getNumberPhoneSize()) {
                    activationButton.setEnabled(true);
                } else {
                    activationButton.setEnabled(false);
                }

            }
        });

        activationButton = ResourceUtility.getAutoBgButton(view, R.id.activationButton);
        activationButton.setEnabled(false);
        activationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ConnectionUtility.isNetworkAvailable(getActivity())) {

                    if (validateMobileNumber()) {

                        // Compares the typed text with the existing number; identical input gets
                        // an error instead of a request.
                        if (currentMobileNum == null) {
                            loadData();
                        } else if (!currentMobileNum.equals(mobileText.getText().toString())) {
                            loadData();
                        } else {
                            UIManager.getInstance().showError(ResourceUtility.getString(getActivity(), R.string.mobile_number_is_the_same));
                        }

                    } else {
                        UIManager
                                .getInstance()
                                .showError(ResourceUtility.getString(getActivity(), R.string.phone_validation_error_msg));
                    }
                } else {
                    UIManager.getInstance().showError(ResourceUtility.getString(getActivity(), R.string.no_intenet_connection));
                }
            }

            // Example with a phone size of 9: " 12345678" has 9 characters, which enables the
            // button, but it trims to 8. So mobileNo becomes "012345678" before it is checked
            // against the city's country prefix.
            private boolean validateMobileNumber() {
                // Numbers shorter than the city's phone size get a leading zero
                if (mobileText.getText().toString().trim().length() >= CitySetting.getInstance().getCurrentCityItem().getNumberPhoneSize()) {
                    mobileNo = mobileText.getText().toString().trim();
                } else {
                    mobileNo = "0" + mobileText.getText().toString().trim();
                }
                return ValidationUtility.isMobileNumber(getContext(), mobileNo, CitySetting.getInstance().getCurrentCityItem()
                        .getCountryPrefix());
            }
        });

        TextView numberCode = (TextView) view.findViewById(R.id.numberCode);
        numberCode.setText(CitySetting.getInstance().getCurrentCityItem().getCountryCode());
    }

    /**
     * Replaces any filters already on the field with this single length filter.
     */
    private void setMaxLength(EditText editText, int maxLength) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(fArray);
    }

    @Override
    protected void initializeAfterCreate() {

    }

    @Override
    protected void onFragmnentDestroy() {

    }

    public void updateEditText() {

    }

    /**
     * Expects mobileNo to have been set by validation. params is kept between sends, so its
     * mobile_number entry is overwritten each time.
     */
    public void loadData() {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("mobile_number", mobileNo);
        // Registering before the request lets the reply for this service id reach the host
        // activity, which must be a MobileVerificationActivity or the cast fails.
        ActivationController.register(TAG, ConstantsApplication.SERVICEID_ADD_MOBILE, (MobileVerificationActivity) getActivity());
        UIManager.getInstance().showLoadingDialog(getActivity());
        ActivationController.addMobile(params);

    }

}
