/*
 * Shows a report form for suggestions or complaints, with a title, message, email and attached
 * images; the report type is an integer read from the fragment arguments. A TextWatcher on the
 * three text fields enables the submit button only when the title and message hold non-whitespace
 * text and the email passes ValidationUtility. Submitting registers this fragment with
 * SettingsController, shows a loading dialog and sends the form as a parameter map. update or
 * onError then hides the dialog and unregisters. A ComplaintResponse shows a confirmation dialog
 * whose OK button finishes the current activity, and cropped images from onActivityResult go into
 * the image holder.
 */
package com.talvotro.ui.module.settings.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.constant.ConstantsSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.settings.dto.ComplaintResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.common.cropper.CropperManager;
import com.talvotro.ui.module.places.view.AddImagesHolder;
import com.talvotro.ui.module.settings.controller.SettingsController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.soundcloud.android.crop.Crop;

import java.util.HashMap;

public class ComplaintFragment extends IcityBaseFragment implements View.OnClickListener, TextWatcher, OnServiceListener {
    private AutoBgButton submitButton;
    private static final String TAG = "ComplaintFragment";
    private EditText etReportMsg;
    private EditText etReportMail;
    private EditText etReportTitle;
    private TextView tvReportHint;
    private GenericConfirmationDialog infoDialog;
    private AddImagesHolder imageHolder;
    /**
     * Request parameters of the latest submission, rebuilt on every send, including retries from
     * onRefresh.
     */
    private HashMap<String, Object> params;

    /**
     * Key under which the caller puts the report type into the fragment arguments; it is read once
     * in initializeOnCreateView.
     */
    public final String fragmentPositionName = "fragmentPositionName";
    /**
     * Report type of this form; it stays 0 when no arguments are given, and it is sent as
     * request_type.
     */
    private int fragmentPosition = 0;
    /**
     * String resource for the success dialog, set only for the suggestion and complaint types; any
     * other type leaves it 0.
     */
    private int sucessMsgId = 0;

    @Override
    protected void sendMainScreenReq() {

    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View view) {
        Bundle bundle = getArguments();

        // Arguments may be absent, in which case the report type keeps its default of 0.
        if (bundle != null)
            fragmentPosition = bundle.getInt(fragmentPositionName);

        imageHolder = (AddImagesHolder) view.findViewById(R.id.imageHolderView);

        submitButton = ResourceUtility.getAutoBgButton(view, R.id.submitButton);
        submitButton.setOnClickListener(this);

        etReportTitle = ResourceUtility.getEditText(view, R.id.etReportTitle);
        etReportTitle.addTextChangedListener(this);

        tvReportHint = ResourceUtility.getTextView(view, R.id.tvReportHint);
        // Only the suggestion and complaint types change the title hint, the explanatory text, the
        // success message and the placeholder image; other values keep the layout's defaults.
        if (fragmentPosition == ConstantsSetting.REPORT_TYPE_SUGGESTIONS) {
            etReportTitle.setHint(ResourceUtility.getString(getActivity(), R.string.suggestion_et_title_hint));
            tvReportHint.setText(ResourceUtility.getString(getActivity(), R.string.suggestion_msg));
            sucessMsgId = R.string.suggestion_success_msg;

            imageHolder.setImageResource(R.drawable.upload_suggestion_photo);
        } else if (fragmentPosition == ConstantsSetting.REPORT_TYPE_COMPLAINS) {
            etReportTitle.setHint(ResourceUtility.getString(getActivity(), R.string.complaint_et_title_hint));
            tvReportHint.setText(ResourceUtility.getString(getActivity(), R.string.complaint_msg));
            sucessMsgId = R.string.complaint_success_msg;

            imageHolder.setImageResource(R.drawable.upload_complain_photo);
        }

        etReportMsg = ResourceUtility.getEditText(view, R.id.etReportMsg);
        etReportMsg.addTextChangedListener(this);

        etReportMail = ResourceUtility.getEditText(view, R.id.etReportMail);
        etReportMail.addTextChangedListener(this);


        // Guests get an empty email field. For other users the stored email is filled in, and
        // because the watcher is already attached, this setText runs the email branch of
        // onTextChanged and sets the submit button state.
        if (!ICityManager.getInstance().getUserInfo().isUserGuest()) {
            etReportMail.setText(ICityManager.getInstance().getUserInfo().getEmail());
        }


    }

    @Override
    protected void initializeAfterCreate() {

    }

    /**
     * Returns true when the field holds any non-whitespace text, so "   " gives false; it checks
     * the fields other than the one being edited.
     */
    private boolean checkOtherFields(EditText editText) {
        final String fieldText = editText.getText().toString();

        if (fieldText.trim().length() > 0) {
            return true;
        }
        return false;
    }

