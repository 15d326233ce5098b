package com.talvotro.ui.module.places.utility;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.ui.common.customview.ErrorDialog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.renronor.library.engine.utilities.LogUtility;

/**
 * This class is responsible for binding contact data (phone numbers, hotline,
 * website, email and address) to the given views.
 * 
 */
public class ContactDataUtility {
	private static final String TAG = "ContactDataUtility";
	private static ContactDataUtility mContactDataUtility;

	private ContactDataUtility() {

	}

	/**
	 * Created lazily on first call; the instance holds no state of its own.
	 */
	public static ContactDataUtility getInstance() {
		if (mContactDataUtility == null) {
			mContactDataUtility = new ContactDataUtility();
		}
		return mContactDataUtility;
	}

	/**
	 * This method set the default Attribute for the text view associated with dash and phone number.
	 * @param context  
	 * @return TextView Return the textview instance with the default style and padding. 
	 */
	private TextView createDefaultTextView(Context context) {
		// Base view shared by numbers, dashes and the fallback label: horizontal padding on both
		// sides, top padding, no bottom padding.
		TextView phoneTextView = new TextView(context);
		phoneTextView.setTextAppearance(context, R.style.text);
		int paddingHorizontal = context.getResources().getDimensionPixelSize(
				R.dimen.horizontal_margin);
		int padingTop = context.getResources().getDimensionPixelSize(
				R.dimen.default_padding_top_text);
		phoneTextView.setPadding(paddingHorizontal, padingTop,
				paddingHorizontal, 0);
		return phoneTextView;
	}

