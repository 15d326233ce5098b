/*
 * Shows a dialog where the user picks business or individual registration. The choice sets up the
 * fragment's registration view, switches the fragment to the registration page, and then closes
 * the dialog. The two choice views are bound in onCreate, after the constructor has set the
 * content view.
 */
package com.talvotro.ui.module.authorize.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.ui.module.authorize.fragment.AuthorizationFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class UserRegisterationDialog extends Dialog implements View.OnClickListener{

    private UserDescriptionView mBusinessUserView,mIndividualUserView;
    private AuthorizationFragment authorizationFragment;
    public UserRegisterationDialog(Context context, AuthorizationFragment authorizationFragment) {
        super(context, R.style.registeration_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_registeration_dialog);
        this.authorizationFragment = authorizationFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up here because onCreate runs after the constructor has set the
        // layout.
        mBusinessUserView = ResourceUtility.getUserDescriptionView(this, R.id.businessUserView);
        mIndividualUserView = ResourceUtility.getUserDescriptionView(this, R.id.individualUserView);
        mBusinessUserView.setClickListener(this);
        mIndividualUserView.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against each card's select button, the same view
        // that setClickListener attached this listener to.
        if(v == mBusinessUserView.getSelectButton()){
            authorizationFragment.getRegisterationView().setBusinessUserView();
            setPagerCurrentItem(ConstantsApplication.AUTHRIZATION_REGISTERATION_VIEW);
        }else if(v == mIndividualUserView.getSelectButton()){
            authorizationFragment.getRegisterationView().setIndividualUserView();
            setPagerCurrentItem(ConstantsApplication.AUTHRIZATION_REGISTERATION_VIEW);
        }
    }

    private void setPagerCurrentItem(final int pos) {
        // Posting defers the page switch and the dismiss until the current click handling has
        // finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                authorizationFragment.addView(pos, null);
                dismiss();
            }
        });
    }
}
