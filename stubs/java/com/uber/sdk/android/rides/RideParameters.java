// Stand-in for the Uber rides SDK's RideParameters (written for this build). It keeps the pickup and
// drop-off it is given (null when not given), from which the stand-in's ride button estimates the
// ride.
package com.uber.sdk.android.rides;

public class RideParameters {

    Double pickupLatitude, pickupLongitude, dropoffLatitude, dropoffLongitude;

    public static class Builder {

        private final RideParameters parameters = new RideParameters();

        public Builder setPickupLocation(double latitude, double longitude, String nickname, String address) {
            parameters.pickupLatitude = latitude;
            parameters.pickupLongitude = longitude;
            return this;
        }

        public Builder setDropoffLocation(double latitude, double longitude, String nickname, String address) {
            parameters.dropoffLatitude = latitude;
            parameters.dropoffLongitude = longitude;
            return this;
        }

        public RideParameters build() {
            return parameters;
        }
    }
}
