package com.smart.boost.cleaner.optimizer.cleanboost.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open gauge of 310 degrees (the gap at the bottom) filled from its start over the angle it is given:
 * Home's usage arc. Its colour is set by name or #RRGGBB; a colour that does not parse leaves the one it has.
 */
public class ArcCircleView extends View {
    private static final int START_ANGLE = 115;
    private static final int SWEEP = 310;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int endAngle;

    public ArcCircleView(Context context) {
        this(context, null);
    }

    public ArcCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x15, 0x65, 0xc0));
    }

    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
        invalidate();
    }

    public void setPaintColor(String color) {
        try {
            arcPaint.setColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            // not a colour: keep the current one
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = backPaint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, START_ANGLE, SWEEP, false, backPaint);
        canvas.drawArc(bounds, START_ANGLE, endAngle, false, arcPaint);
    }
}
