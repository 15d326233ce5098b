package com.talvotro.ui.common.moveimageviews;

import android.graphics.RectF;

/**
 * One move of a moving image: the part of the drawable shown at the start, the part shown at the
 * end, and how long the move takes.
 */
public class Transition {

    private final RectF sourceRect;
    private final RectF destinationRect;
    private final long duration;

    public Transition(RectF sourceRect, RectF destinationRect, long duration) {
        this.sourceRect = sourceRect;
        this.destinationRect = destinationRect;
        this.duration = duration;
    }
}
