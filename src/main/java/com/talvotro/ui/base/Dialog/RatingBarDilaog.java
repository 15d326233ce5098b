/*
 * Lets the user rate a place and posts the rating through PlacesController. Submitting first
 * checks for a network connection; without one, a toast is shown and nothing is sent. With one, it
 * registers this dialog for SERVICEID_GET_PLACE_RATING and calls ratePlace with the place id and
 * the rating. The reply comes back in update, which toasts the returned message and rating and
 * closes the dialog. It can instead arrive in onError, which shows the error and closes the dialog
 * only for type 14.
 */
package com.talvotro.ui.base.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.places.dto.GetPlaceRatingResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.places.controller.PlacesController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog to submit a rating for a certain place
 */

public class RatingBarDilaog extends Dialog implements OnServiceListener{
    private static final String TAG = "RatingBarDilaog";

    private RatingBar ratingBarPlace;
    private Button submitRatingBtn;
    private Context context;
    private String itemId;
    private Map<String, Object> mParams;


    public RatingBarDilaog(Context context , String itemId) {
        super(context , R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ratingbar_dilaog);
        setCancelable(false);
        this.context = context;

        ratingBarPlace = ResourceUtility.getRatingBar(this, R.id.ratingBarPlace);
        ratingBarPlace.setRating(0f);
        submitRatingBtn = ResourceUtility.getButton(this, R.id.submitRateBtn);
        submitRatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRate();
            }
        });


        this.itemId = itemId;

        // Only logs the new value; submitRate reads the rating again when the button is pressed.
        ratingBarPlace.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            public void onRatingChanged(RatingBar ratingBar, float rating,
                    boolean fromUser) {

                String rateValue = String.valueOf(ratingBarPlace.getRating());
                LogUtility.writeInfoLog(TAG, "onRatingChanged() : rateValue " + rateValue);

            }
        });
    }


    private void submitRate() {
        if  (ConnectionUtility.isNetworkAvailable(context)){

            PlacesController.register(TAG , ConstantsApplication.SERVICEID_GET_PLACE_RATING, this);

            // A fresh map is built on every submit, so nothing carries over between attempts.
            mParams = new HashMap<String, Object>();
            // The cast binds before the concatenation and truncates the stars, so 3.5 becomes "3".
            // An untouched bar sends "0".
            mParams.put("rating", (int)ratingBarPlace.getRating()+"");
            mParams.put("place_id", itemId);


            PlacesController.ratePlace(mParams);
        }else{
            Toast.makeText(context,"No Internet Connection !",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public <T> void update(short serviceId , T data) {

        // Unregistering on each reply means the next submit registers afresh.
        PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_PLACE_RATING);

        switch (serviceId){
            case ConstantsApplication.SERVICEID_GET_PLACE_RATING:
                if (data instanceof GetPlaceRatingResponse){
                    // The toast reads the reply's message, then " = ", then the rating.
                    Toast.makeText(context,((GetPlaceRatingResponse) data).getMessage() + " = " + ((GetPlaceRatingResponse) data).getRating(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"Something wrong",Toast.LENGTH_SHORT).show();
                }
                dismiss();

                break;
        }
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {

        PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_PLACE_RATING);
        if (error != null && error instanceof IDSExceptions){
            // Type 14 errors go to ErrorUtility and close the dialog, and the cast needs the error
            // to also be an ICityException or a ClassCastException is thrown. Other errors show
            // their message and leave the dialog open for another try.
            if (((IDSExceptions) error).getType() == 14){
                ErrorUtility.getInstance().handleError((ICityException)error , getContext());
                dismiss();
            }else {
                UIManager.getInstance().showError(((IDSExceptions) error).getMessage());
            }
        }else if (error instanceof IDSResponse){
            UIManager.getInstance().showError(((IDSResponse) error).getMessage());
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Dismissing before super matters here, because with cancelable false Dialog.onBackPressed
        // would not close the dialog by itself.
        dismiss();
        super.onBackPressed();
    }
}
