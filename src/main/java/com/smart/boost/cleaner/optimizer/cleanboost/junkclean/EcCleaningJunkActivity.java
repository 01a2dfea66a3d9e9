package com.smart.boost.cleaner.optimizer.cleanboost.junkclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class EcCleaningJunkActivity extends BaseActivity {

    private ImageView innerRing1, innerRing2, outerRing1, outerRing2;
    private TextView sizeText;
    private int junkSize;
    private String junkUnit;
    private Context context;
    private FrameLayout adBannerLayout;

    private int repeatCount = 3;
    private final List<Animator> animators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_junk);
        initAdBanner();
        context = this;
        junkSize = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        junkUnit = getIntent().getStringExtra(StringDecoder.decode(""));
        sizeText = (TextView) findViewById(R.id.junk_cleaning_size);
        sizeText.setText(junkSize + junkUnit);

        // Small amounts skip the repeated pulse and finish after one cycle
        if(junkSize < 50 && junkUnit.equalsIgnoreCase(StringDecoder.decode("")) || junkUnit.equalsIgnoreCase(StringDecoder.decode(""))) {
            repeatCount = 0;
        }

        startRingAnimations();
        animateJunkCount();
    }

    protected void initAdBanner() {
        AdCacheService.loadAd(29);
        adBannerLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);
    }

    protected void showAd() {
        AdCacheService.showAd(29, adBannerLayout);
    }

    protected void releaseAd() {
        AdCacheService.releaseAd(29);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAd();
    }

    @Override
    protected void onDestroy() {
        releaseAd();
        for (Animator animator : animators) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDestroy();
    }

    private void startRingAnimations() {
        outerRing1 = (ImageView) findViewById(R.id.junk_cleaning_outer1);
        outerRing2 = (ImageView) findViewById(R.id.junk_cleaning_outer2);
        innerRing1 = (ImageView) findViewById(R.id.junk_cleaning_inner1);
        innerRing2 = (ImageView) findViewById(R.id.junk_cleaning_inner2);
        pulseView(outerRing1, 1.3f);
        pulseView(outerRing2, 1.3f);
        pulseView(innerRing1, 1.5f);
    }
    private void pulseView(View target, float scale) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.0f, scale);
        animatorX.setDuration(2000);
        animatorX.setRepeatMode(ObjectAnimator.RESTART);
        animatorX.setRepeatCount(repeatCount);
        animatorX.setInterpolator(new LinearInterpolator());
        animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                outerRing1.clearAnimation();
                outerRing2.clearAnimation();
                innerRing1.clearAnimation();
                innerRing2.clearAnimation();
                openFinishActivity();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        animatorX.start();
        animators.add(animatorX);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.0f, scale);
        animatorY.setDuration(2000);
        animatorY.setRepeatMode(ObjectAnimator.RESTART);
        animatorY.setRepeatCount(repeatCount);
        animatorY.setInterpolator(new LinearInterpolator());
        animatorY.start();
        animators.add(animatorY);

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(target, View.ALPHA, 1.0f, 0.5f);
        animatorAlpha.setDuration(2000);
        animatorAlpha.setRepeatMode(ObjectAnimator.RESTART);
        animatorAlpha.setRepeatCount(repeatCount);
        animatorAlpha.setInterpolator(new LinearInterpolator());
        animatorAlpha.start();
        animators.add(animatorAlpha);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator firstStarsAnimator = ObjectAnimator.ofFloat(findViewById(R.id.stars), StringDecoder.decode(""), 2.5f, 0.2f);
        firstStarsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        firstStarsAnimator.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator secondStarsAnimator = ObjectAnimator.ofFloat(findViewById(R.id.stars), StringDecoder.decode(""), 2.5f, 0.2f);
        secondStarsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondStarsAnimator.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator thirdStarsAnimator = ObjectAnimator.ofFloat(findViewById(R.id.stars), StringDecoder.decode(""), 0, 1.0f);
        thirdStarsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        thirdStarsAnimator.setRepeatMode(ObjectAnimator.RESTART);

        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(1200);
        animatorSet.playTogether(firstStarsAnimator, secondStarsAnimator, thirdStarsAnimator);
        animatorSet.start();
        animators.add(animatorSet);

        findViewById(R.id.stars).setVisibility(View.VISIBLE);

    }

    private void animateJunkCount() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(junkSize, 0);
        valueAnimator.setDuration(repeatCount * 2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                sizeText.setText(value + "");
            }
        });
        valueAnimator.start();
        animators.add(valueAnimator);
    }

    private void openFinishActivity() {
        // each pulsed ring ends here: open the finish screen once
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, EcJCFinishActivity.class);
        intent.putExtra(StringDecoder.decode(""), junkSize + junkUnit);
        intent.putExtra(StringDecoder.decode(""), EcJCActivity.class.getSimpleName());

        intent.putExtra(StringDecoder.decode(""), false);

        startActivity(intent);
        finish();
    }

}
