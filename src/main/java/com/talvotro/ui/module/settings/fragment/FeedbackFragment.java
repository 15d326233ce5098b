/*
 * Shows a feedback form with five emotion choices, a message and an email. Tapping an emotion
 * highlights it with the selected icon and blue text and stores its rating; tapping it again
 * clears it, and every tap re-evaluates the submit button. The button is enabled only when an
 * emotion is chosen, the message and email are non-empty and the email passes ValidationUtility,
 * because the field check itself also requires a rating. Submitting registers with
 * SettingsController and sends the message, email and rate. A FeedbackResponse in update shows a
 * success dialog whose OK button finishes the current activity.
 */
package com.talvotro.ui.module.settings.fragment;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvotro.common.constant.ConstantsFeedback;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.settings.dto.FeedbackResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.module.settings.controller.SettingsController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;

public class FeedbackFragment extends IcityBaseFragment implements View.OnClickListener, TextWatcher {
    private TextView emotionMarvelous;
    private TextView emotionHappy;
    private TextView emotionOrdinary;
    private TextView emotionUnsatisfied;
    private TextView emotionAwful;
    private TypedArray arrOfEmotion;
    private TypedArray arrOfEmotionSelected;
    /**
     * Index of the highlighted emotion into both typed arrays, 0 to 4 in onClick order, or -1 when
     * none is selected.
     */
    private int selectedEmotionPosition = -1;
    /**
     * Last tapped emotion view; it is reset to gray on the next tap only while
     * selectedEmotionPosition is not -1.
     */
    private TextView selectedEmotion;
    private AutoBgButton submitButton;
    private static final String TAG = "FeedbackFragment";

    private EditText etReportMsg;
    private EditText etReportMail;
    private GenericConfirmationDialog infoDialog;
    /**
     * Rating sent as "rate"; -1 means no emotion is selected and makes checkOtherFields return
     * false.
     */
    private int rateValue = -1;


