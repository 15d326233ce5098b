/*
 * Shows one settings screen, chosen by the integer "fragmentPosition" intent extra, with the
 * action bar title taken from "abTitle". On first creation, getMainCurrentFragment builds a
 * feedback, complaint or contact fragment and caches it, and onCreate adds it to the main layout.
 * On recreation, the fragment restored in that layout is reused instead. Activity results are
 * passed on to the fragment only when it is a ComplaintFragment.
 */
package com.talvotro.ui.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.common.constant.ConstantsSetting;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.settings.fragment.ComplaintFragment;
import com.talvotro.ui.module.settings.fragment.ContactFragment;
import com.talvotro.ui.module.settings.fragment.FeedbackFragment;
import com.renronor.icity.R;

public class ReportActivity extends IcityBaseActivity {

	private IcityBaseFragment mReportFragment;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activieBackInActionbar();

		// Falls back to the field's initial value 0 when the extra is absent.
		this.type = getIntent().getIntExtra("fragmentPosition", this.type);
		String abTitle = getIntent().getStringExtra("abTitle");
		actionBar.setTitle(abTitle);

		// A recreated screen keeps the fragment restored in the container.
		if (savedInstanceState != null) {
			mReportFragment = (IcityBaseFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
			if (mReportFragment != null)
				return;
		}
		// Reached on first creation, or when no fragment was restored into the container.
		getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, this.getMainCurrentFragment()).commit();

	}

	@Override
	public IcityBaseFragment getMainCurrentFragment() {
		// The fragment is built once and cached, so later calls, such as those in
		// onActivityResult, return the same instance.
		if (mReportFragment == null) {
			if (this.type == ConstantsSetting.REPORT_TYPE_FEEDBACK) {
				mReportFragment = new FeedbackFragment();
			}
			else if (this.type == ConstantsSetting.REPORT_TYPE_COMPLAINS || this.type == ConstantsSetting.REPORT_TYPE_SUGGESTIONS) {
				mReportFragment = new ComplaintFragment();

		        Bundle newBundle = new Bundle();
		        // Complaints and suggestions share ComplaintFragment, so the type is passed to it
		        // as an argument.
		        newBundle.putInt("fragmentPositionName", this.type);
				this.mReportFragment.setArguments(newBundle);
			}
			else if (this.type == ConstantsSetting.REPORT_TYPE_CONTACTUS) {
				mReportFragment = new ContactFragment();
			}

		}
		return mReportFragment;
	}

	@Override
	protected int getActivityView() {
		return R.layout.empty_vertical_linear_layout;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn = true;
		switch (item.getItemId()) {
		// The action bar's Up arrow acts like the back key.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			toReturn = super.onOptionsItemSelected(item);
		} 
		return toReturn;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (this.getMainCurrentFragment() instanceof ComplaintFragment) {
			this.getMainCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
	}
}
