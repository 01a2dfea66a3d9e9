/*
 * Lets a tip bar be dragged sideways and dismissed. setTouchView routes one view's touch events
 * into handleTouch, which moves this whole layout by translationX once the finger passes the touch
 * slop. On release the layout snaps back. If it had moved more than a third of its width, it
 * reports onSlideAway; otherwise it reports onSlideRelease and, if no drag started, performs a
 * click. The listener is optional, and no gesture is seen until setTouchView is called.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 解锁清理提示条：可以左右滑走的布局，轻点即是点击
 */
public class MyTipSildingLayout extends FrameLayout {

    private SlideListener slideListener;
    private float downX;
    private boolean sliding;
    private final int touchSlop;

    public MyTipSildingLayout(Context context) {
        this(context, null);
    }

    public MyTipSildingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTipSildingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop is the scaled distance a finger may move before a touch counts as a drag rather
        // than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置接收滑动手势的view
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });
    }

    public void setOnSildingListener(SlideListener listener) {
        slideListener = listener;
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen X is used because this layout moves during the drag, and view-local
                // coordinates of a touch view inside it would shift with it.
                downX = event.getRawX();
                sliding = false;
                if (slideListener != null) {
                    slideListener.onSlideStart();
                }
                // Returning true for DOWN is what makes the touch view receive the following MOVE
                // and UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // Once past the slop, sliding stays true until UP or CANCEL, and the translation
                // is the full dx. With a slop of 16, a dx of 17 jumps the bar to 17 px at once.
                if (!sliding && Math.abs(dx) > touchSlop) {
                    sliding = true;
                }
                if (sliding) {
                    setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // This is read before the translation is reset. With a width of 300 the threshold
                // is 100, so a translation of -120 counts as away, while 80 springs back.
                boolean away = sliding && Math.abs(getTranslationX()) > getWidth() / 3f;
                boolean tap = !sliding;
                setTranslationX(0);
                sliding = false;
                if (away) {
                    if (slideListener != null) {
                        slideListener.onSlideAway();
                    }
                } else {
                    if (slideListener != null) {
                        slideListener.onSlideRelease();
                    }
                    if (tap) {
                        // A click is fired on this layout, not on the touch view, and only when
                        // the finger never passed the slop.
                        performClick();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never counts as away or as a click; the layout just snaps
                // back.
                setTranslationX(0);
                sliding = false;
                if (slideListener != null) {
                    slideListener.onSlideRelease();
                }
                return true;
            default:
                return false;
        }
    }

    public interface SlideListener {
        void onSlideStart();

        void onSlideAway();

        void onSlideRelease();
    }
}
