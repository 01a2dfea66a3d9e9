package com.smart.boost.cleaner.optimizer.cleanboost.lock.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * An open gauge of 310 degrees (the gap at the bottom) filled from its start over the angle it is given:
 * Home's usage arc. Its colour is set by name or #RRGGBB; a colour that does not parse leaves the one it has.
 */
public class ArcCircleView extends CircleView {

    public ArcCircleView(Context context) {
        this(context, null);
    }

    public ArcCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAngle = 115;
        sweep = 310;
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x15, 0x65, 0xc0));
    }

    public void setPaintColor(String color) {
        try {
            arcPaint.setColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            // not a colour: keep the current one
        }
        invalidate();
    }
}
