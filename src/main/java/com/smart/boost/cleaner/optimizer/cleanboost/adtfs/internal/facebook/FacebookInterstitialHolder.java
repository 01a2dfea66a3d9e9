/*
 * Shows a Facebook NativeAd as a full-screen interstitial. inflate hands this holder to
 * InterstitialActivity and starts it, inflates the interstitial frame with the Facebook ad layout
 * inside it, and caches the child views. bind needs those cached views, so inflate must run first.
 * bind fills them from one NativeAd, sizes the media view, adds the AdChoices icon once, and sets
 * the clickable area from the configured ad style. buildCard reports the ad as shown to AdManager
 * and returns the same root view.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.facebook;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdCardBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.util.DisplayUtil;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.act.InterstitialActivity;

import java.util.ArrayList;

public class FacebookInterstitialHolder extends AdCardBuilder {
	 
    public FacebookInterstitialHolder(AdItem item, Context context) {
		super(item, context);
	}
	View rootView;
	FrameLayout adContainer;
    ImageView iconView;
    TextView titleView;
    private TextView subtitleView;
    MediaView mediaView;
    Button ctaButton;
    FrameLayout imageLayout;
    AdChoicesView adChoicesView;


	        
	@Override
	public View inflate(ViewGroup parent) {
		// An Activity context from the parent replaces the one given to the constructor. A
		// non-Activity parent context is ignored.
		if(parent != null){
			if(parent.getContext() instanceof Activity){
				context = parent.getContext();
			}
		}
		InterstitialActivity.setCurrentHolder(this);
		InterstitialActivity.start(context);
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_match_interstitial, parent, false);
		// Replaces the layout params set during inflation with match-parent LinearLayout params.
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		FrameLayout frm = (FrameLayout) rootView.findViewById(R.id.ad_container);
		// With attachToRoot set to true, LayoutInflater returns the root it attached to.
		// adContainer is therefore the ad_container FrameLayout itself, not the inflated child,
		// and the child views are found through it.
		adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_intersitial_ads, frm, true);
		iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
	    titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
	    subtitleView = (TextView) adContainer.findViewById(R.id.nativeAdSubTitle);
	    mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);
	    ctaButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);
	    imageLayout = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);
		return rootView;
	}


	@Override
	public View bind(Object payload) {
        NativeAd nativeAd= (NativeAd) payload;
        // The tag on the call-to-action button marks the holder as bound. A later bind, even with
        // a different ad, returns the existing view unchanged.
        if(ctaButton.getTag()!= null){ // already bound to an ad
        	return rootView;
        }
        ctaButton.setTag(nativeAd);
        ctaButton.setText(nativeAd.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);
        titleView.setText(nativeAd.getAdTitle());
        subtitleView.setText(nativeAd.getAdSubtitle());

        // Download and display the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// The media view gets the full screen width and a third of its height, whatever the
		// image's aspect ratio. A 1080x1920 screen gives 1080x640.
		int maxHeight = dm.heightPixels / 3 ;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dm.widthPixels, maxHeight);
		mediaView.setLayoutParams(params);

        mediaView.setNativeAd(nativeAd);

        // The AdChoices icon is added only once per holder, as a 24dp square at the container's
        // bottom-start corner.
        if (adChoicesView == null) {
	        adChoicesView = new AdChoicesView(context,nativeAd,true);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context,24), DisplayUtil.dpToPx(context,24));
			params2.gravity = Gravity.START | Gravity.BOTTOM;
			adContainer.addView(adChoicesView, params2);

        }


		// Style 2 makes the button and media view clickable, and style 3 only the button. Style 1
		// and any other value make the whole container clickable.
		int adStyle  = DeviceSettings.getAdStyle(context, item.getPosition());
		ArrayList<View> clickableViews = new ArrayList<View>();
        if(adStyle==1){
			nativeAd.registerViewForInteraction(adContainer);
        }else if (adStyle==2){
			clickableViews.add(ctaButton);
			clickableViews.add(mediaView);
			nativeAd.registerViewForInteraction(adContainer,clickableViews);
        }else if(adStyle==3){
			clickableViews.add(ctaButton);
			nativeAd.registerViewForInteraction(adContainer,clickableViews);
        } else {
			nativeAd.registerViewForInteraction(adContainer);
		}
		return rootView;
	}

	@Override
	public View buildCard() {
		// AdManager is told the ad was shown on every call, not only the first.
		AdManager.onAdShown(item);
		return rootView;
	}


}
