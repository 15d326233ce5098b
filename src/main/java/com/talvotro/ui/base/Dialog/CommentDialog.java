/*
 * Collects a comment on an ad and sends it to the ad's provider through RealStateController under
 * the "add_comment" action. The send button is enabled only while the text box holds characters.
 * Clicking it registers this dialog as the listener for SERVICEID_SEND_MESSAGE, shows the loading
 * dialog, fires the request and closes the dialog. The reply then arrives in update or onError.
 * These hide the loading dialog, unregister the listener and show a success or failure message.
 */
package com.talvotro.ui.base.Dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talvotro.model.business.module.common.dto.Provider;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Comment dialog
 */
public class CommentDialog extends IcityBaseDialog implements OnServiceListener, View.OnClickListener ,TextWatcher {

    /**
     * Key this dialog registers and unregisters under with RealStateController.
     */
    private static final String TAG = "CommentDialog";

    private EditText commentEditText;
    private AutoBgButton commentButton;
    private ImageButton closeBtn;
    /**
     * Its id becomes the target_user_id of the request.
     */
    private Provider provider;
    private String ad_id;
    private IcityBaseFragment icityBaseFragment;
    /**
     * Created on the first send and reused afterwards; each send overwrites the same three keys.
     */
    private Map<String, Object> params;

    public CommentDialog(IcityBaseFragment fragment,String add_id,Provider provider) {
        super(fragment);
        this.icityBaseFragment  = fragment;
        this.provider = provider;
        this.ad_id = add_id;


        // The send button starts disabled, and onTextChanged enables it once text is typed.
        commentButton = ResourceUtility.getAutoBgButton(this, R.id.commentButton);
        commentButton.setOnClickListener(this);
        commentButton.setEnabled(false);
        setCancelable(false);

        commentEditText = ResourceUtility.getEditText(this, R.id.commentEditText);
        commentEditText.addTextChangedListener(this);
    }

    @Override
    protected int getDilaogView(){
        return R.layout.comment_dailog_layout;
    }

    @Override
    protected void initializeOnCreate() {
        closeBtn = ResourceUtility.getImageButton(this, R.id.closeBtn);
        closeBtn.setOnClickListener(this);
    }

    /**
     * Any success reply, whatever its serviceId or response, shows the fixed success text through
     * showError and closes the dialog.
     */
    @Override
    public <T> void update(short serviceId , T response) {
        UIManager.getInstance().hideLoadingDialog();
        RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_SEND_MESSAGE);
        UIManager.getInstance().showError(ResourceUtility.getString(getContext(),R.string.comment_response_sucess_message));
        dismiss();
    }

    /**
     * Resends the current text, registering the listener again before the request goes out.
     */
    @Override
    public void onRefresh() {
        fireSendCommentReq();
    }


    public void clearDialog() {
        commentEditText.setText("");
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(serviceId , type , error);
        UIManager.getInstance().hideLoadingDialog();
        // Unregistering and showing a message happen only when isErrorHnadled returns false, which
        // is checked after super.onError has run.
        if (!isErrorHnadled()) {
            RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_SEND_MESSAGE);
            switch (serviceId) {
                case ConstantsApplication.SERVICEID_SEND_MESSAGE:
                    // An IDSExceptions gets its text from ErrorUtility and an IDSResponse gets the
                    // fixed failure text; any other error type shows nothing.
                    if (error != null && error instanceof IDSExceptions) {
                        UIManager.getInstance().showError(ErrorUtility.getMessage(this.getContext() , (IDSExceptions) error));
                    } else if (error instanceof IDSResponse) {
                        UIManager.getInstance().showError(ResourceUtility.getString(getContext(),R.string.comment_response_fail_message));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == commentButton) {
            // The text is trimmed here, so a whitespace-only comment is neither sent nor closes
            // the dialog, even though it enables the button.
            if (!ValidationUtility.isEmpty(commentEditText.getText().toString().trim())) {
                fireSendCommentReq();
                // Closing right after firing does not lose the reply, because the listener stays
                // registered until update or onError unregisters it.
                dismiss();
            }
        }else if( view == closeBtn){
            dismiss();
        }
    }

    private void fireSendCommentReq() {
        RealStateController.register(TAG , ConstantsApplication.SERVICEID_SEND_MESSAGE , this);
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("target_user_id", provider.getId());
        params.put("ad_id", ad_id);
        params.put("message", commentEditText.getText().toString().trim());
        UIManager.getInstance().showLoadingDialog(getContext());
        RealStateController.sendMessage("add_comment", params);
    }

    @Override
    public void onBackPressed() {
        // The explicit dismiss closes the dialog on back, even though setCancelable(false) was set
        // in the constructor.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Counts raw characters, so spaces alone enable the button; the trimmed check in onClick
        // catches that case.
        if (s.length() > 0){
            commentButton.setEnabled(true);
        }else{
            commentButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
