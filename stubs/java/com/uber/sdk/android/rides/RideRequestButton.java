// Stand-in for the Uber rides SDK's RideRequestButton (written for this build): a row showing the
// word "Ride", the wait for a car (child view time_estimate) and the fare (price_estimate). Uber's
// servers can't be had, so loading the ride information estimates both from the straight-line
// distance d between the ride parameters' pickup and drop-off (Location.distanceBetween): a wait
// of 2 min plus 1 min per 2 km of d, and a fare of 10 EGP plus 4 EGP per km of d, each rounded.
// Without a pickup and a drop-off it reports an error to the callback. A tap requests no ride.
package com.uber.sdk.android.rides;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uber.sdk.rides.client.ServerTokenSession;

public class RideRequestButton extends LinearLayout {

    private RideRequestButtonCallback callback;
    private RideParameters rideParameters;
    private final TextView timeEstimate, priceEstimate;

    public RideRequestButton(Context context) {
        this(context, null);
    }

    public RideRequestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        label("Ride", NO_ID);
        timeEstimate = label("", getResources().getIdentifier("time_estimate", "id", context.getPackageName()));
        priceEstimate = label("", getResources().getIdentifier("price_estimate", "id", context.getPackageName()));
    }

    private TextView label(String text, int id) {
        TextView label = new TextView(getContext());
        label.setId(id);
        label.setText(text);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        addView(label);
        return label;
    }

    public void setRideParameters(RideParameters rideParameters) {
        this.rideParameters = rideParameters;
    }

    public void setSession(ServerTokenSession session) {
    }

    public void setCallback(RideRequestButtonCallback callback) {
        this.callback = callback;
    }

    public void loadRideInformation() {
        if (callback == null) {
            return;
        }
        RideParameters ride = rideParameters;
        if (ride == null || ride.pickupLatitude == null || ride.dropoffLatitude == null) {
            callback.onError(new IllegalStateException("Ride estimates need a pickup and a drop-off"));
            return;
        }
        float[] metres = new float[1];
        Location.distanceBetween(ride.pickupLatitude, ride.pickupLongitude, ride.dropoffLatitude, ride.dropoffLongitude, metres);
        double km = metres[0] / 1000;
        timeEstimate.setText(Math.round(2 + km / 2) + " min");
        priceEstimate.setText("EGP " + Math.round(10 + 4 * km));
        callback.onRideInformationLoaded();
    }
}
