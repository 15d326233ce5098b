/*
 * Shows an invite dialog in which the user types an email address and submits it. Submitting
 * checks the network, validates the address through InvitesController, registers this dialog for
 * the invite-email service and sends the request. The service reply comes back through update or
 * onError, which hide the loading UI, unregister the dialog and pass the result to the optional
 * OnServiceListener. Other buttons, the back key and the offline case go to the optional click
 * listener instead.
 */
package com.talvotro.ui.module.invites.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.UnderlinedTextView;
import com.talvotro.ui.module.invites.controller.InvitesController;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.talvotro.common.constant.ConstantsApplication;

public class InvitesDialog extends IcityBaseDialog implements
		 View.OnClickListener {
	Button submit_but;
	Button invite_later;
	EditText email_user;
	/**
	 * Set only by the three-argument constructor; with the other constructors it stays null, so
	 * every click except submit is ignored.
	 */
	View.OnClickListener onClickListener;
	OnServiceListener onServiceListener;

	final String TAG = "InvitesDialog";

	public InvitesDialog(IcityBaseActivity context) {
		super(context);
	}

	public InvitesDialog(IcityBaseActivity ctx, View.OnClickListener onClickListener, OnServiceListener onServiceListener) {
		super(ctx);
		this.onClickListener = onClickListener;
		this.onServiceListener = onServiceListener;
	}

	public InvitesDialog(IcityBaseFragment context) {
		super(context);
	}

	@Override
	protected int getDilaogView() {
		return R.layout.invites_dialog;
	}

	@Override
	protected void initializeOnCreate() {
		submit_but = (Button) findViewById(R.id.submit_but);
		UnderlinedTextView invite_more = (UnderlinedTextView) findViewById(R.id.tv_invite_more);
		Button no_thanks = (Button) findViewById(R.id.no_thanks);
		invite_later = (Button) findViewById(R.id.invite_later);
		email_user = (EditText) findViewById(R.id.email_user);
		submit_but.setOnClickListener(this);
		invite_more.setOnClickListener(this);
		no_thanks.setOnClickListener(this);
		invite_later.setOnClickListener(this);
		// Prefills the field from the overridable getUserEmail hook.
		email_user.setText(getUserEmail());
	}

	@Override
	public <T> void update(short ServiceID, T Response) {
		hideLoadingProgress();
		UIManager.getInstance().hideLoadingDialog();
		// Unregisters whatever the ServiceID is, so no later reply reaches this dialog until
		// fireMiniProfileReq registers it again.
		InvitesController.unRegister(TAG, ConstantsApplication.SERVICEID_INVITES_EMAIL);
		if (ServiceID == ConstantsApplication.SERVICEID_INVITES_EMAIL)
			if (onServiceListener != null)
				onServiceListener.update(ServiceID, Response);
	}

	@Override
	public <T> void onError(short ServiceID, int errorCode, T error) {
		super.onError(ServiceID, errorCode, error);
		hideLoadingProgress();
		UIManager.getInstance().hideLoadingDialog();
		InvitesController.unRegister(TAG, ConstantsApplication.SERVICEID_INVITES_EMAIL);
		if (ServiceID == ConstantsApplication.SERVICEID_INVITES_EMAIL)
			if (onServiceListener != null)
				onServiceListener.onError(ServiceID, errorCode, error);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_but) {
			fireMiniProfileReq();
		} else {
			if (onClickListener != null)
				onClickListener.onClick(v);
		}
	}



	@Override
	public void onDetachedFromWindow() {
		// Drops the registration so a reply arriving after the dialog leaves the window is not
		// delivered to it.
		InvitesController.unRegister(TAG, ConstantsApplication.SERVICEID_INVITES_EMAIL);
		super.onDetachedFromWindow();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
		// Back is reported as a click on the invite-later button, so the listener handles it like
		// that choice.
		if (onClickListener != null)
			onClickListener.onClick(invite_later);
	}

	/**
	 * Hook that subclasses can override to prefill the email field.
	 */
	protected String getUserEmail() {
		return "";
	}

	/**
	 * Checks run in order: network, then address validity, then that the text is not the user's
	 * own code. Each failed check sets its own field error and sends nothing. For example,
	 * entering one's own code gives invalid_my_email_error.
	 */
	private void fireMiniProfileReq() {
		if (ConnectionUtility.isNetworkAvailable(getContext())) {
			if (InvitesController.isInviteValid(email_user.getText().toString()))
			{
				if(!InvitesController.isYourCode(email_user.getText().toString())) {
					UIManager.getInstance().showLoadingDialog(getContext());
					email_user.setError(null);
					// Registration must come before the send so the reply is routed to update or
					// onError here.
					InvitesController.register(TAG, ConstantsApplication.SERVICEID_INVITES_EMAIL, this);
					InvitesController.sendInvitedEmail(email_user.getText().toString());
				}
				else
				{
					email_user.setError(getContext().getResources().getString(R.string.invalid_my_email_error));
				}
			}
			else
				email_user
					.setError(getContext().getResources().getString(R.string.invites_email_error));
		} else {
			// When offline, the error is shown and the flow continues as if invite-later had been
			// tapped.
			UIManager.getInstance().showError(
					getContext().getString(R.string.no_intenet_connection));
			if (onClickListener != null)
				onClickListener.onClick(invite_later);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh simply retries the same submit.
		fireMiniProfileReq();
	}

}
