/*
 * Wallet header card that shows the user's full name, AP and PP point balances and profile image,
 * all read from the user info held by ICityManager. When created, before any view exists, it
 * registers itself with UserInfo as a balance listener under its TAG. The views are filled from
 * the current balance in initializeOnCreateView, and notifyBalanceChange later rewrites the two
 * point texts with the values it receives.
 */
package com.talvotro.ui.module.wallet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.talvotro.model.business.module.common.listener.OnUserInfoListener;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.squareup.picasso.Picasso;

/**
 * This class is used to set up the wallet view layout
 */
public class VisaFragment extends IcityBaseFragment implements OnUserInfoListener {

    private final static String TAG = "VisaFragment";

    private TextView apPointsView;
    private TextView ppPointsView;

    @Override
    protected int getFragmentView() {
        return R.layout.wallet_visa_frag;
    }

    @Override
    protected void initializeOnCreate(Bundle savedStateInstance) {
        // Registration happens before the views are created, so a notification can arrive while
        // apPointsView and ppPointsView are still null.
        UserInfo.addNotifier(TAG, this);
    }

    @Override
    protected void initializeOnCreateView(View view) {

        apPointsView = ResourceUtility.getTextView(view, R.id.apPoints);
        apPointsView.setText(ResourceUtility.getString(getActivity(), R.string.ap_num, ICityManager.getInstance().getUserInfo().getBalance().getAp()));

        ppPointsView = ResourceUtility.getTextView(view, R.id.ppPoints);
        ppPointsView.setText(ResourceUtility.getString(getActivity(), R.string.pp_num, ICityManager.getInstance().getUserInfo().getBalance().getPp()));

        TextView nameView = ResourceUtility.getTextView(view, R.id.nameTxtView);
        nameView.setText(ICityManager.getInstance().getUserInfo().getFullName());

        // With an empty image value nothing is loaded and the view keeps what the layout gives it;
        // otherwise Picasso fetches the image asynchronously into the circular view.
        if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getProfile_image())) {
            CircularImageView img = ResourceUtility.getCircularImageView(view, R.id.ppImg);
            Picasso.with(getContext()).load(ICityManager.getInstance().getUserInfo().getProfileImage()).into(img);
        }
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

    @Override
    public void notifyBalanceChange(long apPoints, long ppPoints, long points) {
        // Both the activity and the view are checked because a notification can come before the
        // views exist, or after the fragment is detached, when getActivity returns null.
        if (getActivity() != null && apPointsView != null)
            apPointsView.setText(ResourceUtility.getString(getActivity(), R.string.ap_num, apPoints));

        if (getActivity() != null && ppPointsView != null)
            ppPointsView.setText(ResourceUtility.getString(getActivity(), R.string.pp_num, ppPoints));
    }
}