    @Override
    protected void sendMainScreenReq() {

    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    /**
     * Both typed arrays are kept in fields and read on every emotion tap, so they stay unrecycled
     * for the fragment's lifetime.
     */
    @SuppressLint("Recycle")
    @Override
    protected void initializeOnCreateView(View view) {
        emotionMarvelous = ResourceUtility.getTextView(view, R.id.emotionMarvelous);
        emotionMarvelous.setOnClickListener(this);
        emotionHappy = ResourceUtility.getTextView(view, R.id.emotionHappy);
        emotionHappy.setOnClickListener(this);
        emotionOrdinary = ResourceUtility.getTextView(view, R.id.emotionOrdinary);
        emotionOrdinary.setOnClickListener(this);
        emotionUnsatisfied = ResourceUtility.getTextView(view, R.id.emotionUnsatisfied);
        emotionUnsatisfied.setOnClickListener(this);
        emotionAwful = ResourceUtility.getTextView(view, R.id.emotionAwful);
        emotionAwful.setOnClickListener(this);

        arrOfEmotion = getActivity().getResources().obtainTypedArray(R.array.arrOfEmotion);
        arrOfEmotionSelected = getActivity().getResources().obtainTypedArray(R.array.arrOfEmotionSelected);

        submitButton = ResourceUtility.getAutoBgButton(view, R.id.submitButton);
        submitButton.setOnClickListener(this);

        etReportMsg = ResourceUtility.getEditText(view, R.id.etReportMsg);
        etReportMsg.addTextChangedListener(this);

        etReportMail = ResourceUtility.getEditText(view, R.id.etReportMail);
        etReportMail.addTextChangedListener(this);



        // The watcher is attached first, so this prefill runs onTextChanged, but the button stays
        // disabled until an emotion is chosen.
        if (!ICityManager.getInstance().getUserInfo().isUserGuest()) {
            etReportMail.setText(ICityManager.getInstance().getUserInfo().getEmail());
        }

    }

    @Override
    protected void initializeAfterCreate() {

    }

    /**
     * Example: with nothing selected, tapping Happy (position 1) skips the reset and highlights it
     * with rate FEEDBACK_HAPPY_VALUE. Tapping Awful next resets Happy to gray and highlights
     * position 4. Tapping Awful again resets it, and since the position matches, nothing is left
     * selected and the rate is -1.
     */
    private void selectEmotion(final TextView view, final int position, final int rate) {
        int currentUnSelectedPosition = selectedEmotionPosition;

        if (selectedEmotion != null && selectedEmotionPosition != -1) {
            // The unselected icon comes from arrOfEmotion at the old index; getResourceId falls
            // back to -1 if that entry holds no resource.
            updateEmotion(selectedEmotion, R.color.gray_dark, arrOfEmotion.getResourceId(selectedEmotionPosition, -1));
            rateValue = -1;
            selectedEmotionPosition = -1;
        }

        // tapping the already selected emotion only clears the selection
        if (currentUnSelectedPosition != position) {
            updateEmotion(view, R.color.main_font_blue_color, arrOfEmotionSelected.getResourceId(position, -1));
            rateValue = rate;
            selectedEmotionPosition = position;
        }

        // The view is stored even after a deselection, but with the position at -1 the next tap
        // will not try to reset it.
        selectedEmotion = view;
        // Same rule as onTextChanged, applied after a rating change; both field checks include the
        // rating test.
        if (checkOtherFields(etReportMail) && checkOtherFields(etReportMsg)
                && ValidationUtility.isEmailValid(etReportMail.getText().toString())) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


    /**
     * Sets only the top compound drawable; left, right and bottom are passed 0 and so stay empty.
     */
    private void updateEmotion(final TextView view, final int color, final int drawable) {
        view.setTextColor(getResources().getColor(color));
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
    }


    /**
     * Returns true only when the field has non-whitespace text and an emotion is selected, so it
     * fails for every field while rateValue is -1.
     */
    private boolean checkOtherFields(EditText editText) {
        final String fieldText = editText.getText().toString();

        if (fieldText.trim().length() > 0 && rateValue != -1) {
            return true;
        }
        return false;
    }


    private void sendFeedbackRequest() {
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            // 710: feedback service
            SettingsController.register(TAG, ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_FEEDBACK, this);
            // rate is sent as the decimal string of the chosen FEEDBACK_*_VALUE constant; the
            // message and email go as typed, untrimmed.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("message", etReportMsg.getText().toString());
            params.put("email", etReportMail.getText().toString());
            params.put("rate", String.valueOf(rateValue));

            UIManager.getInstance().showLoadingDialog(getActivity());

            SettingsController.sendUserFeedback(params);
        } else {
            UIManager.getInstance().showError(ResourceUtility.getString(getActivity(), R.string.no_intenet_connection));
        }
    }


    @Override
    public void beforeTextChanged (CharSequence charSequence,int start, int count, int after){

    }

    @Override
    public void onTextChanged (CharSequence s,int start, int before, int count){
        // The message branch tests s.length() untrimmed, but checkOtherFields on the email still
        // requires a rating, so typing alone never enables the button.
        if (etReportMsg.getText().hashCode() == s.hashCode()) {
            if (s.length() > 0 && checkOtherFields(etReportMail)
                    && ValidationUtility.isEmailValid(etReportMail.getText().toString())) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else if (etReportMail.getText().hashCode() == s.hashCode()) {
            if (s.length() > 0 && ValidationUtility.isEmailValid(s.toString()) && checkOtherFields(etReportMsg)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged (Editable s){

    }

    @Override
    public void onClick(View v) {
        if (v == emotionMarvelous) {
            selectEmotion(emotionMarvelous, 0, ConstantsFeedback.FEEDBACK_MARVELOUS_VALUE);
        } else if (v == emotionHappy) {
            selectEmotion(emotionHappy, 1, ConstantsFeedback.FEEDBACK_HAPPY_VALUE);
        } else if (v == emotionOrdinary) {
            selectEmotion(emotionOrdinary, 2, ConstantsFeedback.FEEDBACK_ORDINARY_VALUE);
        } else if (v == emotionUnsatisfied) {
            selectEmotion(emotionUnsatisfied, 3, ConstantsFeedback.FEEDBACK_UNSATISFIED_VALUE);
        } else if (v == emotionAwful) {
            selectEmotion(emotionAwful, 4, ConstantsFeedback.FEEDBACK_AWFUL_VALUE);
        } else if (v == submitButton) {
            sendFeedbackRequest();
        }
    }

    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);

        switch (serviceId){
            case ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_FEEDBACK:
                UIManager.getInstance().hideLoadingDialog();
                // Releases the registration made in sendFeedbackRequest; only a FeedbackResponse
                // shows the success dialog.
                SettingsController.unRegister(TAG, ConstantsApplication.SERVICEID_SEND_USER_REPORT_SEND_FEEDBACK);
                if(response instanceof FeedbackResponse){
                    infoDialog = new GenericConfirmationDialog(UIManager.getInstance().getCurrActivity(),
                            ResourceUtility.getString(getActivity(), R.string.dialog_sucess_title),
                            ResourceUtility.getString(getActivity(), R.string.feedback_success_msg),
                            ResourceUtility.getString(getActivity(), R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    infoDialog.dismiss();
                                    UIManager.getInstance().getCurrActivity().finish();
                                }
                            }, null, null);
                    infoDialog.show();
                }
                break;
        }
    }

    @Override
    public<T> void onError(short serviceId, int type, T error){
        super.onError(serviceId, type, error);
        // After the base class, error handling is passed to handleCommonErrorFlow with this
        // fragment's tag.
        handleCommonErrorFlow(TAG, serviceId, error);
    }

    @Override
    public void onRefresh ( int reason){
        // A retry resends the feedback only when the failed request tag is "710". Other non-null
        // tags do nothing, and a null tag falls back to the base refresh.
        if (currFailedRequestTag != null) {
            if (currFailedRequestTag.equals(String.valueOf(710))) {
                sendFeedbackRequest();
            }
        } else {
            super.onRefresh(reason);
        }
    }

    @Override
    protected void onFragmnentDestroy () {

    }

    @Override
    protected int getFragmentView () {
        return R.layout.fragment_settings_feedback;
    }


}
