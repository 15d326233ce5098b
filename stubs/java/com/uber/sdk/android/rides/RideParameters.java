// Stand-in for the Uber rides SDK's RideParameters (written for this build). The stand-in's ride
// button requests no ride, so pickup and drop-off are not kept.
package com.uber.sdk.android.rides;

public class RideParameters {

    public static class Builder {

        public Builder setPickupLocation(double latitude, double longitude, String nickname, String address) {
            return this;
        }

        public Builder setDropoffLocation(double latitude, double longitude, String nickname, String address) {
            return this;
        }

        public RideParameters build() {
            return new RideParameters();
        }
    }
}