    private void sendComplainRequest() {
        // Without a network only an error message is shown; nothing is registered or sent.
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            // 711: complaint / suggestion service
            SettingsController.register(TAG, ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_COMPLAIN, this);

            // Values are taken as typed, untrimmed; request_type carries the report type as a
            // decimal string, for example "2" for position 2.
            params = new HashMap<String, Object>();
            params.put("images", imageHolder.getImagesMapParamters());
            params.put("message", etReportMsg.getText().toString());
            params.put("email", etReportMail.getText().toString());
            params.put("title", etReportTitle.getText().toString());
            params.put("request_type", String.valueOf(fragmentPosition));

            // The loading dialog opened here is closed in update or onError for this service id.
            UIManager.getInstance().showLoadingDialog(getActivity());

            SettingsController.sendUserComplaintback(params);
        } else {
            UIManager.getInstance().showError(ResourceUtility.getString(getActivity(), R.string.no_intenet_connection));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the text of the field being edited, so the branch is chosen by matching it against
        // each field's text. The title and message must contain non-whitespace, the email must not
        // be empty and must also be valid.
        if (etReportMsg.getText().hashCode() == s.hashCode()) {
            if (s.toString().trim().length() > 0 && checkOtherFields(etReportMail)
                    && ValidationUtility.isEmailValid(etReportMail.getText().toString())
                    && checkOtherFields(etReportTitle)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else if (etReportMail.getText().hashCode() == s.hashCode()) {
            // In the email branch, emptiness is tested on the untrimmed text, so a value of only
            // spaces depends on isEmailValid to be rejected.
            if (s.length() > 0 && ValidationUtility.isEmailValid(s.toString()) && checkOtherFields(etReportMsg)
                    && checkOtherFields(etReportTitle)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else if (etReportTitle.getText().hashCode() == s.hashCode()) {
            if (s.toString().trim().length() > 0 && checkOtherFields(etReportMsg) && checkOtherFields(etReportMail)
                    && ValidationUtility.isEmailValid(etReportMail.getText().toString())) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; the text fields use the TextWatcher instead.
        if (v == submitButton) {
            sendComplainRequest();
        }
    }

    @Override
    public <T> void update(short serviceId, T response) {
        // The base class sees every response first; the loading dialog and the registration made
        // in sendComplainRequest are then released for the complaint service id only.
        super.update(serviceId, response);

        switch (serviceId) {
            case ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_COMPLAIN:
                UIManager.getInstance().hideLoadingDialog();
                SettingsController.unRegister(TAG, ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_COMPLAIN);
                // Only a ComplaintResponse shows the success dialog; any other response just
                // closes the loading dialog.
                if (response instanceof ComplaintResponse) {
                    infoDialog = new GenericConfirmationDialog(UIManager.getInstance().getCurrActivity(),
                            ResourceUtility.getString(getActivity(), R.string.dialog_sucess_title),
                            ResourceUtility.getString(getActivity(), sucessMsgId),
                            ResourceUtility.getString(getActivity(), R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    infoDialog.dismiss();
                                    // Acknowledging success closes the activity that hosts the
                                    // dialog, not only the dialog.
                                    UIManager.getInstance().getCurrActivity().finish();

                                }
                            }, null, null);
                    infoDialog.show();
                }
                break;
        }
        // Runs for every service id, after the switch.
        hideLoadingProgress();
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(serviceId, type, error);
        // Errors the base class already handled are skipped. Otherwise the dialog is closed and
        // the listener unregistered, and a message is shown only when the error is an
        // IDSExceptions.
        if (!super.isErrorHnadled()) {
            switch (serviceId) {
                case ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_COMPLAIN:
                    UIManager.getInstance().hideLoadingDialog();
                    SettingsController.unRegister(TAG, ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_COMPLAIN);
                    if (error instanceof IDSExceptions) {
                        UIManager.getInstance().showError(ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh(int reason) {
        // A retry resends the report, rebuilt from the current field values, only when the failed
        // request tag is "711". Any other non-null tag does nothing, and a null tag falls back to
        // the base refresh.
        if (currFailedRequestTag != null) {
            if (currFailedRequestTag.equals(String.valueOf(711))) {
                sendComplainRequest();
            }
        } else {
            super.onRefresh(reason);
        }
    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_settings_complaint;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 77: image chooser request; crop with a 20:10 aspect ratio
        if (UiUtility.getUserRequestCode() == ConstantsApplication.USER_REQUEST_CODE_CHOOSE_MULTI_PHOTO) {
            // Crop handling applies only when the last user request was the multi-photo chooser;
            // otherwise, or when CropperManager does not take the result, the base class handles
            // it.
            if (CropperManager.handleOnActivityResult(getActivity(), requestCode, resultCode, data, 20, 10))
                handleCrop(resultCode, data);
            else
                super.onActivityResult(requestCode, resultCode, data);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * RESULT_OK puts the cropped image URI from the result into the image holder.
     * Crop.RESULT_ERROR shows the crop error as a toast. Any other result code, such as a cancel,
     * is ignored.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            imageHolder.setholderimage(result.getData());
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

}
