/*
 * Draws two stroked arcs on the same inset rectangle in onDraw: first the grey track from
 * startAngle over sweep, then the coloured arc from the same start over endAngle degrees.
 * setEndAngle stores the angle and invalidates, so the next draw shows it. Subclasses change
 * startAngle, sweep and both paints in their constructors.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a filled arc from the top, clockwise, over the angle it is given (0-360): Home's usage circle.
 */
public class CircleView extends View {
    protected final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int endAngle;
    /** where the ring starts (degrees, 0 = three o'clock) and how far it goes */
    protected int startAngle = -90;
    protected int sweep = 360;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp converted to pixels; at density 2.0 that is 16 px, the same for track
        // and arc.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view. A 200×200 view with a 16
        // px stroke gets the rectangle 8..192 on both axes.
        float half = backPaint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, startAngle, sweep, false, backPaint);
        // endAngle is the arc's sweep, not an absolute end: with startAngle -90 and endAngle 90,
        // the arc runs from twelve to three o'clock.
        canvas.drawArc(bounds, startAngle, endAngle, false, arcPaint);
    }
}
