/*
 * Shows a pop-up dialog for one place, with its title, owner, thumbnail, rating, contact data and
 * a row of action buttons. The constructor keeps the place and registers the dialog for rating
 * updates, and onCreate binds every view. Clicks go through onClick, which either opens another
 * screen or an external app, or registers with a controller for a service id and then fires the
 * request. Replies come back through update or onError keyed by that id, where the like and
 * check-in registrations remove themselves. The like button only toggles locally, and the dismiss
 * listener sends a single like request when its state differs from the place's stored flag.
 */
package com.talvotro.ui.module.places.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.places.dto.GetLikeResponse;
import com.talvotro.model.business.module.places.dto.GetPlaceRatingResponse;
import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.RatingBarDilaog;
import com.talvotro.ui.common.IcityIntent;
import com.talvotro.ui.common.customview.ErrorDialog;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.places.activity.MapPlaceDetailsActivity;
import com.talvotro.ui.module.places.activity.PlacesItemDetailsActivity;
import com.talvotro.ui.module.places.controller.PlaceDetailsFragmentController;
import com.talvotro.ui.module.places.controller.PlacesController;
import com.talvotro.ui.module.places.utility.ContactDataUtility;
import com.talvotro.ui.module.places.utility.MapUtilities;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;

/**
 * Acts both as the service listener the controllers call back with results or errors and as the
 * one click listener for every button, dispatching first on view id and then on view identity.
 */
public class PlacePoPuPDilaog extends Dialog implements OnServiceListener, View.OnClickListener {

