/*
 * Renders a Facebook NativeAd as an inline card. inflate uses TypeFilter.isSupportedType for the
 * item's position to pick a layout without an image or one with an image, then caches the child
 * views. bind fills the text once and hides an empty body. It scales the media view to the cover
 * image's aspect ratio, capped at a third of the screen height. It then places the AdChoices icon,
 * sets the clickable area by ad style, and reports the ad as shown to AdManager. Unlike the
 * interstitial holder, this one reports from bind and replaces an Activity context with its
 * application context.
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
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.startup.TypeFilter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache.AdManager;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdViewBuilder;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.util.DisplayUtil;

import java.util.ArrayList;

public class FacebookNativeHolder extends AdViewBuilder {
	 
    public FacebookNativeHolder(AdItem item, Context context) {
		super(item, context);
	}
	View rootView;
	FrameLayout adContainer;
    ImageView iconView;
    TextView titleView;
    TextView bodyView;
    MediaView mediaView;
    Button ctaButton;
    FrameLayout imageLayout;
    AdChoicesView adChoicesView;


	        
	@Override
	public View inflate(ViewGroup parent) {
		if(parent != null){
			Context c = parent.getContext();
			// Only an Activity context is replaced, and by its application context, so inflation
			// and the later view calls run on the application context.
			if(c != null && c  instanceof Activity){
				context = c.getApplicationContext();
			}
		}
		rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
		FrameLayout frm = (FrameLayout) rootView.findViewById(R.id.ad_container);
		// A true result picks the layout without an image. The same check later decides where the
		// AdChoices icon goes.
		if(TypeFilter.isSupportedType(item.getPosition())) {
			adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads_no_image, frm, true);
		} else {
			adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads, frm, true);
		}
		iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
	    titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
	    bodyView = (TextView) adContainer.findViewById(R.id.nativeAdBody);
	    mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);
	    ctaButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);
	    imageLayout = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);
		return rootView;
	}


	@Override
	public View bind(Object payload) {
        NativeAd nativeAd= (NativeAd) payload;
        // A holder binds one ad only. Later calls return the existing view early and do not report
        // the ad as shown again.
        if(ctaButton.getTag()!= null){ // already bound to an ad
        	return rootView;
        }
        ctaButton.setTag(nativeAd);
        ctaButton.setText(nativeAd.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);
        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());
        // TextUtils.isEmpty treats null and "" alike, so a missing body hides the view instead of
        // leaving an empty gap.
        if(TextUtils.isEmpty(nativeAd.getAdBody())){
        	bodyView.setVisibility(View.GONE);
		} else {
			bodyView.setVisibility(View.VISIBLE);
		}
        // Download and display the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

	    // Size of the cover image
	    com.facebook.ads.NativeAd.Image coverImage = nativeAd.getAdCoverImage();
		int width = coverImage.getWidth();
		int height = coverImage.getHeight();
		// Scale the media view to the cover image's aspect ratio, at most a third of the screen height
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int layoutMargins = DisplayUtil.dpToPx(context,16);
		int displayWidth = dm.widthPixels - layoutMargins;
		// Worked example: a 1080x1920 screen at density 3 loses 48 px of margin, giving 1032. A
		// 1200x628 cover gives 1032 / 1200 * 628 = 540.08, which becomes 540, below the cap of
		// 1920 / 3 = 640. With a width of 0 and a positive height, the division gives Infinity,
		// the cast gives Integer.MAX_VALUE, and the min picks the cap.
		int displayHeight = (int) (displayWidth * 1.0 / width * height);
		int maxHeight = dm.heightPixels / 3 ;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayWidth, Math.min(displayHeight, maxHeight));
		mediaView.setLayoutParams(params);

        mediaView.setNativeAd(nativeAd);

        // Added once per holder. In the no-image layout it goes on the ad container. Otherwise it
        // is placed over the image, inside imageLayout.
        if (adChoicesView == null) {
	        adChoicesView = new AdChoicesView(context,nativeAd,true);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context,24), DisplayUtil.dpToPx(context,24));
			params2.gravity = Gravity.RIGHT | Gravity.END;
			if(TypeFilter.isSupportedType(item.getPosition())) {
				adContainer.addView(adChoicesView, params2);
			} else {
				// Add the AdChoices icon to the imageLayout
				imageLayout.addView(adChoicesView, params2);
			}

        }


		// Same mapping as the interstitial: 2 makes the button and media view clickable, 3 only
		// the button, and 1 or any other value the whole container.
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
        AdManager.onAdShown(item);
		return rootView;
	}
	
}
