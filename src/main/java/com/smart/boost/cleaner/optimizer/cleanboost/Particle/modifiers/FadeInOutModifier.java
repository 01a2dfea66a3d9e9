package com.smart.boost.cleaner.optimizer.cleanboost.Particle.modifiers;

import android.view.animation.Interpolator;

/*
* 粒子透明度：先由初始值渐显到峰值，保持，最后在结束前渐隐到结束值
 */
public class FadeInOutModifier {

    private final int initialAlpha;
    private final int peakAlpha;
    private final int finalAlpha;
    private final long fadeInStart;
    private final long fadeInEnd;
    private final long fadeOutDuration;
    private final long endTime;
    private final Interpolator interpolator;

    public FadeInOutModifier(int initialAlpha, int peakAlpha, int finalAlpha, int fadeInStart, int fadeInEnd,
                             int fadeOutDuration, int endTime, Interpolator interpolator) {
        this.initialAlpha = initialAlpha;
        this.peakAlpha = peakAlpha;
        this.finalAlpha = finalAlpha;
        this.fadeInStart = fadeInStart;
        this.fadeInEnd = fadeInEnd;
        this.fadeOutDuration = fadeOutDuration;
        this.endTime = endTime;
        this.interpolator = interpolator;
    }

    // Alpha (0-255) of a particle that has lived the given milliseconds
    public int getAlpha(long milliseconds) {
        long fadeOutStart = endTime - fadeOutDuration;
        if (milliseconds < fadeInStart) {
            return initialAlpha;
        } else if (milliseconds < fadeInEnd) {
            return blend(initialAlpha, peakAlpha, milliseconds - fadeInStart, fadeInEnd - fadeInStart);
        } else if (milliseconds < fadeOutStart) {
            return peakAlpha;
        } else if (milliseconds < endTime) {
            return blend(peakAlpha, finalAlpha, milliseconds - fadeOutStart, fadeOutDuration);
        }
        return finalAlpha;
    }

    private int blend(int from, int to, long elapsed, long duration) {
        float fraction = interpolator.getInterpolation(elapsed / (float) duration);
        return (int) (from + (to - from) * fraction);
    }
}
