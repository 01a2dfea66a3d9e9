/*
 * Renders a Facebook Audience Network NativeAd into the shared ad_layout with the
 * facebook_native_ads layout inside it. inflate builds the views and keeps references in fields.
 * bind fills them once per renderer: text, icon, a media view sized to the cover image's aspect
 * ratio, an AdChoices badge, then click registration chosen by the position's ad style. The button
 * tag guards against binding twice. Finally it reports the item as shown to AdManager.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.util.DisplayUtil;

import java.util.ArrayList;

public class FacebookNativeAdRenderer extends AdViewBuilder {
    FrameLayout adContainer;
    ImageView iconView;
    TextView titleView;
    TextView bodyView;
    MediaView mediaView;
    Button callToActionButton;
    FrameLayout coverImageLayout;
    AdChoicesView adChoicesView;

    View rootView;

    public FacebookNativeAdRenderer(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View inflate(ViewGroup parent) {

        // An Activity context from the parent replaces the constructor's context, and bind later
        // uses it for the window service, pixel conversions and the AdChoicesView.
        Context parentContext = parent.getContext();
        if (parentContext != null && parentContext instanceof Activity) {
            context = parentContext;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        FrameLayout adContainer2 = (FrameLayout) rootView.findViewById(R.id.ad_container);
        // With attachToRoot true, inflate returns the root it was given, so adContainer is the
        // ad_container itself, now holding the Facebook layout as its child.
        adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads, adContainer2, true);

        iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);

        titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) adContainer.findViewById(R.id.nativeAdBody);
        mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);
        callToActionButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);
        coverImageLayout = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);

        return rootView;
    }

    @Override
    public View bind(Object nativeAd) {

        final com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) nativeAd;

        // A non-null tag means this renderer was already bound; later calls return the existing
        // view unchanged, even when passed a different ad.
        if (callToActionButton.getTag() != null) {
            return rootView;
        }

        // Setting the tag before filling the views is what makes the guard above hold for later
        // calls.
        callToActionButton.setTag(ad);

        // Setting the Text
        callToActionButton.setText(ad.getAdCallToAction());
        callToActionButton.setVisibility(View.VISIBLE);

        titleView.setText(ad.getAdTitle());
        bodyView.setText(ad.getAdBody());
        // An empty body is hidden so it takes no space; a non-empty one is shown and, after a
        // delay of 1000, requests focus, including from touch mode.
        if (TextUtils.isEmpty(ad.getAdBody())) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bodyView.requestFocus();
                    bodyView.requestFocusFromTouch();
                }
            }, 1000);
        }

        // Downloading and setting the ad icon.
        com.facebook.ads.NativeAd.Image adIcon = ad.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, iconView);

        com.facebook.ads.NativeAd.Image adCoverImage = ad.getAdCoverImage();
        // Cover dimensions drive the aspect ratio below.
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();

        // Calculate and set height programmatically to keep aspect ratio.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Width is the screen width less 16 dp, and height scales the cover's ratio to it; e.g. a
        // 1080 px screen where 16 dp is 48 px gives 1032, and a 1200x628 cover gives 1032 / 1200 *
        // 628 ≈ 540.
        int screenWidth = displayMetrics.widthPixels - DisplayUtil.dpToPx(context, 16);
        // A cover width of 0 makes the double quotient infinite, which casts to Integer.MAX_VALUE
        // and is then reduced by the cap below.
        int calculatedHeight = (int) ((double) screenWidth / width * height);

        // Cap the height at a third of the screen height.
        calculatedHeight = Math.min(calculatedHeight, displayMetrics.heightPixels / 3);

        mediaView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, calculatedHeight));
        mediaView.setNativeAd(ad);

        // The AdChoices badge is created only once per renderer and sits 24 dp square at the
        // container's end.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, ad, true);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 24), DisplayUtil.dpToPx(context, 24));
            layoutParams.gravity = Gravity.END;
            adContainer.addView(adChoicesView, layoutParams);
        }

        // The ad style for the item's position picks the clickable area: 1 or any unknown value
        // makes the whole container clickable, 2 the button and media, 3 only the button.
        int cta = DeviceSettings.getAdStyle(context, item.getPosition());

        ArrayList<View> clickableViews = new ArrayList<>();

        if (cta == 1) {
            ad.registerViewForInteraction(adContainer);
        } else if (cta == 2) {
            clickableViews.add(callToActionButton);
            clickableViews.add(mediaView);
            ad.registerViewForInteraction(adContainer, clickableViews);
        } else if (cta == 3) {
            clickableViews.add(callToActionButton);
            ad.registerViewForInteraction(adContainer, clickableViews);
        } else {
            //默认
            ad.registerViewForInteraction(adContainer);
        }

        // Reported once per renderer, since repeat binds return early above.
        AdManager.onAdShown(item);

        return rootView;
    }
}
