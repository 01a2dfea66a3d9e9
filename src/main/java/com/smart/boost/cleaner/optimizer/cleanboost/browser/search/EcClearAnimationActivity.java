/*
 * Plays a particle animation after the browser data is cleared, then opens the navigation screen.
 * onCreate starts an emitter near the bottom-right corner and a CountDownTimer that, every 40 ms
 * for 1.3 s, moves the emit point up the screen along a cosine wave. When the timer ends, a second
 * system fires a one-shot burst in the container, and a handler opens EcBrowserNavigationActivity
 * 700 ms later. onDestroy stops the timer, the pending handler work and the emission, then
 * requests an ad with a listener that releases it on dismiss.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.smart.boost.cleaner.optimizer.cleanboost.Particle.modifiers.FadeInOutModifier;
import com.smart.boost.cleaner.optimizer.cleanboost.Particle.system.ParticleSystem;
import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation.EcBrowserNavigationActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;

public class EcClearAnimationActivity extends BaseActivity {

    private ParticleSystem particleSystem;
    private ParticleSystem finishParticleSystem;
    private FrameLayout container;
    private CountDownTimer timer;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_animation);

        container = (FrameLayout) findViewById(R.id.clean_container);

        particleSystem = new ParticleSystem(this, 150, R.mipmap.star, 700)
                .setScaleRange(0.3f, 0.5f)
                .setSpeedRange(0.01f, 0.7f)
                .addModifier(new FadeInOutModifier(50, 200, 50, 0, 300, 200, 700, new DecelerateInterpolator()))
                .setSpeedModuleAndAngleRange(0.07f, 0.08f, 0, 180)
                .setRotationSpeedRange(90, 180);

        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        particleSystem.emit(screenWidth - 100, screenHeight - 100, 150);

        // Moves the emitter upwards along a wave across the screen
        timer = new CountDownTimer(1300, 40) {
            // y starts at the bottom edge and drops by a twentieth of the height each tick, so it
            // reaches 0 after about 20 ticks and later ticks only stop emission. x swings about
            // the centre by 80% of half the width: it is at 0.1 of the width at y = height, 0.1 at
            // one third of the height, and 0.9 at two thirds and at 0.
            int y = screenHeight;

            @Override
            public void onTick(long millisUntilFinished) {

                if (y > 0) {
                    int x = (int)((0.8*Math.cos(y*3*Math.PI/screenHeight) + 1)*screenWidth/2);
                    particleSystem.updateEmitPoint(x, y);
                    y -= screenHeight/20;
                } else {
                    particleSystem.stopEmitting();
                }

            }

            @Override
            public void onFinish() {
                particleSystem.stopEmitting();

                finishParticleSystem = new ParticleSystem(EcClearAnimationActivity.this, 150, R.mipmap.star, 700);
                finishParticleSystem.setScaleRange(0.3f, 0.5f);
                finishParticleSystem.setSpeedRange(0.01f, 0.7f);
                finishParticleSystem.setRotationSpeedRange(90, 180);
                finishParticleSystem.addModifier(new FadeInOutModifier(50, 200, 50, 0, 300, 200, 700, new DecelerateInterpolator()));
                finishParticleSystem.oneShot(container, 150);
                // Waits 700 ms, the same value given to both particle system constructors, before
                // leaving.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openNavigation();
                    }
                }, 700);

            }
        }.start();
    }

    private void openNavigation() {
        Intent intent = new Intent(this, EcBrowserNavigationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and the handler callbacks here keeps onFinish and openNavigation
        // from running after the activity is gone.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        particleSystem.stopEmitting();
        AdCacheService.loadAdWithListener(13, this, new AdManager.DismissCallback() {
            @Override
            public void onDismiss() {
                AdCacheService.releaseAd(13);
            }
        });

    }

}
