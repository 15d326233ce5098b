/*
 * Lists four tappable cells on a contact screen. Three of them open the report activity with a
 * localized title and a report type constant, and the fourth opens a web view on the privacy URL
 * resource. The fragment sends no requests of its own; its update and onError only pass the call
 * to the base class and close any loading dialog.
 */
package com.talvotro.ui.module.settings.fragment;

import android.os.Bundle;
import android.view.View;

import com.talvotro.common.constant.ConstantsSetting;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.settings.view.ClickableCellItem;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;

public class ContactFragment extends IcityBaseFragment implements View.OnClickListener, OnServiceListener {
    private final String TAG = "SettingsFragment";

    private ClickableCellItem settingsFeedbackLayout;
    private ClickableCellItem settingsSuggestLayout;
    private ClickableCellItem settingsComplainLayout;
    private ClickableCellItem settingsPrivacyLayout;

    @Override
    protected void sendMainScreenReq() {

    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View view) {
        // Each cell is cast from the layout and routed to this fragment's onClick, which tells the
        // cells apart by identity.
        settingsFeedbackLayout = (ClickableCellItem) view.findViewById(R.id.settingsFeedbackLayout);
        settingsFeedbackLayout.setOnClickListener(this);

        settingsSuggestLayout = (ClickableCellItem) view.findViewById(R.id.settingsSuggestLayout);
        settingsSuggestLayout.setOnClickListener(this);

        settingsComplainLayout = (ClickableCellItem) view.findViewById(R.id.settingsComplainLayout);
        settingsComplainLayout.setOnClickListener(this);

        settingsPrivacyLayout = (ClickableCellItem) view.findViewById(R.id.settingsPrivacyLayout);
        settingsPrivacyLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // report types: 1 suggestion, 2 complaint, 3 feedback
        if (v == settingsFeedbackLayout) {
            UIManager.getInstance().openReportActivity(getActivity(), ResourceUtility.getString(getActivity(), R.string.settings_feedback_title), ConstantsSetting.REPORT_TYPE_FEEDBACK);
        } else if (v == settingsSuggestLayout) {
            UIManager.getInstance().openReportActivity(getActivity(), ResourceUtility.getString(getActivity(), R.string.settings_suggest_title), ConstantsSetting.REPORT_TYPE_SUGGESTIONS);
        } else if (v == settingsComplainLayout) {
            UIManager.getInstance().openReportActivity(getActivity(), ResourceUtility.getString(getActivity(), R.string.settings_complain_title), ConstantsSetting.REPORT_TYPE_COMPLAINS);
        } else if (v == settingsPrivacyLayout) {
            // The privacy cell opens a web view instead of the report activity, with both its
            // title and URL read from string resources.
            UIManager.getInstance().openWebViewActivity(getActivity(), ResourceUtility.getString(getActivity(), R.string.settings_privacy_title), ResourceUtility.getString(getActivity(), R.string.privacy_url));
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
        return R.layout.contact_us_fragment;
    }

    @Override
    protected String getName() {
        return "icity:SettingScreen";
    }

    @Override
    public <T> void update(short serviceId, T response) {
        // The base class handles the response first; the loading dialog is then closed for any
        // service id.
        super.update(serviceId, response);
        UIManager.getInstance().hideLoadingDialog();
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        // The dialog is closed before isErrorHnadled is checked, so it closes whether or not the
        // base class handled the error.
        super.onError(serviceId, type, error);
        UIManager.getInstance().hideLoadingDialog();
        if (!super.isErrorHnadled()) {

        }
    }
}
