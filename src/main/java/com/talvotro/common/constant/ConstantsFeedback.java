/*
 * Feedback rating scale, with one integer for each level from 1 (awful) up to 5 (marvelous).
 */
package com.talvotro.common.constant;

public class ConstantsFeedback {
    public static final int FEEDBACK_MARVELOUS_VALUE = 5;
    public static final int FEEDBACK_HAPPY_VALUE = 4;
    public static final int FEEDBACK_ORDINARY_VALUE = 3;
    public static final int FEEDBACK_UNSATISFIED_VALUE = 2;
    public static final int FEEDBACK_AWFUL_VALUE = 1;
}
