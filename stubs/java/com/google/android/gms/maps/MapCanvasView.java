// Part of the Google Maps stand-in: the plain view of a SupportMapFragment. It draws its GoogleMap
// and hands taps to it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

class MapCanvasView extends View {
    private final GoogleMap map;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onTap(event.getX(), event.getY(), getWidth(), getHeight());
            performClick();
        }
        return true;
    }
}
