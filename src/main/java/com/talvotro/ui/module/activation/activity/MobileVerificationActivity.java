/*
 * Runs a two-step mobile-number flow on a pager. Page 0 takes the number and page 1 verifies it.
 * Service results arrive through update and onError. Each known service ID unregisters this
 * screen's TAG from ActivationController. A successful add moves to the verify page with the
 * remaining trial count. A successful verify stores the number in the user info and shows a dialog
 * whose OK button finishes the activity. Page fragments found in the fragment manager are used
 * before the adapter's own, so restored instances are picked up. Back and Up step from page 1 to
 * page 0 before leaving.
 */
package com.talvotro.ui.module.activation.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.talvotro.common.error.ErrorHandler;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.activation.dto.AddMobileResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.animation.IcityViewPager;
import com.talvotro.ui.module.activation.adapter.AddMobileFragmentPagerAdapter;
import com.talvotro.ui.module.activation.controller.ActivationController;
import com.talvotro.ui.module.activation.fragment.AddMobileFragment;
import com.talvotro.ui.module.activation.fragment.VerfiyMobileFragment;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;

public class MobileVerificationActivity extends IcityBaseActivity implements View.OnClickListener,
OnServiceListener
{
	/**
	 * Passed to ActivationController.unRegister together with the service ID once that service has
	 * answered.
	 */
	private static final String TAG = "ActivateMobileActivity";
	private AddMobileFragmentPagerAdapter activationPagerAdapter;
	private IcityViewPager activationPagerLayout;
	/**
	 * Page indices in the adapter, also compared with getCurrentItem to know which step is on
	 * screen.
	 */
	private final static int MobileVerification_AddMobile = 0;
	private final static int MobileVerification_VerifyMobile = 1;
	private AddMobileFragment addMobileFragment;
	private VerfiyMobileFragment verifyMobileFragment;
	/**
	 * Number read from the add page on each successful add or verify response, not taken from the
	 * response itself.
	 */
	private String mobileNo;

	private String currentMobileNum = null;
	private GenericConfirmationDialog sucessDialog, failedDialog;

	@Override
	protected int getActivityView() {
		return R.layout.activation_add_mobile_verification;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(ResourceUtility.getString(this, R.string.Add_Mobile_Title));

		activationPagerLayout = ResourceUtility.getIcityViewPager(this, R.id.activationPagerLayout);

		// getExtras() is dereferenced directly, so the starting intent must carry an extras
		// bundle; the value under "currentMobileNum" goes to the adapter.
		currentMobileNum = getIntent().getExtras().getString("currentMobileNum");

		activationPagerAdapter = new AddMobileFragmentPagerAdapter(getSupportFragmentManager(),currentMobileNum);

		// Page changes in this class go through setCurrentItem in update, onClick and
		// onBackPressed.
		activationPagerLayout.setPagingEnabled(false);
		activationPagerLayout.setAdapter(activationPagerAdapter);


		// getItem is evaluated as an argument before findAddedPage runs, so the adapter is asked
		// for the page even when a restored one is then returned.
		addMobileFragment = (AddMobileFragment)findAddedPage(AddMobileFragment.class, activationPagerAdapter.getItem(MobileVerification_AddMobile));
		verifyMobileFragment = (VerfiyMobileFragment)findAddedPage(VerfiyMobileFragment.class, activationPagerAdapter.getItem(MobileVerification_VerifyMobile));
	}

	/**
	 * Scans the manager's fragments in list order and returns the first that is an instance of
	 * type. For example, on a first launch with nothing added yet, it returns the fallback.
	 */
	private Object findAddedPage(Class<?> type, Object fallback) {
		// Pages already held by the fragment manager (for example after a restore) take precedence.
		for (Object f : getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) return f;
		return fallback;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.mobileNumberTextActivation)
		{
			// The add page is resolved again before being shown, so a fragment the manager now
			// holds replaces the earlier reference.
			addMobileFragment = (AddMobileFragment)findAddedPage(AddMobileFragment.class, activationPagerAdapter.getItem(MobileVerification_AddMobile));
			activationPagerLayout.setCurrentItem(MobileVerification_AddMobile, true);
		}
	}

	@Override
	public <T> void update(short serviceID, T response)
	{
		// The loading dialog is hidden for every service ID, even one that neither branch below
		// handles.
		UIManager.getInstance().hideLoadingDialog();

		// 6002: add mobile, 6003: verify mobile
		if(serviceID == ConstantsApplication.SERVICEID_ADD_MOBILE)
		{
			ActivationController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_MOBILE);
			// The add service is expected to deliver an AddMobileResponse; its trial count is
			// shown on the verify page.
			int noOfTrils = ((AddMobileResponse)response).getRemaining_trials();
			
			mobileNo = addMobileFragment.getMobileText();

			verifyMobileFragment.updateMobileNumber(mobileNo,noOfTrils);

			// The verify page is filled before it is shown, so it appears already holding the
			// number and trial count.
			activationPagerLayout.setCurrentItem(MobileVerification_VerifyMobile, true);

		}
		else if(serviceID == ConstantsApplication.SERVICEID_VERIFIEY_MOBILE)
		{
			ActivationController.unRegister(TAG, ConstantsApplication.SERVICEID_VERIFIEY_MOBILE);

			// The add page still holds the number typed in step one, so it is the source for the
			// number that is saved.
			mobileNo = addMobileFragment.getMobileText();
			ICityManager.getInstance().getUserInfo().setMobile_number(mobileNo);

			sucessDialog = new GenericConfirmationDialog(UIManager.getInstance().getCurrActivity(),
					ResourceUtility.getString(this, R.string.dialog_sucess_title),
					ResourceUtility.getString(getApplicationContext(), R.string.add_mobile_success_message_part1)
							+ " " + mobileNo + " "
							+ ResourceUtility.getString(getApplicationContext(), R.string.add_mobile_success_message_part2),
					ResourceUtility.getString(this, R.string.ok), new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The activity closes only when OK is pressed, not when the dialog is shown.
					finish();
				}
			}, null, null);

			// An exception while showing is caught and dropped, so update still returns normally.
			try
			{
				sucessDialog.show();
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	public <T> void onError(short serviceID, int errorType, T data)
	{
		// The shared handler runs first, with a null first argument, and decides whether the
		// branches below run at all.
		boolean isHandled = ErrorHandler.handleError(null, errorType, data);
		UIManager.getInstance().hideLoadingDialog();

		// When the error is already handled, no unRegister call below is made for this service.
		if (!isHandled)
		{
			if(serviceID == ConstantsApplication.SERVICEID_ADD_MOBILE)
			{
				ActivationController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_MOBILE);
				switch (errorType)
				{
					case Constants.ERROR_TYPE_SYSTEM:
						// Only IDSExceptions data produces a message; any other data shows
						// nothing.
						if ((data instanceof IDSExceptions))
						{
							IDSExceptions exception = (IDSExceptions) data;
							UIManager.getInstance().showError(ErrorUtility.getMessage(this, exception));
						}
						break;

					case Constants.ERROR_TYPE_BUISINESS:
						if ((data instanceof AddMobileResponse))
						{
							// With 0 trials left, the limit dialog appears; with 2 left, the plain
							// failure message is shown.
							if(((AddMobileResponse)data).getRemaining_trials() < 1)
							{

								failedDialog = new GenericConfirmationDialog(MobileVerificationActivity.this,
										ResourceUtility.getString(this, R.string.dialog_sucess_title),
										ResourceUtility.getString(getApplicationContext(), R.string.add_mobile_no_of_trilas_finishied),
										ResourceUtility.getString(this, R.string.ok), new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										// OK only dismisses, leaving the user on the add page.
										failedDialog.dismiss();
									}
								}, null, null);


								failedDialog.show();
							}
							else
								UIManager.getInstance().showError(ResourceUtility.getString(getApplicationContext(), R.string.add_mobile_failed_to_add_message));
						}
						break;

					default:
						break;
				}
			}
			else if(serviceID == ConstantsApplication.SERVICEID_VERIFIEY_MOBILE)
			{
				ActivationController.unRegister(TAG, ConstantsApplication.SERVICEID_VERIFIEY_MOBILE);
				switch (errorType)
				{
					case Constants.ERROR_TYPE_SYSTEM:
						IDSExceptions exception = (IDSExceptions) data;
						UIManager.getInstance().showError(ErrorUtility.getMessage(this, exception));
						break;

					case Constants.ERROR_TYPE_BUISINESS:
						// A business error on verify shows one fixed message whatever data is
						// passed.
						UIManager.getInstance().showError(ResourceUtility.getString(getApplicationContext(), R.string.add_mobile_failed_message));
						break;

					default:
						break;
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// On the verify page, back returns to the add page instead of closing the screen.
		if (activationPagerLayout.getCurrentItem() == MobileVerification_VerifyMobile)
		{
			activationPagerLayout.setCurrentItem(MobileVerification_AddMobile, true);
		}
		else
			super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)	{
		switch (item.getItemId()) {
			case android.R.id.home:
			{
				onBackPressed();

				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void loadData()
	{
		super.loadData();

		// Only the fragment of the page on screen is asked to load; any other index loads nothing
		// beyond the base class.
		if (activationPagerLayout.getCurrentItem() == MobileVerification_AddMobile)
		{
			addMobileFragment.loadData();
		}
		else if (activationPagerLayout.getCurrentItem() == MobileVerification_VerifyMobile)
		{
			verifyMobileFragment.loadData();
		}
	}

	@Override
	public IcityBaseFragment getMainCurrentFragment() {
		return null;
	}

	/**
	 * Refresh is left to the base class; neither page fragment is called here, unlike in loadData.
	 */
	@Override
	protected void onRefresh(int loadType)
	{
		super.onRefresh(loadType);
	}
}
