/*
 * Draws an animated diagonal highlight over a button. A background thread advances a shared
 * position counter about every 30 ms. It then posts a message to a main-looper Handler that
 * invalidates the view. onDraw turns the counter into the offset of a rotated linear gradient
 * painted over the whole canvas. After each cycle of cycleLength steps, the thread pauses one
 * second before restarting. Attaching to a window starts a new thread, and detaching clears the
 * running flag so the loop ends after its current pass.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A shining button that slides a highlight band across.
 */
@SuppressLint("DrawAllocation")
public class SlideShineButton extends Button {

    /**
     * The step counter is written by ShineThread and read in onDraw as (position - 1) modulo
     * cycleLength.
     */
    private int position = 0;
    private int frameDelay = 30; //30ms, 1000/30=33fps(approximately)
    private int cycleLength = 30; //controlling the speed of the highlight band
    private int shineWidth = 150; //recalculated from the view width in onDraw
    private boolean running = true;
    private Handler redrawHandler;
    private Matrix gradientMatrix;
    private Paint shinePaint;

    /**
     * Post-increments and returns the old value; run ignores the result.
     */
    static int advanceOffset(SlideShineButton shineButton) {
        final int retval = shineButton.position;
        ++shineButton.position;
        return retval;
    }

    class ShineThread extends Thread {

        public ShineThread() {
            // Starting at cycleLength makes the first drawn offset 0: position 31 gives (31 - 1) %
            // 30 = 0.
            SlideShineButton.this.position = SlideShineButton.this.cycleLength;
        }

        @Override
        public void run() {
            try {
                while (SlideShineButton.this.running) {
                    advanceOffset(SlideShineButton.this);
                    sleep(SlideShineButton.this.frameDelay);
                    // When position reaches 60, the thread pauses, then resets to 30. That redraw
                    // shows offset 29, and the next step, 31, shows 0 again.
                    if (SlideShineButton.this.position > 0 && SlideShineButton.this.position % SlideShineButton.this.cycleLength == 0) {
                        sleep(1000);
                        SlideShineButton.this.position = SlideShineButton.this.cycleLength;
                    }
                    SlideShineButton.this.redrawHandler.obtainMessage().sendToTarget();
                }
            } catch (final InterruptedException e) {
                // An interrupt ends the loop and the animation stops.
                e.printStackTrace();
            }
        }
    }

    public SlideShineButton(final Context context) {
        this(context, null);
    }

    public SlideShineButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShineButton(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);

        // invalidate must run on the UI thread, so the worker only posts messages here.
        this.redrawHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                SlideShineButton.this.invalidate();
            }
        };

        this.gradientMatrix = new Matrix();
        // A 40-degree rotation makes the horizontal gradient a diagonal band.
        this.gradientMatrix.setRotate(40);

        this.shinePaint = new Paint();
        this.shinePaint.setAntiAlias(true);
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is set before the thread starts, so a flag cleared by an earlier detach does
        // not end the new loop at once.
        this.running = true;
        final Thread shineThread = new ShineThread();
        shineThread.start();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        super.onDraw(canvas);

        // For example, a width of 400 gives shineWidth 100 and step 600 / 30 = 20. Offset 0 spans
        // x 100 to 0, and offset 29 spans 680 to 580, so the band moves from the left edge to past
        // the right edge.
        final int offset = (this.position - 1) % this.cycleLength;
        this.shineWidth = getWidth() / 4;
        float step = (getWidth() + 2 * this.shineWidth) / (float) this.cycleLength;

        // In ARGB, the end colors have zero alpha and the middle one is half opaque, so only the
        // band's center shows. CLAMP keeps everything outside the band transparent.
        LinearGradient shineGradient = new LinearGradient(offset * step + this.shineWidth, 0,
                offset * step, 0, new int[]{0xFAFAFA, 0x80FAFAFA, 0xFAFAFA},
                new float[]{0, 0.5F, 1}, Shader.TileMode.CLAMP);
        shineGradient.setLocalMatrix(this.gradientMatrix);
        this.shinePaint.setShader(shineGradient);
        // drawPaint fills the whole canvas with the shader, on top of the button drawn by
        // super.onDraw.
        canvas.drawPaint(this.shinePaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
