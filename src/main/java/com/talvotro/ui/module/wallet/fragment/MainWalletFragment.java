/*
 * Wallet screen container that places two child fragments into its layout: VisaFragment in the
 * visaLayout slot and TabsFragment in the tabViewLayout slot. Each child is added only when the
 * child fragment manager does not already hold one for that slot, so a restored screen reuses the
 * existing instances. The kept TabsFragment reference carries later work: onResume asks it to
 * reload its data, and a retry with request code 1 goes to it only when the failed request was the
 * transactions one.
 */
package com.talvotro.ui.module.wallet.fragment;

import android.os.Bundle;
import android.view.View;

import com.talvotro.ui.base.IcityBaseFragment;
import com.renronor.icity.R;

/**
 * This class is used to represent the wallet fragment layout
 */
public class MainWalletFragment extends IcityBaseFragment {

    private final static String TAG = "MainWalletFragment";

    private TabsFragment tabsFrag;

    @Override
    protected String getName() {
        return "icity:WalletScreen";
    }

    @Override
    protected int getFragmentView() {
        return R.layout.wallet_main_frag;
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initializeOnCreateView(View view) {

        // After recreation the child fragment manager restores fragments added earlier, so adding
        // without this check would stack a second VisaFragment in the same container.
        if (getChildFragmentManager().findFragmentById(R.id.visaLayout) == null)
            getChildFragmentManager().beginTransaction().add(R.id.visaLayout, new VisaFragment()).commit();

        // Reuses a restored TabsFragment when there is one; onResume and onRefresh both depend on
        // this field.
        tabsFrag = (TabsFragment) getChildFragmentManager().findFragmentById(R.id.tabViewLayout);
        if (tabsFrag == null) {
            tabsFrag = new TabsFragment();
            getChildFragmentManager().beginTransaction().add(R.id.tabViewLayout, tabsFrag).commit();
        }

    }

    @Override
    protected void initializeAfterCreate() {
    }

    @Override
    protected void onFragmnentDestroy() {
    }

    @Override
    public <T> void update(short serviceId, T obj) {
        super.update(serviceId, obj);
    }

    @Override
    public <T> void onError(short serviceId, int errorType, T errorData) {
        super.onError(serviceId, errorType, errorData);
    }

    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    @Override
    protected void sendMainScreenReq() {
    }

    @Override
    public void onRefresh(int requestCode) {
        switch (requestCode) {
            case 1:
                // retry only when the failed request was the transactions one
                if (currFailedRequestTag != null)
                    if (currFailedRequestTag.equals("my transactions"))
                        tabsFrag.onRefresh(requestCode);
                break;
            default:
                super.onRefresh(requestCode);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is set in initializeOnCreateView; while it is still null the forward is
        // skipped.
        if (tabsFrag != null)
            tabsFrag.onResumeData();
    }
}
