package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.facebook.FacebookInterstitialHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;

/**
 * Shows a Facebook native ad as a full-screen interstitial: the card of the holder set last. Its
 * display is reported through the card (AdManager.onAdShown); closing it reports the dismissal
 * (AdManager.onAdDismissed), which calls the slot's DismissCallback.
 */
public class InterstitialActivity extends BaseActivity {

    private static FacebookInterstitialHolder currentHolder;

    private FacebookInterstitialHolder holder;

    public static void setCurrentHolder(FacebookInterstitialHolder holder) {
        currentHolder = holder;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder = currentHolder;
        currentHolder = null;
        if (holder == null) {
            finish();
            return;
        }
        View card = holder.buildCard();
        ViewParent parent = card.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(card);
        }
        setContentView(card);
        View close = card.findViewById(R.id.interstitial_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (holder != null) {
            AdManager.onAdDismissed(holder.item);
        }
        super.onDestroy();
    }
}
