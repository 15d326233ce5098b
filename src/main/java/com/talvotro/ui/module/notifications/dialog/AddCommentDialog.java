/*
 * Shows a non-cancelable dialog with a received message, an optional earlier comment and the
 * sender's picture, and lets the user reply to it. The reply is sent as an "add_reply" request
 * through RealStateController. Before sending, the dialog registers itself as the listener for
 * SERVICEID_SEND_MESSAGE. update or onError then unregisters it, hides the loading dialog and
 * shows the outcome. onRefresh resends the same request, so the hosting screen can retry a failed
 * reply through this dialog.
 */
package com.talvotro.ui.module.notifications.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.module.user_profile.dialog.MiniProfileDilaog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;

public class AddCommentDialog extends IcityBaseDialog implements OnServiceListener, View.OnClickListener, TextWatcher {

	/**
	 * Key under which submitAddReplyReq registers this listener; update and onError unregister
	 * with the same literal text, so both must stay equal.
	 */
	private static final String TAG="CommentDialog";

	private IcityBaseFragment fragment;

	private ImageButton closeBtn;
	private AutoBgButton commentButton;

	private EditText commentEditText;
	private ImageView ppImg;
	private String target_uri;
    private TextView messageText;
	private TextView commentText;
	private String commentStr;
	private String message;
	private String target_id;
	private String ad_id;
    /**
     * Request body, created once and reused; each send overwrites all three keys, so a retry
     * carries the text currently in the field.
     */
    private HashMap<String, Object> params;

    /**
     * Holds the mini profile opened from the picture, null until then.
     */
    public MiniProfileDilaog miniProfile;

	public AddCommentDialog(IcityBaseFragment fragment, String add_id, String message, String target_id, String target_uri, String cmntStr) {
		super(fragment);
		this.fragment = fragment;
		this.ad_id = add_id;
		this.target_id = target_id;
		this.target_uri = target_uri;
		this.message = message;
		this.commentStr = cmntStr;
	}

	@Override
	protected boolean enableLoadingLayout() {
		return false;
	}

	@Override
	protected int getDilaogView() {
		return R.layout.pushnotification_message_dialog;
	}

	@Override
	protected void initializeOnCreate() {

		messageText = ResourceUtility.getTextView(this, R.id.messageText);
		commentText = ResourceUtility.getTextView(this, R.id.commentText);
		if(!ValidationUtility.isEmpty(message)) {
			messageText.setText(message);
		}

		if(!ValidationUtility.isEmpty(commentStr)) {
			commentText.setText(commentStr);
		}

		ppImg = ResourceUtility.getImageView(this, R.id.ppImg);
		ppImg.setOnClickListener(this);

		// Without a picture address the layout's own image stays; otherwise the placeholder shows
		// while loading and again if the load fails.
		if(!ValidationUtility.isEmpty(target_uri)) {
			Picasso.with(getContext()).load(target_uri)
					.placeholder(R.drawable.ic_individual_male_notification)
					.error(R.drawable.ic_individual_male_notification)
					.into(ppImg);
		}

		commentEditText = ResourceUtility.getEditText(this,
				R.id.commentEditText);
		commentEditText.addTextChangedListener(this);


		commentButton = ResourceUtility.getAutoBgButton(this, R.id.commentButton);
		commentButton.setOnClickListener(this);
		// Blocks cancelling by the back key or an outside touch, so closing goes through the close
		// button, the comment button or onBackPressed.
		setCancelable(false);

		// this for X close button in the dialogue
		closeBtn = ResourceUtility.getImageButton(this,R.id.closeBtn);
		closeBtn.setOnClickListener(this);

	}

    @Override
    public <T> void update(short serviceId, T response) {
        UIManager.getInstance().hideLoadingDialog();
        RealStateController.unRegister("CommentDialog", ConstantsApplication.SERVICEID_SEND_MESSAGE);
        UIManager.getInstance().showError(getContext().getString(R.string.comment_response_sucess_message));
        dismiss();
    }

    @Override
    public void onRefresh() {
        submitAddReplyReq();
    }

    @Override
	public <T> void onError(short serviceId, int type, T error) {
		super.onError(serviceId, type, error);
		// Runs only when the base class did not handle the error; a null error or any other type
		// shows nothing but still clears the loading dialog and the listener.
		if(!isErrorHnadled()) {
            UIManager.getInstance().hideLoadingDialog();
            RealStateController.unRegister("CommentDialog", ConstantsApplication.SERVICEID_SEND_MESSAGE);
			if (error != null && error instanceof IDSExceptions) {
				UIManager.getInstance().showError(ErrorUtility.getMessage(getContext(), (IDSExceptions) error));
			} else if (error instanceof IDSResponse) {
				UIManager.getInstance().showError(ErrorUtility.getInstance().getMessage((IDSResponse) error));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == commentButton){
			// Whitespace-only text enables the button, because onTextChanged checks the raw
			// length, but sends nothing here; in both cases the dialog is dismissed right away,
			// before any response arrives.
			if(!ValidationUtility.isEmpty(commentEditText.getText().toString().trim())) {
				submitAddReplyReq();
			}
			dismiss();
        } else if (v == closeBtn) {
			dismiss();
		}else if (v == ppImg){
            // The profile opens only when a picture address was given, and it is looked up by
            // target_id.
            if(!ValidationUtility.isEmpty(target_uri)) {
             miniProfile = UIManager.getInstance().openMiniProfile(fragment, target_id);
            }

		}
	}

	/**
	 * Registration must come before sendMessage so the response reaches update or onError.
	 */
	private void submitAddReplyReq(){
		RealStateController.register(TAG,ConstantsApplication.SERVICEID_SEND_MESSAGE, this);
        if(params == null){
            params = new HashMap<String, Object>();
        }
        params.put("target_user_id",target_id);
        params.put("ad_id",ad_id);
		params.put("message",commentEditText.getText().toString().trim());
		RealStateController.sendMessage("add_reply",params);
	}

	@Override
	public void onBackPressed() {
		// Closes the dialog on back even though it was made non-cancelable.
		super.onBackPressed();
		dismiss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is enabled for any non-empty raw text, including spaces; the trimmed check
		// happens on click.
		if(s.length() > 0 ) {
			commentButton.setEnabled(true);
		}else{
			commentButton.setEnabled(false);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
