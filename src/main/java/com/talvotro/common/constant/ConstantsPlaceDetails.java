/*
 * Distance thresholds for place details, with the parent value larger than the child value.
 */
package com.talvotro.common.constant;

public class ConstantsPlaceDetails {
    public static final int AWAY_FROM_PLACE_PARENT_DESTANCE = 750;
    public static final int AWAY_FROM_PLACE_CHILD_DESTANCE = 500;
}
