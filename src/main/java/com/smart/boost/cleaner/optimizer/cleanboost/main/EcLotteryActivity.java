/*
 * Runs a spin-the-dial screen. Tapping the pointer spins the dial through a random, slowing
 * rotation, and when the spin ends an ad for key 13 is requested with a dismiss callback. Between
 * spins a bulb image ticks round in 9-degree steps; a spin stops it, and dismissing the ad
 * restarts it. setupViews builds the dial animator, so it must run before a pointer tap can start
 * a spin, and onDestroy cancels both animators.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.Random;

public class EcLotteryActivity extends BaseActivity implements View.OnClickListener {

    private ObjectAnimator dialAnimator;
    private ValueAnimator bulbAnimator;
    private ImageView bulbView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        // Any exception from the decode or log call is printed and swallowed, so the setup below
        // still runs.
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupViews();
        // The animated value is never read; only the repeat callback matters, so each 300 ms cycle
        // turns the bulb 9 degrees, which is a full turn every 40 repeats or 12 seconds.
        bulbAnimator = ValueAnimator.ofFloat(0, 1);
        bulbAnimator.setDuration(300);
        bulbAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bulbAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                bulbView.setRotation(bulbView.getRotation() + 9);
            }
        });
        // The 200 ms delay applies to every start(), including restarts after an ad is dismissed.
        bulbAnimator.setStartDelay(200);
        bulbAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;

            case R.id.lottery_pointer:
                // The isStarted check ignores taps while a spin is running. dialAnimator is built
                // once, so each later spin replays the same duration and end angle, starting again
                // from rotation 0.
                if (dialAnimator != null && !dialAnimator.isStarted()) {
                    dialAnimator.start();
                    if (bulbAnimator != null && bulbAnimator.isStarted()) {
                        bulbAnimator.cancel();
                    }
                }
                break;
        }
    }

    private void setupViews() {

        AdCacheService.loadAd(13);
        findViewById(R.id.icon_back).setOnClickListener(this);
        (findViewById(R.id.lottery_pointer)).setOnClickListener(this);
        ImageView lotteryDial = (ImageView) findViewById(R.id.lottery_dial);
        bulbView = (ImageView) findViewById(R.id.lottery_bulb);
        dialAnimator = buildDialAnimator(lotteryDial);
        dialAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when the spin finishes, or when it is cancelled while listeners are
                // attached; onDestroy removes listeners first, so its cancel does not reach here.
                AdCacheService.loadAdWithListener(13,
                        getApplicationContext(), new AdManager.DismissCallback() {
                            @Override
                            public void onDismiss() {

                                // Releases and requests key 13 again so a new ad is pending for
                                // the next spin, then resumes the bulb unless it is already
                                // running.
                                AdCacheService.releaseAd(13);
                                AdCacheService.loadAd(13);
                                if (bulbAnimator != null && !bulbAnimator.isStarted()) {
                                    bulbAnimator.start();
                                }
                            }
                        });
            }
        });
    }

    private ObjectAnimator buildDialAnimator(View lotteryDial) {
        // Duration is 5000 to 5999 ms and the end angle is 2000 to 2499 degrees. For example, 2000
        // is five full turns plus 200 degrees, and DecelerateInterpolator slows the dial as it
        // nears that angle.
        int duration = new Random().nextInt(1000) + 5000;
        float endHeading = 2000 + new Random().nextInt(500);
        PropertyValuesHolder turn = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0), Keyframe.ofFloat(1, endHeading));
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(lotteryDial,
                turn);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialAnimator != null && dialAnimator.isStarted()) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise request an ad for an activity being destroyed.
            dialAnimator.removeAllListeners();
            dialAnimator.cancel();
        }

        if (bulbAnimator != null && bulbAnimator.isStarted()) {
            bulbAnimator.cancel();
        }
    }

}