	/**
	 * This method iterate on the list of the phone number and populate the attribute with textview 
	 * and add dash before adding every phone number except the first one.
	 * this method call 2 methods createDefaultTextView and createDashTextView which create the layout and  
	 * set its default attribute.
	 * @param context  
	 * @param phoneTxtViewLayout  LinearLayout to which the textview is added
	 * @param phone_number  array containing zero or more phone numbers.
	 */
	public void setPhoneNumbers(final Context context,
			LinearLayout phoneTxtViewLayout, String[] phone_number) {
		// i counts the numbers actually shown, not the array position, so the dash goes before
		// every shown number but the first even when earlier entries were skipped. For example
		// {"", "111", "NA", "222"} shows "111 - 222".
		int i = 0;
		if (phone_number != null && phone_number.length > 0) {
			for (String phoneString : phone_number) {

				// Empty entries and the literal "NA" are skipped.
				if (!ValidationUtility.isEmpty(phoneString)
						&& !phoneString.equals("NA")) {
					if (i > 0) {
						phoneTxtViewLayout.addView(createDashTextView(context));
					}
					final TextView phoneTextView = createDefaultTextView(context);
					phoneTextView.setTextAppearance(context, R.style.text);
					ResourceUtility.makeTextViewUnderlined(phoneTextView);
					phoneTextView.setText(phoneString);	
					phoneTextView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {							
							// Dials the text shown in the view at click time.
							ExternalAppUtility.dialPhoneNumber(context,
									phoneTextView.getText().toString());
						}
					});
					phoneTxtViewLayout.addView(phoneTextView);
					i++;
				}
			}
			// Every entry was skipped, so a single "not available" label is added instead.
			if (i == 0) {
				phoneTxtViewLayout.addView(createNoDataFoundTextView(context));
			}
		}else{
			phoneTxtViewLayout.addView(createNoDataFoundTextView(context));
		}
	}

	private TextView createDashTextView(Context context) {
		TextView textView = createDefaultTextView(context);
		textView.setText(" - ");
		return textView;
	}
	
	private TextView createNoDataFoundTextView(Context context) {
		TextView textView = createDefaultTextView(context);
		textView.setText(ResourceUtility.getString(context,
				R.string.not_available));
		return textView;
	}

	/**
	 * set the hotline number in the hotline number text view and on click dial the number using 
	 * the phone dialer; hides the text view and icon when no number is available.
	 * @param context : application context
	 * @param hotLineTxtView : text view on which hotline is to be set.
	 * @param hotLineString : String number 
	 * @param hotLineIcon : Icon for image view
	 */
	public void setHotLineNumber(final Context context,
			final TextView hotLineTxtView, final String hotLineString, ImageView hotLineIcon) {
		LogUtility.writeInfoLog(TAG, hotLineString);
		// Nothing happens when hotLineTxtView is null.
		if (!ValidationUtility.isEmpty(hotLineString)
				&& !hotLineString.equals("NA") && hotLineTxtView != null) {
			ResourceUtility.makeTextViewUnderlined(hotLineTxtView);
			hotLineTxtView.setText(hotLineString);	
			hotLineTxtView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {							
					ExternalAppUtility.dialPhoneNumber(context,
							hotLineTxtView.getText().toString());
				}
			});
		} else if (hotLineTxtView != null) {
			// The fallback text is set, but the view and icon are then hidden; hotLineIcon must be
			// non-null on this path.
			hotLineTxtView.setText(ResourceUtility.getString(context,
					R.string.not_available));
			hotLineTxtView.setVisibility(View.GONE);
			hotLineIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * This method set website address 
	 * @param context : application context 
	 * @param websiteTxtView : text view on which website is to be set
	 * @param websiteString : website address.
	 */
	public void setWebSite(final Context context, TextView websiteTxtView,
			final String websiteString) {
		if (!ValidationUtility.isEmpty(websiteString)
				&& !websiteString.equals("NA")) {
			websiteTxtView.setText(websiteString);
			ResourceUtility.makeTextViewUnderlined(websiteTxtView);
			websiteTxtView.setTextColor(ResourceUtility.getColor(context,
					R.color.blue));

			websiteTxtView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Connectivity is checked at click time, not when the text is bound.
					if (ConnectionUtility.isNetworkAvailable(context)) {
						ExternalAppUtility.openUrl(context, websiteString);
					} else {

						ICityException networkException = new ICityException(
								context, ExceptionConstants.NetworkException);
						final ErrorDialog errorDialog = new ErrorDialog(
								context,
								ErrorUtility.getIconId(networkException),
								ErrorUtility.getMessage(context,
										networkException));

						// The dialog button opens the site and dismisses only when the network is
						// back; otherwise the dialog stays open so the user can retry.
						errorDialog.setClickListener(new View.OnClickListener() {
							String webSite = websiteString;

							@Override
							public void onClick(View v) {
								if (ConnectionUtility
										.isNetworkAvailable(context)) {
									ExternalAppUtility.openUrl(context, webSite);
									errorDialog.dismiss();
								}

							}
						});
						errorDialog.show();

					}
				}
			});
		} else
			websiteTxtView.setText(ResourceUtility.getString(context,
					R.string.not_available));
	}

	/**
	 * This method set email address in email address text view and on click opens the email application addressed to it
	 * @param context :application context 
	 * @param emailTxtView : text view on which email address is to be set.
	 * @param emailString :email Address.
	 */
	public void setEmailAddress(final Context context, TextView emailTxtView,
			final String emailString) {
		if (!ValidationUtility.isEmpty(emailString)
				&& !emailString.equals("NA")) {
			emailTxtView.setText(emailString);
			ResourceUtility.makeTextViewUnderlined(emailTxtView);
			emailTxtView.setTextColor(ResourceUtility.getColor(context,
					R.color.blue));
			emailTxtView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExternalAppUtility.openEmail(context, emailString);					
					
				}
			});
		} else
			emailTxtView.setText(ResourceUtility.getString(context,
					R.string.not_available));

	}

	/**
	 * This method set address in address text view and attach the given click listener to it
	 * @param context :application context 
	 * @param addressTxtView : text view on which address is to be set.
	 * @param mAddressString : Address.
	 * @param onClickListener : click listener for address
	 */
	public void setAddress(Context context, final TextView addressTxtView,
			String mAddressString, View.OnClickListener onClickListener) {

		final String addressString = mAddressString;
		// Null, empty and "NA" get the fallback text; the click listener is attached only for a
		// real address.
		if (addressString != null && !addressString.equals("")
				&& !addressString.equals("NA")) {
			addressTxtView.setText(addressString);
			addressTxtView.setOnClickListener(onClickListener);
		} else {

			addressTxtView.setText(ResourceUtility.getString(context,
					R.string.not_available));

		}

	}
}
