/*
 * Picks the next transition from the drawable's bounds and the visible viewport.
 */
package com.talvotro.ui.common.moveimageviews;

import android.graphics.RectF;

public interface TransitionGenerator {

    public Transition generateNextTransition(RectF drawableBounds, RectF viewport);

}
