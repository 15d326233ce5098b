/*
 * Builds the contact and info section of a place-details screen from one PlaceDetails, all in the
 * constructor: it inflates the layout, fills the description, hotline, phones, website, email and
 * address (or a not-available text), and picks which contact buttons are enabled. The text views
 * and the icon buttons use the same place values, but they check them differently: only the
 * buttons and the description treat the literal "NA" as missing. The class listens for clicks on
 * the enabled buttons and sends each one to an external app through onClick. If the network is
 * down, the website actions show an error dialog whose button tries again.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.places.dto.PlaceDetails;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.customview.ErrorDialog;
import com.talvotro.ui.common.customview.ProviderView;
import com.talvotro.ui.module.places.utility.ContactDataUtility;
import com.talvotro.ui.module.places.utility.InfoTabUtility;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.ExternalAppUtility;

public class InfoTab extends LinearLayout implements View.OnClickListener
{

    /**
     * Place shown by this tab, kept so onClick can read its contact fields after the constructor
     * has returned.
     */
    private PlaceDetails placeItem;
    private TextView mHotlineTxtView;
    private TextView mPhone1TxtView;
    private TextView mPhone2TxtView;
    private TextView mWebsiteTxtView;
    private TextView mEmailTxtView;
    private ImageButton popUpWebSiteBtn;
    private ImageButton popUpFaceBookBtn;
    private ImageButton popUpEmailBtn;
    private ImageButton popUpTwitterBtn;
    private LinearLayout mFacilitiesLayout;

    public ProviderView mProviderView;

    public InfoTab(Context context, PlaceDetails place, final IcityBaseFragment icityBaseFragment)
    {
        // The null attribute set means this view is only built from code, with a place and
        // fragment passed in, and never inflated from XML.
        super(context, null);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this layout makes it the parent, so every later lookup by id searches the
        // inflated children.
        inflater.inflate(R.layout.place_details_info_tab, this);
        placeItem = place;

        // The email and website text views and their icons start hidden, and the later code that
        // sets their text never makes them visible again.
        TextView emailTxtView = ResourceUtility.getTextView(this, R.id.emailTxtView);
        emailTxtView.setVisibility(GONE);

        TextView websiteTxtView = ResourceUtility.getTextView(this, R.id.websiteTxtView);
        websiteTxtView.setVisibility(GONE);

        ImageView websiteIcon = ResourceUtility.getImageView(this, R.id.websiteIcon);
        websiteIcon.setVisibility(GONE);

        ImageView emailIcon = ResourceUtility.getImageView(this, R.id.emailIcon);
        emailIcon.setVisibility(GONE);

        if (!(place.getProvider() == null || ValidationUtility.isEmpty(place.getProvider().getName())))
        {
            SpannableString spanStr = new SpannableString(ResourceUtility.getString(context, R.string.owned_by, place.getProvider().getName()));
            spanStr.setSpan(new UnderlineSpan(), 0, spanStr.length(), 0);
        }

        mFacilitiesLayout = ResourceUtility.getLinearLayout(this, R.id.facilitiesLayout);
        mFacilitiesLayout.setVisibility(VISIBLE);
        // The facilities layout is made visible for every place, and the icons themselves come
        // from the helper, which gets the raw facilities value and the constant 1.
        InfoTabUtility.getInstance().setFacilitiesIcons(getContext(), mFacilitiesLayout, place.getFacilities(), 1);

        // "NA" counts as no description, so the view is hidden rather than showing that text.
        if (ValidationUtility.isEmpty(place.getDescription()) || place.getDescription().equals("NA"))
        {
            TextView descriptionTxt = ResourceUtility.getTextView(this, R.id.descriptionTxt);
            descriptionTxt.setVisibility(GONE);
        }
        else
        {
            TextView descriptionTxt = ResourceUtility.getTextView(this, R.id.descriptionTxt);
            descriptionTxt.setText(place.getDescription());
        }

        mHotlineTxtView = ResourceUtility.getTextView(this, R.id.hotlineTxtView);
        // The helper fills the hotline text and gets the hotline icon as well, so it can change
        // both.
        ContactDataUtility.getInstance().setHotLineNumber(context, mHotlineTxtView, place.getHotline(), ResourceUtility.getImageView(this, R.id.hotlineIcon));

        // Get the phones
        mPhone1TxtView = ResourceUtility.getTextView(this, R.id.phone1TxtView);
        mPhone2TxtView = ResourceUtility.getTextView(this, R.id.phone2TxtView);
        TextView phoneSeparatorTxtView = ResourceUtility.getTextView(this, R.id.phoneSeparatorTxtView);
        // This flag becomes true once at least one of the first two phone entries passes the
        // checks, and it decides whether the not-available text is needed.
        boolean phoneFlag = false;
        if (place.getPhone_number() != null && place.getPhone_number().length > 0)
        {
            // Element 0 is read whenever the array is non-empty; element 1 only when the length is
            // above 1.
            String phone1 = place.getPhone_number()[0];
            // A number must be non-empty and pass isNumber before it is shown, underlined and made
            // clickable. A failed first number hides the separator at once.
            if (!(ValidationUtility.isEmpty(phone1) || !ValidationUtility.isNumber(phone1)))
            {
                phoneFlag = true;
                mPhone1TxtView.setText(phone1);
                ResourceUtility.makeTextViewUnderlined(mPhone1TxtView);

                mPhone1TxtView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The number is read back from the view when clicked, not captured here,
                        // so it dials whatever text the view holds at that moment.
                        ExternalAppUtility.dialPhoneNumber(getContext(), mPhone1TxtView.getText().toString());
                    }
                });
            }
            else
                phoneSeparatorTxtView.setVisibility(View.GONE);

            // Entries past index 1 are ignored. A missing or invalid second number hides the
            // separator, so the separator stays only when both numbers are valid.
            if (place.getPhone_number().length > 1)
            {
                String phone2 = place.getPhone_number()[1];
                if (!(ValidationUtility.isEmpty(phone2) || !ValidationUtility.isNumber(phone2)))
                {
                    phoneFlag = true;

                    mPhone2TxtView.setText(phone2);
                    ResourceUtility.makeTextViewUnderlined(mPhone2TxtView);

                    mPhone2TxtView.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ExternalAppUtility.dialPhoneNumber(getContext(), mPhone2TxtView.getText().toString());
                        }
                    });
                }
                else
                    phoneSeparatorTxtView.setVisibility(View.GONE);
            }
            else
                phoneSeparatorTxtView.setVisibility(View.GONE);
        }
        // With no valid number at all, the first phone view shows the not-available text. Example:
        // ["abc"] fails isNumber, so the flag stays false and this branch runs.
        if (!phoneFlag)
        {
            mPhone1TxtView.setText(ResourceUtility.getString(getContext(), R.string.not_available));
            phoneSeparatorTxtView.setVisibility(View.GONE);
        }

        mWebsiteTxtView = ResourceUtility.getTextView(this, R.id.websiteTxtView);
        // Only emptiness is checked here, so a site stored as "NA" is still shown and clickable in
        // the text view, although the website button below treats it as missing.
        if (!ValidationUtility.isEmpty(place.getSite()))
        {
            mWebsiteTxtView.setText(place.getSite());
            // Add the underlined line
            ResourceUtility.makeTextViewUnderlined(mWebsiteTxtView);
            mWebsiteTxtView.setTextColor(ResourceUtility.getColor(getContext(), R.color.blue));

            mWebsiteTxtView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (ConnectionUtility.isNetworkAvailable(getContext()))
                        ExternalAppUtility.openUrl(getContext(), place.getSite());
                    else
                    {
                        ICityException exception = new ICityException((getContext()), ExceptionConstants.NetworkException);
                        final ErrorDialog dialog = new ErrorDialog(getContext(), ErrorUtility.getIconId(exception), ErrorUtility.getMessage(getContext(), exception));

                        // The dialog's button tries again: it opens the site and dismisses the
                        // dialog only if the network has come back. Otherwise the dialog stays
                        // open and can be tapped again.
                        dialog.setClickListener(new OnClickListener()
                        {
                            // The site is read once, when this listener is created, so the retry
                            // uses the value from the moment the dialog opened.
                            String webSite = place.getSite();

                            @Override
                            public void onClick(View v)
                            {
                                if (ConnectionUtility.isNetworkAvailable(getContext()))
                                {
                                    ExternalAppUtility.openUrl(getContext(), webSite);
                                    dialog.dismiss();
                                }
                            }
                        });

                        dialog.show();
                    }

                }
            });

        }
        else
            mWebsiteTxtView.setText(ResourceUtility.getString(getContext(), R.string.not_available));

        // Get the email address
        mEmailTxtView = ResourceUtility.getTextView(this, R.id.emailTxtView);
        // The email helper decides on its own what to show for a missing address.
        ContactDataUtility.getInstance().setEmailAddress(context, mEmailTxtView, place.getEmail());

        if (!ValidationUtility.isEmpty(place.getAddress()))
            ResourceUtility.getTextView(this, R.id.addressTxtView).setText(place.getAddress());
        else
            ResourceUtility.getTextView(this, R.id.addressTxtView).setText(ResourceUtility.getString(getContext(), R.string.not_available));

        LinearLayout layout = ResourceUtility.getLinearLayout(this, R.id.popUpContatsButtonsLayout);
        layout.setVisibility(View.VISIBLE);

        popUpFaceBookBtn = ResourceUtility.getImageButton(this, R.id.popUpFaceBookBtn);
        // Each button takes its "_s" background and this class as click listener only when its
        // value is non-empty and not "NA". Otherwise it keeps the plain drawable and gets no
        // listener.
        if (ValidationUtility.isEmpty(placeItem.getFacebook()) || placeItem.getFacebook().equals("NA"))
        {
            popUpFaceBookBtn.setBackgroundResource(R.drawable.btn_place_details_fb);
        }
        else
        {
            popUpFaceBookBtn.setBackgroundResource(R.drawable.btn_place_details_fb_s);
            popUpFaceBookBtn.setOnClickListener(this);
        }

        popUpWebSiteBtn = ResourceUtility.getImageButton(this, R.id.popUpWebSiteBtn);
        if (ValidationUtility.isEmpty(placeItem.getSite()) || placeItem.getSite().equals("NA"))
        {
            popUpWebSiteBtn.setBackgroundResource(R.drawable.btn_place_details_website);
        }
        else
        {
            popUpWebSiteBtn.setBackgroundResource(R.drawable.btn_place_details_website_s);
            popUpWebSiteBtn.setOnClickListener(this);
        }

        popUpEmailBtn = ResourceUtility.getImageButton(this, R.id.popUpEmailBtn);
        if (ValidationUtility.isEmpty(placeItem.getEmail()) || placeItem.getEmail().equals("NA"))
        {
            popUpEmailBtn.setBackgroundResource(R.drawable.btn_place_details_email);
        }
        else
        {
            popUpEmailBtn.setBackgroundResource(R.drawable.btn_place_details_email_s);
            popUpEmailBtn.setOnClickListener(this);
        }

        popUpTwitterBtn = ResourceUtility.getImageButton(this, R.id.popUpTwitterBtn);
        if (ValidationUtility.isEmpty(placeItem.getTwitter()) || placeItem.getTwitter().equals("NA"))
        {
            popUpTwitterBtn.setBackgroundResource(R.drawable.btn_place_details_tw);
        }
        else
        {
            popUpTwitterBtn.setBackgroundResource(R.drawable.btn_place_details_tw_s_);
            popUpTwitterBtn.setOnClickListener(this);
        }

        // Group is compared with the string codes "61" and "1", so it must be non-null, because a
        // null group throws here. Each of these two codes sets its own heading and click target,
        // and any other group hides the ad layout.
        if(placeItem.getGroup().equals("61")) {
            ResourceUtility.getTextView(this, R.id.tvInsidePlaces).setText(ResourceUtility.getString(getContext(), R.string.reaslstate_inside_comp));
            ResourceUtility.getLinearLayout(this, R.id.ad_layout).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Opens the real-estate search with this place's id and empty or zero values
                    // for the other arguments.
                    UIManager.startSearchForRealEstateScreen(getContext(), placeItem.getId(), "", "", 0, "");
                }
            });
        }else if(placeItem.getGroup().equals("1")){
            ResourceUtility.getTextView(this, R.id.tvInsidePlaces).setText(ResourceUtility.getString(getContext(), R.string.places_inside_mall));
            ResourceUtility.getLinearLayout(this, R.id.ad_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the place search with this place's id, null for the first two
                    // arguments and true for the last flag.
                    UIManager.startSearchForAplaceScreen(getContext(), null,null,placeItem.getId(),0,"",true);
                }
            });
        }else{
            ResourceUtility.getLinearLayout(this, R.id.ad_layout).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v)
    {
        // Buttons are told apart by reference. Each branch checks the same presence condition
        // again that decided at build time whether the listener was attached.
        if(v == popUpWebSiteBtn)
        {
            if (!(ValidationUtility.isEmpty(placeItem.getSite()) || placeItem.getSite().equals("NA")))
            {
                if(ConnectionUtility.isNetworkAvailable(getContext()))
                    ExternalAppUtility.openUrl(getContext(), "http://" + placeItem.getSite());
                else
                {
                    ICityException exception = new ICityException((getContext()), ExceptionConstants.NetworkException);
                    final ErrorDialog dialog = new ErrorDialog(getContext(), ErrorUtility.getIconId(exception),
                            ErrorUtility.getMessage(getContext(), exception));

                    dialog.setClickListener(new OnClickListener()
                    {
                        String webSite = placeItem.getSite();

                        @Override
                        public void onClick(View v)
                        {
                            if(ConnectionUtility.isNetworkAvailable(getContext()))
                            {
                                ExternalAppUtility.openUrl(getContext(), "http://" + webSite);
                                dialog.dismiss();
                            }
                        }
                    });

                    dialog.show();
                }
            }
        }
        else if(v == popUpEmailBtn)
        {
            if (!(ValidationUtility.isEmpty(placeItem.getEmail()) || placeItem.getEmail().equals("NA")))
                ExternalAppUtility.openEmail(getContext(), placeItem.getEmail());
        }
        else if(v == popUpTwitterBtn)
        {
            if (!(ValidationUtility.isEmpty(placeItem.getTwitter()) || placeItem.getTwitter().equals("NA")))
                ExternalAppUtility.openTwitterPage(getContext(), placeItem.getTwitter());
        }
        else if(v == popUpFaceBookBtn)
        {
            if (!(ValidationUtility.isEmpty(placeItem.getFacebook()) || placeItem.getFacebook().equals("NA")))
                ExternalAppUtility.openFaceBookPage(getContext(), "https://www.facebook.com" + placeItem.getFacebook());
        }
    }
}
