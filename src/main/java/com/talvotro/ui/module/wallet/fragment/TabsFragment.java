/*
 * Transaction history panel that sets up a TabHost with a single tab. The tab's content is a
 * TransactionRecyclerView built on demand by a TabContentFactory, and the tab's indicator is
 * restyled with a background colour, zero padding and centred white title text. Once the recycler
 * view exists it is kept in a field, and onResumeData, which the parent wallet fragment calls on
 * resume, asks it to request fresh data. Before the tab content has been created that call does
 * nothing.
 */
package com.talvotro.ui.module.wallet.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.wallet.views.TransactionRecyclerView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

 /**
 * This class is used as a tabs fragment for {@link MainWalletFragment}
 */
public class TabsFragment extends IcityBaseFragment implements TabHost.OnTabChangeListener {

    private final static String TAG = "TabsFragment";

    private TabHost mTabhost;
    private TransactionRecyclerView myTransactionsView;
    @Override
    protected int getFragmentView() {
        return R.layout.wallet_tabs_frag;
    }

    @Override
    protected void initializeOnCreate(Bundle savedStateInstance) {
    }

    @Override
    protected void initializeOnCreateView(View view) {
        mTabhost = ResourceUtility.getTabHost(view, R.id.tabhost);
        // A TabHost taken from a layout must have setup() called before any tab is added to it.
        mTabhost.setup();

        mTabhost.setOnTabChangedListener(this);

        //add the transaction history tab to the tabhost and specify its name and content view
        TabHost.TabSpec spec = mTabhost.newTabSpec(ResourceUtility.getString(getActivity(), R.string.trans_history))
                .setIndicator(ResourceUtility.getString(getActivity(), R.string.trans_history))
                .setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String tag) {
                        // Runs when the tab content is first needed; storing the view here is what
                        // lets onResumeData reach it.
                        myTransactionsView = new TransactionRecyclerView(TabsFragment.this);
                        return myTransactionsView;
                    }
                });
        mTabhost.addTab(spec);

        // Index 0 is the indicator of the only tab added above.
        mTabhost.getTabWidget().getChildAt(0).setBackgroundColor(ResourceUtility.getColor(getActivity(), R.color.main_font_blue_color)); //set the color of the tab
        mTabhost.getTabWidget().getChildAt(0).setPadding(0, 0, 0, 0);

        TextView tabText = ResourceUtility.getTextView(mTabhost.getTabWidget().getChildAt(0), android.R.id.title);
        tabText.setTextColor(ResourceUtility.getColor(getActivity(), R.color.white));
        tabText.setAllCaps(false);
        tabText.setGravity(Gravity.CENTER);
        // getDimension already returns pixels, so the pixel unit keeps the size from being scaled
        // a second time.
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_18sp));
    }

    @Override
    public void onTabChanged(String tabId) {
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
    protected void sendMainScreenReq() {
    }

    public void onResumeData() {
        if (myTransactionsView != null)
            myTransactionsView.onRequestData();
    }
}
