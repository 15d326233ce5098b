/*
 * Scatters a fixed number of points at random spots each time the view is resized, and on every
 * frame sets each point's alpha and radius from the shared uptime clock plus that point's own
 * phase. Positions and phases are written by onSizeChanged and read by onDraw.
 */
package com.renronor.library.ui.animations.sparkleeffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Sparkle overlay: small white points scattered over the view that twinkle, each on its own
 * phase. It keeps redrawing only while it is drawn, so a hidden view costs nothing.
 */
public class ParticalView extends View {
    private static final int PARTICLES_COUNT = 12;
    /**
     * Density pixels; each draw converts them, so 3 dp is 9 px at density 3.
     */
    private static final float MAX_RADIUS_DP = 3f;
    private static final long TWINKLE_PERIOD_MS = 1200;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] particlesX = new float[PARTICLES_COUNT];
    private final float[] particlesY = new float[PARTICLES_COUNT];
    private final float[] particlesPhase = new float[PARTICLES_COUNT];

    public ParticalView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public ParticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each resize picks new spots and phases, so the points reshuffle, for example on
        // rotation.
        for (int i = 0; i < PARTICLES_COUNT; i++) {
            particlesX[i] = random.nextFloat() * w;
            particlesY[i] = random.nextFloat() * h;
            particlesPhase[i] = random.nextFloat();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = MAX_RADIUS_DP * getResources().getDisplayMetrics().density;
        // Fraction of the current period, for example uptime 1500 ms gives 300 / 1200 = 0.25.
        float time = (SystemClock.uptimeMillis() % TWINKLE_PERIOD_MS) / (float) TWINKLE_PERIOD_MS;
        for (int i = 0; i < PARTICLES_COUNT; i++) {
            // 0..1..0 over one period, shifted by the particle's phase.
            float brightness = (float) (1 - Math.cos(2 * Math.PI * (time + particlesPhase[i]))) / 2;
            // Alpha and radius both follow brightness: time 0.25 with phase 0.25 gives cos(pi) =
            // -1, so brightness 1, alpha 255 and the full radius.
            paint.setAlpha((int) (255 * brightness));
            canvas.drawCircle(particlesX[i], particlesY[i], maxRadius * brightness, paint);
        }
        // Without this the points freeze after one frame.
        postInvalidateOnAnimation();
    }
}
