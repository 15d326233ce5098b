/*
 * Lets the signed-in user invite others through several channels, each fed by a message and a
 * referral deep link built from the user's name and code. Tapping an icon sends it to the matching
 * channel: the in-app invite dialog, a Facebook post through ICityManager, a Google App Invites
 * email, a WhatsApp share, or the system share chooser. The word order of the message depends on
 * the current language. Email invite results come back through onActivityResult and are only
 * logged.
 */
package com.talvotro.ui.module.invites.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.talvotro.common.push_notification.utility.DeeplinkHandler;
import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.model.ICityManager;
import com.talvotro.model.dto.ConfigurationFacebook;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.dialogactionsforicity.DialogInviteUser;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

public class InvitesFragment extends IcityBaseFragment implements
		View.OnClickListener {
    /**
     * Used both to target the share intent and to choose the error message when that app is
     * missing.
     */
    final String whatsappPackage = "com.whatsapp";
	private final String TAG = "InvitesFragment";

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	private final int REQUEST_INVITE = 0;

	@Override
	protected void sendMainScreenReq() {
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {

	}

	@Override
	protected void initializeOnCreateView(View rootView) {
		TextView invites_Link = ResourceUtility.getTextView(rootView,
				R.id.invites_Link);
		ImageView invites_facebook = ResourceUtility.getImageView(rootView, R.id.invites_facebook);
		ImageView invites_email = ResourceUtility.getImageView(rootView, R.id.invites_email);
		ImageView invites_whatsapp = ResourceUtility.getImageView(rootView, R.id.invites_whatsapp);
		ImageView invites_other = ResourceUtility.getImageView(rootView, R.id.invites_other);
		// Users who are already invited get the link hidden and get no listener on it, so the
		// invite dialog cannot open from here.
		if (ICityManager.getInstance().getUserInfo().isInvited()) {

			invites_Link.setVisibility(View.GONE);

		} else {
			invites_Link.setVisibility(View.VISIBLE);
			invites_Link.setOnClickListener(this);

		}
		invites_facebook.setOnClickListener(this);
		invites_email.setOnClickListener(this);
		invites_whatsapp.setOnClickListener(this);
		invites_other.setOnClickListener(this);

	}

	@Override
	protected void initializeAfterCreate() {

	}

	@Override
	protected void onFragmnentDestroy() {

	}

	@Override
	protected int getFragmentView() {
		return R.layout.invites_fragment;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id){
			case R.id.invites_Link:
				DialogInviteUser.getInstance().showDialog();
				break;
            case R.id.invites_facebook:
				shareToFacebook();
				break;
            case R.id.invites_email:
				onInviteGoogleEmailClicked();
				break;
            case R.id.invites_whatsapp:
				onInvitesByApp(whatsappPackage);
				break;
            case R.id.invites_other:
				// The last case, so falling out of the switch needs no break.
				openAllSendApp();
		}
	}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	LogUtility.writeDebugLog(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

	// Only results from the Google invite are handled; on success each sent invitation ID is
	// written to the debug log.
	if (requestCode == REQUEST_INVITE) {
		if (resultCode == Activity.RESULT_OK) {
			// Get the invitation IDs of all sent messages
			String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
			for (String id : ids) {
				LogUtility.writeDebugLog(TAG, "onActivityResult: sent invitation " + id);
			}
		}
	}
}
	/**
	 * Reads the color as a string resource and wraps title in a font tag after text. For example,
	 * text "Hi ", title "Sam" and color "#FF0000" render "Hi " followed by a red "Sam".
	 */
	private void setTextWithColors(String text, String title,
								   TextView textView, int colorResources) {
		String color = getResources().getString(colorResources);
		String colored = "<font color='" + color + "'>" + title + "</font>";
		textView.setText((Html.fromHtml(text + colored)));
	}

	public void onInviteGoogleEmailClicked() {
		// The app name is the invitation title, and the deep link and custom image come from
		// getSmartLink and the Facebook configuration.
		Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.app_name))
				.setMessage(getSendMessage())
				.setDeepLink(Uri.parse(getSmartLink()))
				.setCustomImage(Uri.parse(ConfigurationFacebook.getInstance().items.facebook_share_image))
				.build();
		startActivityForResult(intent, REQUEST_INVITE);
	}

    public void openFacebookInvitesDialog() {
        // The link is the Facebook app-link base from resources plus a fixed referral query.
        // Nothing is shown when AppInviteDialog.canShow() returns false.
        String appLinkUrl = getResources().getString(R.string.facebook_appLinkUrl)+"/applink/?referral=enginer";
        String previewImageUrl = ConfigurationFacebook.getInstance().items.facebook_share_image;
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .setPromotionDetails("Promotional Code",ICityManager.getInstance().getUserInfo().getUserCode())
                    .build();
            AppInviteDialog.show(getActivity(), content);
        }
    }

	public void onInvitesByApp(String nameOfPackage) {
		PackageManager pm = getActivity().getPackageManager();
		try {
			Intent waIntent = new Intent(Intent.ACTION_SEND);
			waIntent.setType("text/plain");
			// Throws NameNotFoundException when the package is not installed, which skips straight
			// to the catch before any intent is started.
			pm.getPackageInfo(nameOfPackage, PackageManager.GET_META_DATA);
			waIntent.setPackage(nameOfPackage);
			waIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			waIntent.putExtra(Intent.EXTRA_TEXT, getSendMessageWithSmartLink());
			startActivity(Intent.createChooser(waIntent, getResources().getString(R.string.invite_friends)));

		} catch (PackageManager.NameNotFoundException e) {
			// Any package other than WhatsApp gets the facebook_not message.
			if(nameOfPackage.equals(whatsappPackage))
				UIManager.getInstance().showError(getActivity(), getResources().getString(R.string.whats_app_not));
            else
                UIManager.getInstance().showError(getActivity(), getResources().getString(R.string.facebook_not));
		}
	}
	public void openAllSendApp(){
		// No package is set, so the chooser lists every app that accepts plain text.
		Intent waIntent = new Intent(Intent.ACTION_SEND);
		waIntent.setType("text/plain");
			waIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			waIntent.putExtra(Intent.EXTRA_TEXT, getSendMessageWithSmartLink());
			startActivity(Intent.createChooser(waIntent, getResources().getString(R.string.invite_friends)));
	}

	private String getSendMessage(){
		// For Arabic the order is code, message, first name; otherwise it is first name, message,
		// code. For example, name "Sam" and code "X1" give "Sam <invited_by_message> X1".
		return "ar".equals(ICityManager.getInstance().getCurrentLang())?
                (ICityManager.getInstance().getUserInfo().getUserCode()+" "
				+getString(R.string.invited_by_message)+" "+ICityManager.getInstance().getUserInfo().getFirst_name()):
                (ICityManager.getInstance().getUserInfo().getFirst_name()+" "
                        +getString(R.string.invited_by_message)+" "+ICityManager.getInstance().getUserInfo().getUserCode());

	}
	private String getSendMessageWithSmartLink(){
		// Puts the message, a newline and then the link and download text. Arabic puts the link
		// before the downloaded_url text; other languages put it after.
		return "ar".equals(ICityManager.getInstance().getCurrentLang())?
                (getSendMessage() + " \n " + getSmartLink() +"  "+
                        getResources().getString(R.string.downloaded_url)):
                (getSendMessage() + " \n " +
                        getResources().getString(R.string.downloaded_url) + "  " + getSmartLink());

	}

	private String getSmartLink(){
		// Builds smart URL / AllCity / PROMOTE / user code, so each link carries the inviter's
		// code.
		return DeeplinkHandler.getSmartUrl()+"/"+DeeplinkHandler.AllCity+"/"+ DeeplinkModule.PROMOTE+"/"+
				ICityManager.getInstance().getUserInfo().getUserCode();

	}
	private void shareToFacebook() {
		// The story_* keys are the fields handed to postWithFacebook for the post.
		HashMap<String, String> values = new HashMap<String, String>();
        values.put("story_desc",getSendMessage());
		values.put("story_url", getSmartLink());
        values.put("story_title", getResources().getString(R.string.app_name));

        values.put("story_image_url",ConfigurationFacebook.getInstance().items.facebook_share_image);
		ICityManager.getInstance().postWithFacebook(getContext(), values);
	}
}
