/*
 * Keeps 40 dots in parallel arrays of position, velocity and radius. startAnimating fills the
 * arrays, and each onDraw moves every dot one step, wraps it at the edges, draws it and asks for
 * the next frame.
 */
package com.sysano.ParticleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Small translucent dots that drift across the view; startAnimating() sets them moving and the
 * view keeps redrawing itself while it is attached.
 */
public class ParticleView extends View {

    private static final int COUNT = 40;
    private final float[] x = new float[COUNT];
    private final float[] y = new float[COUNT];
    private final float[] dx = new float[COUNT];
    private final float[] dy = new float[COUNT];
    private final float[] radius = new float[COUNT];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private boolean animating = false;

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(90, 255, 255, 255));
    }

    /**
     * Uses the view's current size, so it must run after layout; on a 0×0 view every dot starts at
     * the origin.
     */
    public void startAnimating() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < COUNT; i++) {
            x[i] = random.nextFloat() * getWidth();
            y[i] = random.nextFloat() * getHeight();
            dx[i] = (random.nextFloat() - 0.5f) * 2 * density;
            dy[i] = (random.nextFloat() - 0.5f) * 2 * density;
            radius[i] = (2 + random.nextFloat() * 6) * density;
        }
        animating = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating)
            return;
        for (int i = 0; i < COUNT; i++) {
            x[i] += dx[i];
            y[i] += dy[i];
            // A dot that leaves one side comes back on the other.
            if (x[i] < 0) x[i] += getWidth();
            if (x[i] > getWidth()) x[i] -= getWidth();
            if (y[i] < 0) y[i] += getHeight();
            if (y[i] > getHeight()) y[i] -= getHeight();
            canvas.drawCircle(x[i], y[i], radius[i], paint);
        }
        // Asking for the next frame on every draw keeps the dots moving without a timer.
        postInvalidateOnAnimation();
    }
}