    /**
     * Used both as the log tag and as the listener key in every register and unRegister call, so
     * unRegister with this tag and a service id removes exactly this dialog's entry for that id.
     */
    private static final String TAG = "PlacePoPuPDilaog";
    private ImageView PlaceImageView;
    private RatingBar ratingBarPlace;
    private TextView websiteTxtView, phoneTxtView, emailTxtView, hotLineTxtView;
    private ImageButton popUpEmailBtn, popUpWebSiteBtn, popUpTwitterBtn, popUpFaceBookBtn;
    private Context mContext;
    private Place mPlaceItem;
    private ImageButton mCheckInBtn,mLikeBtn, mFavBtn, mCommentBtn, mCMoreBtn;
    /**
     * Starts true and turns false only when a check-in fails with the "UserAlreadyCheckedIn"
     * message; from then on, check-in clicks show a toast instead of sending requests.
     */
    private boolean isEnabledCheckInReqState = true;
    /**
     * Created lazily on the first released touch on the rating bar and reused on later touches, so
     * one rating dialog exists per pop-up.
     */
    private RatingBarDilaog ratingDialog;
    private TextView addressTxtView;
    private LinearLayout phoneTxtViewLayout;
    /**
     * The untitled window feature is requested here because it must precede setContentView, which
     * runs in onCreate. placeItem must be non-null, since onCreate reads it and its provider
     * without checks.
     */
    public PlacePoPuPDilaog(Context context, Place placeItem) {
        super(context, R.style.dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mPlaceItem = placeItem;
        // 507: place rating updates
        PlacesController.register(TAG, ConstantsApplication.SERVICEID_GET_PLACE_RATING, this);
    }

    /**
     * Fills the layout from the stored place, wires every button to this dialog, and installs the
     * dismiss listener that decides whether to send the like request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.places_popup_dialog);

        ResourceUtility.getTextView(this, R.id.PlaceTitle).setText(mPlaceItem.getTitle());
        PlaceImageView = ResourceUtility.getImageView(this, R.id.placeImage);
        LogUtility.writeInfoLog(TAG, "provider"+mPlaceItem.getProvider().getName());
        // The owner line shows only for a provider name that is non-null, non-empty and not "NA";
        // otherwise GONE removes the view so it takes no space.
        if ((mPlaceItem.getProvider().getName() != null) && !ValidationUtility.isEmpty(mPlaceItem.getProvider().getName()) && !mPlaceItem.getProvider().getName().equals("NA")) {
            ResourceUtility.getTextView(this, R.id.PlaceProvider).setText(getContext().getString(R.string.places_home_text_owned_by) + mPlaceItem.getProvider().getName());
        } else {
            ResourceUtility.getTextView(this, R.id.PlaceProvider).setVisibility(View.GONE);
        }
        ratingBarPlace = ResourceUtility.getRatingBar(this, R.id.ratingBarPlace);
        ratingBarPlace.setVisibility(View.VISIBLE);
        // Any average rating that is not positive shows as zero stars, so an average of -1
        // displays as 0.
        if (mPlaceItem.getAverage_rating() > 0) {
            ratingBarPlace.setRating(mPlaceItem.getAverage_rating());
        } else {
            ratingBarPlace.setRating((float) 0);
        }

        // Returning true consumes every touch, so the user can never drag the stars; the bar
        // changes only when update receives a rating response for this place.
        ratingBarPlace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Open the rating dialog when the touch is released
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(ratingDialog == null)
                        ratingDialog = new RatingBarDilaog(mContext, mPlaceItem.getId());
                    ratingDialog.show();

                }
                return true;
            }
        });

        // The thumbnail loads only when its URL is non-null. The loading drawable serves as both
        // placeholder and error image, so a failed load keeps showing it, and the callback only
        // logs.
        if (mPlaceItem.getThumbnail() != null) {

            Picasso.with(getContext())
                    .load(mPlaceItem.getThumbnail())
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.loading)
                    .into(PlaceImageView,
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                    LogUtility.writeInfoLog(TAG, "always big image " + mPlaceItem.getThumbnail());
                                }

                                @Override
                                public void onError() {
                                }
                            });
        }
        // Email and website text rows are hidden, which leaves those contacts reachable only
        // through the buttons below.
        ResourceUtility.getTextView(this, R.id.emailTxtView).setVisibility(View.GONE);
        ResourceUtility.getTextView(this, R.id.websiteTxtView).setVisibility(View.GONE);

        ResourceUtility.getImageView(this, R.id.websiteIcon).setVisibility(View.GONE);
        ResourceUtility.getImageView(this, R.id.emailIcon).setVisibility(View.GONE);

        hotLineTxtView = ResourceUtility.getTextView(this, R.id.hotlineTxtView);
        // ContactDataUtility fills the hotline, the phone list and the address; the address gets a
        // click handler that opens the map screen.
        ContactDataUtility.getInstance().setHotLineNumber(mContext, hotLineTxtView,mPlaceItem.getHotline(),ResourceUtility.getImageView(this, R.id.hotlineIcon));

        phoneTxtViewLayout = ResourceUtility.getLinearLayout(this, R.id.phoneTxtViewLayout);
        ContactDataUtility.getInstance().setPhoneNumbers(mContext, phoneTxtViewLayout, mPlaceItem.getPhone_number());

        addressTxtView = ResourceUtility.getTextView(this, R.id.addressTxtView);
        ContactDataUtility.getInstance().setAddress(mContext, addressTxtView, mPlaceItem.getAddress(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen is started only when checkPlayServices passes; otherwise the tap
                // does nothing here.
                if (MapUtilities.getInstance().checkPlayServices(mContext)) {
                    IcityIntent intent = new IcityIntent(mContext, MapPlaceDetailsActivity.class, SlideMenuItem.PLACES);
                    intent.putExtra("place_item", mPlaceItem);
                    UIManager.getInstance().startActivity(mContext, intent);
                }
            }
        });

        // The contact button row is made visible before its buttons are wired.
        ResourceUtility.getLinearLayout(this, R.id.popUpContatsButtonsLayout).setVisibility(View.VISIBLE);
        popUpFaceBookBtn = ResourceUtility.getImageButton(this, R.id.popUpFaceBookBtn);
        popUpFaceBookBtn.setOnClickListener(this);

        popUpWebSiteBtn = ResourceUtility.getImageButton(this, R.id.popUpWebSiteBtn);
        popUpWebSiteBtn.setOnClickListener(this);
        popUpEmailBtn = ResourceUtility.getImageButton(this, R.id.popUpEmailBtn);
        popUpEmailBtn.setOnClickListener(this);
        popUpTwitterBtn = ResourceUtility.getImageButton(this, R.id.popUpTwitterBtn);
        popUpTwitterBtn.setOnClickListener(this);
        // The close button shares the dialog's click listener and is matched by id in onClick.
        ResourceUtility.getImageButton(this, R.id.popUpCloseBtn).setOnClickListener(this);;

        mCheckInBtn = ResourceUtility.getImageButton(this, R.id.popUpLocationBtn);
        mCheckInBtn.setOnClickListener(this);

        mLikeBtn = ResourceUtility.getImageButton(this, R.id.popUpLikeBtn);
        // The button's selected state mirrors the place's like flag when the dialog opens; the
        // dismiss listener later compares the two to detect a change.
        mLikeBtn.setSelected(mPlaceItem.isLike());
        LogUtility.writeInfoLog(TAG, "mPlaceItem.isLike_new() : " + mPlaceItem.isLike());
        mLikeBtn.setOnClickListener(this);

        mFavBtn = ResourceUtility.getImageButton(this, R.id.popUpFavBtn);
        mFavBtn.setOnClickListener(this);
        mCommentBtn = ResourceUtility.getImageButton(this, R.id.popUpCommentBtn);
        mCommentBtn.setOnClickListener(this);
        mCMoreBtn = ResourceUtility.getImageButton(this, R.id.popUpCMoreBtn);
        mCMoreBtn.setOnClickListener(this);


        // Example: the place opens liked, the user taps like once, and on dismiss the flags
        // differ, so a request with like_status "0" is sent. With a session id of "-1", nothing is
        // sent.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtility.writeInfoLog(TAG, "" + mLikeBtn.isSelected());
                // Send the like state only if it changed and the user is logged in
                if (mPlaceItem.isLike() != mLikeBtn.isSelected()
                        && !ICityManager.getInstance().getUserInfo().getSessionId().equals("-1")) {
                    sendLikeRequest();
                }
            }
        });
    }


    /**
     * Exposes the thumbnail view that Picasso loads into during onCreate.
     */
    public ImageView getPlaceImageView() {
        return PlaceImageView;
    }

    /**
     * Re-registers for rating updates each time the window is attached, pairing with the removal
     * at detach, so a dialog shown again after detaching still receives ratings.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlacesController.register(TAG, ConstantsApplication.SERVICEID_GET_PLACE_RATING, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the rating listener at detach keeps the controller from calling back into a
        // dialog that is no longer on screen.
        PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_PLACE_RATING);
    }

    /**
     * Null data is ignored entirely, so in that case the like and check-in listeners stay
     * registered.
     */
    @Override
    public <T extends Object> void update(short serviceKey, T data) {
        if (data != null) {

            switch (serviceKey) {

                // like
                case ConstantsApplication.SERVICEID_PLACE_LIKE:

                    // Unregistering first means each like request is answered once;
                    // sendLikeRequest registers again for the next one.
                    PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE);
                    if (data instanceof GetLikeResponse) {
                        GetLikeResponse response = (GetLikeResponse) data;
                        LogUtility.writeInfoLog(TAG, "getLike_status" + response.getLike_status());
                        // The server status is written back into the place, so later comparisons
                        // and other holders of this object see the confirmed value.
                        mPlaceItem.setLike(response.getLike_status());
                        mLikeBtn.setSelected(response.getLike_status());
                    }

                    break;


                // rating
                case ConstantsApplication.SERVICEID_GET_PLACE_RATING:

                    if (data instanceof GetPlaceRatingResponse) {

                        GetPlaceRatingResponse response = (GetPlaceRatingResponse) data;
                        // Rating updates arrive for any place under one service id, so only
                        // responses whose place id equals this place's id move the bar.
                        if (response.getPlace_id().equals(mPlaceItem.getId())) {
                            ratingBarPlace.setRating((float) ((GetPlaceRatingResponse) data).getRating());
                            LogUtility.writeInfoLog(TAG, "rating " + response.getRating());
                        }

                    }

                    break;

                // check-in
                case ConstantsApplication.SERVICEID_PLACE_CHECKIN:

                    // A successful check-in flips the button's selected state and makes it
                    // clickable again.
                    PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_CHECKIN);
                    mCheckInBtn.setSelected(!mCheckInBtn.isSelected());
                    mCheckInBtn.setClickable(true);
                    break;

            }
        }
    }

    /**
     * Errors are handled first by error type and then by request key; afterwards any IDSExceptions
     * is also checked for type 14 below.
     */
    @Override
    public <T extends Object> void onError(short requestKey, int errorType, T error) {

        switch (errorType) {
            case Constants.ERROR_TYPE_SYSTEM:

                // System errors are cast to IDSExceptions with no type check, so the caller must
                // pass that type for ERROR_TYPE_SYSTEM.
                IDSExceptions exception = (IDSExceptions) error;
                switch (requestKey) {
                    case ConstantsApplication.SERVICEID_PLACE_LIKE:

                        PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE);

                        UIManager.getInstance().showError(ErrorUtility.getMessage(mContext, exception));
                        // The selection is flipped back because the request was sent with the
                        // toggled state the server did not accept.
                        mLikeBtn.setSelected(!mLikeBtn.isSelected());
                        break;

                    case ConstantsApplication.SERVICEID_PLACE_CHECKIN:
                        UIManager.getInstance().showError(exception.getMessage());
                        mCheckInBtn.setSelected(mCheckInBtn.isSelected());
                        mCheckInBtn.setClickable(true);
                        break;
                }
                break;
            case Constants.ERROR_TYPE_BUISINESS:

                switch (requestKey) {
                    case ConstantsApplication.SERVICEID_PLACE_LIKE:


                        PlaceDetailsFragmentController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE);

                        // Business errors for like may arrive as either a response or an
                        // exception, and each provides its own message.
                        if (error instanceof IDSResponse) {
                            UIManager.getInstance().showError(((IDSResponse) error).getMessage());

                        } else if (error instanceof IDSExceptions) {
                            UIManager.getInstance().showError(((IDSExceptions) error).getMessage());
                        }
                        mLikeBtn.setSelected(!mLikeBtn.isSelected());
                        break;


                    case ConstantsApplication.SERVICEID_PLACE_CHECKIN:

                        // Check-in business errors are cast to IDSResponse directly, and only the
                        // exact message "UserAlreadyCheckedIn" stops further check-in requests.
                        UIManager.getInstance().showError(((IDSResponse) error).getMessage());
                        if (((IDSResponse) error).getMessage().equals("UserAlreadyCheckedIn")) {
                            mCheckInBtn.setSelected(mCheckInBtn.isSelected());
                            isEnabledCheckInReqState = false;
                            mCheckInBtn.setClickable(true);
                        }
                        break;

                }


                break;
        }

        if (error instanceof IDSExceptions) {

            // 14: session timed out
            if (((IDSExceptions) error).getType() == 14) {
                // Handed to ErrorUtility as an ICityException, so errors of this type must be of
                // that class.
                ErrorUtility.getInstance().handleError((ICityException) error, getContext());
            }
        }


    }


    @Override
    public void onClick(View v) {

        // Buttons with their own ids are handled in this switch; the contact buttons fall through
        // it and are matched by identity after it.
        switch (v.getId()) {
            case R.id.confirmBtn:
                Toast.makeText(getContext(), "confirmBtn", Toast.LENGTH_LONG).show();
                break;
            case R.id.popUpCloseBtn:
                dismiss();
                break;

            case R.id.popUpLocationBtn:

                // Registers for the check-in reply before sending, so update or onError gets the
                // result; the request carries only the place id.
                if(isEnabledCheckInReqState) {
                    LogUtility.writeInfoLog(TAG, "popUpLocationBtn : isselected ");
                    PlaceDetailsFragmentController.register(TAG, ConstantsApplication.SERVICEID_PLACE_CHECKIN, this);
                    HashMap<String, Object> checknParams = new HashMap<>();
                    checknParams.put("place_id", mPlaceItem.getId());
                    PlaceDetailsFragmentController.checkinPlace(checknParams);
                }else {
                    mCheckInBtn.setSelected(isEnabledCheckInReqState);
                    Toast.makeText(mContext,"YouAlreadyCheckedIn",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.popUpLikeBtn:

                LogUtility.writeInfoLog(TAG, "like pressed");
                // A session id of "-1" is handled as not logged in: the authorization dialog opens
                // and the button is not toggled.
                if (ICityManager.getInstance().getUserInfo().getSessionId().equals("-1")) {
                    UIManager.getInstance().showAuthrizationDialog(mContext);
                    break;
                }
                // Only the local state flips here; the request waits for dismiss. Tapping twice
                // restores the first state, so no request is sent at all.
                v.setSelected(!v.isSelected());

                break;

            case R.id.popUpFavBtn:
                // Favorites change immediately through PlacesController with no service reply, and
                // the button's new state picks add or delete.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    LogUtility.writeInfoLog("fav", "on");
                    PlacesController.addObjecttoFavoriteList(mPlaceItem);
                } else {
                    LogUtility.writeInfoLog("fav", "off");
                    PlacesController.deleteObjectFromFavoriteList(mPlaceItem);
                }
                break;

            case R.id.popUpCommentBtn:
                Toast.makeText(getContext(), "comm req", Toast.LENGTH_LONG).show();
                break;
            case R.id.popUpCMoreBtn:
                // The details screen receives only the place id, unlike the map screen, which
                // receives the whole place.
                IcityIntent intent = new IcityIntent(mContext, PlacesItemDetailsActivity.class, SlideMenuItem.PLACES);
                intent.putExtra("place_id", mPlaceItem.getId());
                UIManager.getInstance().startActivity(mContext, intent);

                break;
        }

        if (v == popUpWebSiteBtn) {

            // A site is opened only when it is non-empty and not "NA"; otherwise the tap does
            // nothing.
            if (!ValidationUtility.isEmpty(mPlaceItem.getSite()) && !mPlaceItem.getSite().equals("NA")) {

                if (ConnectionUtility.isNetworkAvailable(getContext())) {
                    ExternalAppUtility.openUrl(getContext(), mPlaceItem.getSite());
                } else {
                    // When offline, an error dialog is shown whose button retries with the site
                    // captured when the dialog was built and dismisses itself only once the
                    // network is available.
                    ICityException icityException = new ICityException(getContext(), ExceptionConstants.NetworkException);
                    final ErrorDialog errorDialog = new ErrorDialog(getContext(), ErrorUtility.getIconId(icityException), ErrorUtility.getMessage(getContext(), icityException));
                    errorDialog.setClickListener(new View.OnClickListener() {
                        String webSite = mPlaceItem.getSite();

                        @Override
                        public void onClick(View v) {

                            if (ConnectionUtility.isNetworkAvailable(getContext())) {
                                ExternalAppUtility.openUrl(getContext(), webSite);
                                errorDialog.dismiss();
                            }

                        }
                    });
                    errorDialog.show();
                }
            }

        } else if (v == popUpEmailBtn) {

            // Email, Twitter and Facebook follow the same rule: a non-empty value other than "NA"
            // opens the matching external app.
            if (!ValidationUtility.isEmpty(mPlaceItem.getEmail()) && !mPlaceItem.getEmail().equals("NA"))
                ExternalAppUtility.openEmail(getContext(), mPlaceItem.getEmail());

        } else if (v == popUpTwitterBtn) {

            if (!ValidationUtility.isEmpty(mPlaceItem.getTwitter()) && !mPlaceItem.getTwitter().equals("NA"))
                ExternalAppUtility.openTwitterPage(getContext(), mPlaceItem.getTwitter());

        } else if (v == popUpFaceBookBtn) {

            if (!ValidationUtility.isEmpty(mPlaceItem.getFacebook()) && !mPlaceItem.getFacebook().equals("NA"))
                ExternalAppUtility.openFaceBookPage(getContext(), mPlaceItem.getFacebook());
        }
    }

    /**
     * Registers before firing so the reply reaches update; like_status is sent as the string "1"
     * or "0" from the button's current selection.
     */
    private void sendLikeRequest() {
        PlaceDetailsFragmentController.register(TAG, ConstantsApplication.SERVICEID_PLACE_LIKE, this);
        HashMap<String, Object> likeParams = new HashMap<>();
        likeParams.put("place_id", mPlaceItem.getId());
        likeParams.put("like_status",Integer.toString(mLikeBtn.isSelected() ? 1 : 0));
        LogUtility.writeInfoLog(TAG,"requst fired "+Integer.toString(mLikeBtn.isSelected() ? 1 : 0));
        PlaceDetailsFragmentController.likePlace(likeParams);
    }

    /**
     * Returns the first entry that is non-empty and not "NA", so {"", "NA", "x"} yields "x". An
     * empty array yields "NA", and a null array throws in the loop.
     */
    private String getPhoneNumber() {

        String[] phone_number = mPlaceItem.getPhone_number();

        for (String contact_num : phone_number) {

            if (!ValidationUtility.isEmpty(contact_num) && !contact_num.equals("NA")) {
                return contact_num;
            }

        }

        return "NA";

    }

}
