// Stand-in for the Uber rides SDK's RideRequestButton (written for this build): a plain button.
// Ride estimates can't be had without Uber's servers, so loading them reports an error to the
// callback, and a tap requests no ride.
package com.uber.sdk.android.rides;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.uber.sdk.rides.client.ServerTokenSession;

public class RideRequestButton extends Button {

    private RideRequestButtonCallback callback;

    public RideRequestButton(Context context) {
        this(context, null);
    }

    public RideRequestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Ride");
        }
    }

    public void setRideParameters(RideParameters rideParameters) {
    }

    public void setSession(ServerTokenSession session) {
    }

    public void setCallback(RideRequestButtonCallback callback) {
        this.callback = callback;
    }

    public void loadRideInformation() {
        if (callback != null) {
            callback.onError(new UnsupportedOperationException("Ride estimates are not available"));
        }
    }
}
