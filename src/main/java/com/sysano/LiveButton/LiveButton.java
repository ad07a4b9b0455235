/*
 * Draws a custom button as two rounded rectangles, a shadow and a face, with the label on top, and
 * shifts the face and label down while pressed. drawableStateChanged forces a redraw on each state
 * change so the press shows at once. setBackgroundColor and setShadowColor recolour the two layers
 * instead of setting a view background.
 */
package com.sysano.LiveButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A flat button drawn as a rounded face over a shadow of the same shape, a few pixels lower;
 * pressing it moves the face down onto its shadow.
 */
public class LiveButton extends Button {

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        facePaint.setColor(Color.parseColor("#016139"));
        shadowPaint.setColor(Color.parseColor("#004D2C"));
        // Clears the stock background so only the shapes drawn in onDraw show.
        setBackground(null);
    }

    @Override
    public void setBackgroundColor(int color) {
        facePaint.setColor(color);
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow offset is 4dp in pixels, 12px at density 3, and the corner radius is twice
        // that.
        float shadow = getResources().getDisplayMetrics().density * 4;
        float radius = shadow * 2;
        float press = isPressed() ? shadow : 0;
        rect.set(0, shadow, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, shadowPaint);
        rect.set(0, press, getWidth(), getHeight() - shadow + press);
        canvas.drawRoundRect(rect, radius, radius, facePaint);
        // Moves the label with the face: up by half the offset at rest, down by half when pressed.
        canvas.translate(0, press - shadow / 2);
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
