/*
 * Shows a web page in a MyWebView, loading the address passed in the fragment arguments under the
 * key held in urlName.
 */
package com.talvotro.ui.module.settings.fragment;

import android.os.Bundle;
import android.view.View;

import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.settings.view.MyWebView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class WebViewFragment extends IcityBaseFragment {

    private MyWebView myWebView;
    /**
     * Argument key read by initializeOnCreateView; it is an instance field, not static.
     */
    public  final String urlName = "urlName";
    private String url;

    @Override
    protected void sendMainScreenReq() {

    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initializeOnCreateView(View view) {
        // Without arguments or without that key, url stays null and nothing is loaded.
        Bundle b = getArguments();
        if(b != null)
        {
            url = b.getString(urlName);
        }
        myWebView = ResourceUtility.getMyWebView (view, R.id.myWebViewLayout);

        if(url != null){
            myWebView.loadUrl (url);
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
        return R.layout.web_view_fragment;
    }
}
