/*
 * Shows one client voucher order decoded from a comma-separated scan string and lets the merchant
 * mark it delivered or unavailable. The "content" argument is split once in
 * initializeOnCreateView, and the field array feeds both the screen and the later redeem request.
 * Each button stores its action code in currentAction and calls makeAction, which registers this
 * fragment with ClientOrdersController and sends the request. The reply comes back through update
 * or onError, and both unregister the listener. onRefresh can replay the last action when the
 * failed request is retried.
 */
package com.talvotro.ui.module.clientorders.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.clientorder.dto.ClientOrderResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.module.clientorders.controller.ClientOrdersController;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.MiniProfileDilaog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ClientOrdersFragment extends IcityBaseFragment {

	private static final String TAG = "ClientOrdersFragment";
	
	private TextView tvVoucherName , tvClientName , tvOrderDate , tvExpireDate ;
	private ImageView btnDeliverItem , btnUnAvilable;
	private CircularImageView clientImg;
	private ProgressBar progressBarForImage;
	private MiniProfileDilaog miniProfile;
	/**
	 * Both formats take their locale from the app language at the moment the fragment is
	 * constructed, so a later language change does not affect an existing instance. oldFormat
	 * parses the incoming timestamps and newFormat renders them for display.
	 */
	private SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",new Locale(ICityManager.getInstance().getCurrentLang()));
	private SimpleDateFormat newFormat = new SimpleDateFormat("EEE, d MMM yyyy",new Locale(ICityManager.getInstance().getCurrentLang()));
	/**
	 * Holds the last pressed action code so that update can choose the success message and
	 * onRefresh can resend the same action.
	 */
	private String currentAction;
	/**
	 * Fields are read by fixed index: 0 is the voucher name, 1 the client name, 2 goes to the
	 * mini-profile dialog, 3 is the image URL, 4 the expiry date, 5 the voucher code and 7 the
	 * order date.
	 */
	private String[] barCodeContent;
	@Override
	protected int getFragmentView() {
		return R.layout.fragment_client_orders_layout;
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {

	}

	@Override
	protected void initializeOnCreateView(View view) {
		// Requires a "content" argument with at least eight comma-separated fields, because later
		// code reads up to index 7.
		barCodeContent = getArguments().getString("content").split(",");

		tvVoucherName = ResourceUtility.getTextView(view, R.id.tvVoucherName);
		tvVoucherName.setText(barCodeContent[0]);
		
		/* handle client image */
		clientImg = ResourceUtility.getCircularImageView(view, R.id.clientImg);
		progressBarForImage = ResourceUtility.getProgressBar(view, R.id.progressBarForImage);
		
		// The spinner is hidden on both success and error, so it never stays visible after the
		// load finishes. The placeholder drawable stands in for a failed image.
		Picasso.with(getContext()).load(barCodeContent[3])
		     .placeholder(R.drawable.placeholder_top_loading)
		     .error(R.drawable.placeholder_top_loading)
		     .into(clientImg, new Callback() {
		         @Override
		         public void onSuccess() {
		     		progressBarForImage.setVisibility(View.GONE);		         
		         }
		         
		         @Override
		     	public void onError() {
		     		progressBarForImage.setVisibility(View.GONE);
		     	}
		 });

		/* handle image click action */
		clientImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null result means the user may open the mini profile. Any returned exception
				// is shown through ErrorUtility instead.
				ICityException privException = UserProfileController.isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
				if (privException == null) {
	                // The dialog is created on the first tap and reused on later taps. It keeps
	                // the profile id from index 2.
	                if(miniProfile == null)
	                    miniProfile = new MiniProfileDilaog(ClientOrdersFragment.this, barCodeContent[2]);
	                miniProfile.show();
	            } else {
	            	ErrorUtility.getInstance().handleError(privException, ClientOrdersFragment.this.getActivity());
	            }
			}
		});
		
		tvClientName = ResourceUtility.getTextView(view, R.id.tvClientName);
		tvClientName.setText(barCodeContent[1]);

		btnDeliverItem = ResourceUtility.getImageView(view, R.id.btnDeliverItem);
		btnDeliverItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentAction = "2";
				makeAction(currentAction);
			}
		});

		btnUnAvilable = ResourceUtility.getImageView(view, R.id.btnUnAvilable);
		btnUnAvilable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentAction = "3";
				makeAction(currentAction);
			}
		});

		tvOrderDate = ResourceUtility.getTextView(view, R.id.tvOrderDate);
		tvExpireDate = ResourceUtility.getTextView(view, R.id.tvExpireDate);

		// A ParseException on the order date also skips the expiry-date handling, so both date
		// views keep their layout defaults.
		try {
			Date orderDate = oldFormat.parse(barCodeContent[7]);
			tvOrderDate.setText(newFormat.format(orderDate));
			
			String expireDateString = barCodeContent[4];
			// An empty expiry field hides the expiry view instead of parsing it.
			if(!ValidationUtility.isEmpty(expireDateString)){
				Date expireDate = oldFormat.parse(expireDateString);
				tvExpireDate.setText(newFormat.format(expireDate));
			}else{
				tvExpireDate.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading dialog before registering and sending, so that update or onError can hide
	 * it. The request carries the voucher code from field 5 together with the given action code.
	 */
	private void makeAction (String action){
		UIManager.getInstance().showLoadingDialog(getActivity());		
		ClientOrdersController.register("ClientOrdersFragment",ConstantsApplication.SERVICEID_PRODUCTS_REEDEM_VOUCHER, this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("voucher_code", barCodeContent[5]);
		params.put("action", action);
		ClientOrdersController.actionOnVoucher(params);
	}
	
	@Override
	public <T> void update(short serviceId, T response) {
		super.update(serviceId, response);
		UIManager.getInstance().hideLoadingDialog();
		// Only the redeem reply is handled. The listener is unregistered here so that one press
		// gets one callback.
		switch (serviceId) {
		case ConstantsApplication.SERVICEID_PRODUCTS_REEDEM_VOUCHER:
			ClientOrdersController.unRegister("ClientOrdersFragment",ConstantsApplication.SERVICEID_PRODUCTS_REEDEM_VOUCHER);
			// Action "2" (deliver) shows the redeemed total from ClientOrderResponse between two
			// string resources. Any other action shows the unavailable message.
			if(currentAction.equals("2")){
				int totalRedeemed = ((ClientOrderResponse)response).getTotal_redeemed();
				UIManager.getInstance().showConfiDialog(
						getActivity(),
						ResourceUtility.getString(getActivity(), R.string.client_orders_reedem_succfully) + " "
								+ totalRedeemed + " " +
								ResourceUtility.getString(getActivity(), R.string.vouchers));	
			}else{
				UIManager.getInstance().showConfiDialog(
						getActivity(),
						ResourceUtility.getString(getActivity(), R.string.client_orders_unavailabe_succfully));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public <T> void onError(short serviceId, int type, T error) {
		super.onError(serviceId, type, error);
		UIManager.getInstance().hideLoadingDialog();
		ClientOrdersController.unRegister("ClientOrdersFragment",ConstantsApplication.SERVICEID_PRODUCTS_REEDEM_VOUCHER);
        // Runs only when the base class has not already handled the error. Codes "-2", "-4" and
        // "-5" map to the voucher's used-before, cancelled and expired messages. Other IDSResponse
        // codes fall back to ErrorUtility. An IDSExceptions gets its own message lookup, and any
        // other error type shows nothing.
        if (!isErrorHnadled()) {
            if (error instanceof IDSResponse) {
            	String message = "" ;                
            	if(((IDSResponse) error).getCode().equals("-2")){
            		message = ResourceUtility.getString(getActivity(), R.string.client_order_voucher_used_before);
            	}else if(((IDSResponse) error).getCode().equals("-4")){
            		message = ResourceUtility.getString(getActivity(), R.string.client_order_voucher_cancelled);
            	}else if(((IDSResponse) error).getCode().equals("-5")){
            		message = ResourceUtility.getString(getActivity(), R.string.client_order_voucher_expired);
            	}else{
            		message = ErrorUtility.getInstance().getMessage((IDSResponse) error);
            	}
            	UIManager.getInstance().showError(getActivity(),	message );
            	} else if (error instanceof IDSExceptions) {
            		UIManager.getInstance().showError(getActivity(), ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
            	}
		}        
	}
	

	@Override
	public void onRefresh(int reason) {
		// On reason 1, the failed request tag chooses the retry. "mini_profile" refreshes the
		// dialog, and the tag equal to "716" resends makeAction with the stored currentAction.
		// Other tags do nothing.
		if (reason == 1) {
	        if (currFailedRequestTag != null && currFailedRequestTag.equals("mini_profile"))
	            miniProfile.onRefresh();
	            else if (currFailedRequestTag != null && currFailedRequestTag.equals(String.valueOf(716)))
	            	makeAction(currentAction);
	    }
	}
	
	@Override
	protected void initializeAfterCreate() {

	}

	@Override
	protected void onFragmnentDestroy() {

	}

	@Override
	protected void sendMainScreenReq() {

	}

}
