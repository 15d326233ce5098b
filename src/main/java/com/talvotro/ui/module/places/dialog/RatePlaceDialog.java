/*
 * Shows a dialog where the user picks a whole-star rating for a place and submits it through
 * PlacesController, with the dialog registered as the listener that receives the result in update
 * or onError. The alternateStep flag links the pieces: touching or changing the rating bar clears
 * it, which unlocks the submit button, and a successful rating or an unhandled system or business
 * error sets it again, so another submission needs a fresh pick. On success the new rating is
 * pushed back to the calling fragment, a thanks message replaces the button after one second and
 * the dialog closes after 2.8 seconds. On an error a failure message appears instead.
 */
package com.talvotro.ui.module.places.dialog;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.CircularProgressButton;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.news.dto.NewsItem;
import com.talvotro.model.business.module.places.dto.GetPlaceRatingResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.home.fragment.HomeFragment;
import com.talvotro.ui.module.places.controller.PlacesController;
import com.talvotro.ui.module.places.fragment.PlaceItemDetailsFragment;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;

public class RatePlaceDialog extends IcityBaseDialog implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private static final String TAG = "RatePlaceDialog";
    private RatingBar ratingBarPlace;
    private TextView tvRateHint;
    private CircularProgressButton btnSubmitRate;
    private ImageButton closeBtn;
    private IcityBaseFragment icityBaseFragment;
    private String placeId;
    /**
     * True while the bar is in display mode, where programmatic ratings keep 0.1 steps and the
     * submit button ignores clicks; false once the user has touched or changed the rating.
     */
    private boolean alternateStep = true;
    private NewsItem newsItem;
    /**
     * List index handed back to HomeFragment with the updated item; stays 0 with the shorter
     * constructor.
     */
    private int placeListPosition=0;

    /**
     * Leaves newsItem null, so the HomeFragment branch of update needs the four-argument
     * constructor.
     */
    public RatePlaceDialog(IcityBaseFragment icityBaseFragment, String placeId) {
        super(icityBaseFragment);
        this.icityBaseFragment = icityBaseFragment;
        this.placeId = placeId;
    }

    public RatePlaceDialog(IcityBaseFragment icityBaseFragment, String placeId, NewsItem newsItem, int position) {
        super(icityBaseFragment);
        this.icityBaseFragment = icityBaseFragment;
        this.placeId = placeId;
        this.newsItem = newsItem;
        this.placeListPosition=position;
    }

    @Override
    protected int getDilaogView() {
        return R.layout.dialog_rateplace_layout;
    }

    @Override
    protected void initializeOnCreate() {
        setCancelable(true);
        // tvRateHint
        tvRateHint = ResourceUtility.getTextView(this, R.id.tvRateHint);
        // btnSubmitRate
        btnSubmitRate = (CircularProgressButton) findViewById(R.id.btnSubmitRate);
        btnSubmitRate.setText(ResourceUtility.getString(icityBaseFragment.getActivity(), R.string.rate_title));
        btnSubmitRate.setIndeterminateProgressMode(true);
        btnSubmitRate.setOnClickListener(this);
        alternateStep = true;
        // ratingBarPlace
        ratingBarPlace = ResourceUtility.getRatingBar(this, R.id.ratingBarPlaceDialog);
        ratingBarPlace.setOnRatingBarChangeListener(this);
        // Clears the flag and shows the submit button as soon as the bar is touched, before any
        // value changes, so picking the star already shown still unlocks submission; returning
        // false lets the RatingBar handle the touch itself.
        ratingBarPlace.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View closeBtn, MotionEvent motionEvent) {
                alternateStep = false;
                tvRateHint.setVisibility(View.GONE);
                btnSubmitRate.setVisibility(View.VISIBLE);
                btnSubmitRate.setText(ResourceUtility.getString(icityBaseFragment.getActivity(), R.string.rate_title));
                return false;
            }
        });
        // close image button
        closeBtn = ResourceUtility.getImageButton(this, R.id.closeBtn);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmitRate) {
            // Clicks made before the user has picked a value, or after a result came back, do
            // nothing.
            if (!alternateStep) {
                submitRate();
            }
        } else if (v == closeBtn) {
            this.dismiss();
        }
    }

    /**
     * Checks permission first, then connectivity, and only then starts the request; a denied
     * permission goes to ErrorUtility and a missing network shows a toast, and neither path
     * touches the button state.
     */
    private void submitRate() {
        ICityException iCityException = PlacesController.isUserAllowed(ConstantsApplication.SERVICEID_GET_PLACE_RATING);
        if (iCityException == null) {
            if (ConnectionUtility.isNetworkAvailable(icityBaseFragment.getActivity())) {
                // start processing
                btnSubmitRate.setProgress(1);
                // Registering before ratePlace lets the response for this service id reach this
                // dialog's update or onError.
                PlacesController.register(TAG, ConstantsApplication.SERVICEID_GET_PLACE_RATING, this);
                HashMap<String, Object> mParams = new HashMap<>();
                // The cast drops any fraction, but user changes have switched the bar to whole
                // steps by now, so 3.0 is sent as "3".
                mParams.put("rating", "" + (int) ratingBarPlace.getRating());
                mParams.put("place_id", placeId);
                PlacesController.ratePlace(mParams);
            } else {
                // show no network connection error message
                Toast.makeText(icityBaseFragment.getActivity(), ResourceUtility.getString(icityBaseFragment.getActivity(), R.string.no_connection_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            ErrorUtility.getInstance().handleError(iCityException, icityBaseFragment.getActivity());
        }
    }

    @Override
    public <T> void update(short serviceId, T data) {
        UIManager.getInstance().hideLoadingDialog();
        switch (serviceId) {
            case ConstantsApplication.SERVICEID_GET_PLACE_RATING:
                if (data instanceof GetPlaceRatingResponse) {
                    // stop progress
                    btnSubmitRate.setProgress(100);
                    // After the button is put in its complete state, resetting the flag blocks a
                    // second submit until the user rates again.
                    alternateStep = true;
                    // update the calling fragment
                    if (icityBaseFragment instanceof PlaceItemDetailsFragment) {
                        ((PlaceItemDetailsFragment) icityBaseFragment).updateRateValue(((GetPlaceRatingResponse) data).getRating());
                    }else if(icityBaseFragment instanceof HomeFragment){
                        // Writes the server's rating into the news item before HomeFragment
                        // redraws the row at placeListPosition; newsItem is set only by the
                        // four-argument constructor.
                        newsItem.setTotalRating(((GetPlaceRatingResponse) data).getRating());
                        ((HomeFragment)icityBaseFragment).updateRateValue(newsItem,placeListPosition);
                    }
                    // success post
                    new Handler().postDelayed(new Runnable() {
                        // Runs one second after the response on a Handler bound to the looper of
                        // the thread that called update, giving the complete state time to show
                        // before the button is swapped for the thanks text.
                        public void run() {
                            // return to default state and show thanks message
                            btnSubmitRate.setProgress(0);
                            tvRateHint.setVisibility(View.VISIBLE);
                            btnSubmitRate.setVisibility(View.GONE);
                            tvRateHint.setText(ResourceUtility.getString(icityBaseFragment.getActivity(), R.string.thanks_rate));
                        }
                    }, 1000L);
                    // close dialog
                    new Handler().postDelayed(new Runnable() {
                        // Fires 1.8 seconds after the thanks text appears, closing the dialog
                        // without user action.
                        public void run() {
                           dismiss();
                        }
                    }, 2800L);
                }else{
                    // A payload of another type leaves the button in its progress state and the
                    // flag cleared, and shows a no-data toast.
                    Toast.makeText(icityBaseFragment.getActivity(), ResourceUtility.getString(icityBaseFragment.getActivity(), R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            default:
                break;

        }
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        // The base class gets the first chance to handle the error; the dialog reacts only when
        // isErrorHnadled reports it was not handled.
        super.onError(null, serviceId, type, error);
        UIManager.getInstance().hideLoadingDialog();
        if (!super.isErrorHnadled()) {
            switch (type) {
                case Constants.ERROR_TYPE_SYSTEM:
                    switch (serviceId) {
                        case ConstantsApplication.SERVICEID_GET_PLACE_RATING:
                            // error happened
                            btnSubmitRate.setProgress(-1);
                            // The button shows its error state (-1), the flag is reset so clicks
                            // are ignored until the user rates again, and unregistering stops
                            // further callbacks for this service reaching the dialog.
                            alternateStep = true;
                            // unregister service
                            PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_PLACE_RATING);
                            // return to default state after delay
                            new Handler().postDelayed(new Runnable() {
                                // After one second the button is hidden and the failure text
                                // shown; touching the bar brings the button back.
                                public void run() {
                                    // return to default state and show failure message
                                    btnSubmitRate.setProgress(0);
                                    btnSubmitRate.setVisibility(View.GONE);
                                    tvRateHint.setVisibility(View.VISIBLE);
                                    tvRateHint.setText(ResourceUtility.getString(icityBaseFragment.getActivity(), R.string.failed_rate));
                                }
                            }, 1000L);
                            break;
                        default:
                            break;

                    }
                    break;
                case Constants.ERROR_TYPE_BUISINESS:
                    switch (serviceId) {
                        // Business errors get the same handling as system errors; other error
                        // types and service ids are ignored.
                        case ConstantsApplication.SERVICEID_GET_PLACE_RATING:
                            // error happened
                            btnSubmitRate.setProgress(-1);
                            alternateStep = true;
                            // unregister service
                            PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_PLACE_RATING);
                            // return to default state after delay
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // return to default state and show failure message
                                    btnSubmitRate.setProgress(0);
                                    btnSubmitRate.setVisibility(View.GONE);
                                    tvRateHint.setVisibility(View.VISIBLE);
                                    tvRateHint.setText(ResourceUtility.getString(icityBaseFragment.getActivity(), R.string.failed_rate));
                                }
                            }, 1000L);
                            break;
                        default:
                            break;

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
        // Programmatic changes while the flag is set fall to the else branch and keep 0.1 steps,
        // so an average such as 3.7 displays as given; user changes, or any change after a touch,
        // switch to whole steps.
        if (!alternateStep || fromUser) {
            ratingBarPlace.setStepSize(1);
            // Zero stars is not accepted: a value below 1, such as 0.0 after dragging fully left,
            // is raised to 1.
            if (v < 1) {
                ratingBarPlace.setRating(1);
            }
            alternateStep = false;
            tvRateHint.setVisibility(View.GONE);
            btnSubmitRate.setVisibility(View.VISIBLE);
            btnSubmitRate.setText(ResourceUtility.getString(icityBaseFragment.getActivity(), R.string.rate_title));
        } else {
            ratingBarPlace.setStepSize((float) 0.1);
        }
    }

    /**
     * Closes the dialog after the base back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }
}
