package com.talvotro.ui.common.activity;

import com.talvotro.ui.base.BaseActivity;

/**
 * Activity for web view related actions.
 * 
 *
 */
public class WebViewActivity extends BaseActivity {
	
	@Override
	protected int getActivityView() {
		return 0;
	}

}
