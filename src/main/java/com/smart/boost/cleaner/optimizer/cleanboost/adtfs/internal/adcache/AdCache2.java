package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache;

import android.content.Context;
import android.util.SparseArray;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.AnalyticsReporter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.Logger;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdListener2;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdRequest2;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.HashMap;

public class AdCache2 {
	/** requests that are currently loading, by key */
	private HashMap<AdKey, AdRequest2> loadedAds = new HashMap<AdKey, AdRequest2>();
	/** time until which a finished request is not loaded again */
	private HashMap<AdKey, Long> expiryTimes = new HashMap<AdKey, Long>();
	
	/**
	 * key is {@link AdKey}
	 * value maps the ad position to its {@link AdListener2}
	 */
	private HashMap<AdKey, SparseArray<AdListener2>> listenersByPlacement = new HashMap<AdKey, SparseArray<AdListener2>>();
	private Context context;
	AdListener2 listener = new AdListener2(){

		@Override
		public void onItemFailed(AdRequest2 request, AdItem item,String reason) {
			recordExpiry(request);
			item.setPosition(request.getPriority());
			AdManager.onAdShownWithReason(request.getPriority(), item,reason);
			SparseArray<AdListener2> clls = getListeners(request);
            listenersByPlacement.remove(request.getKey());
			for (int i=0,len=clls.size();i<len; i++){
				clls.valueAt(i).onItemFailed(request, item,reason);
			}
		}

		@Override
		public void onItemReady(AdRequest2 request, AdItem item) {
			recordExpiry(request);
			item.setPosition(request.getPriority());
			AdManager.onAdShown(request.getPriority(), item);
			SparseArray<AdListener2> clls = getListeners(request);
            listenersByPlacement.remove(request.getKey());
			for (int i=0,len=clls.size();i<len; i++){
				clls.valueAt(i).onItemReady(request, item);
			}
		}

		@Override
		public void onRequestReady(AdRequest2 request) {
			loadedAds.remove(request.getKey());
			SparseArray<AdListener2> clls = getListeners(request);
            listenersByPlacement.remove(request.getKey());
			for (int i=0,len=clls.size();i<len; i++){
				clls.valueAt(i).onRequestReady(request);
			}
				
		}
		private void recordExpiry(AdRequest2 request){
			loadedAds.remove(request.getKey());
			long delay = request.getDelay();
			if(delay != 0){
				expiryTimes.put(request.getKey(), System.currentTimeMillis() + delay);
			}
		}
		
		SparseArray<AdListener2> getListeners(AdRequest2 r){
            SparseArray<AdListener2> cbs = listenersByPlacement.get(r.getKey());
            if (cbs == null) {
                cbs = new SparseArray<AdListener2>();
                listenersByPlacement.put(r.getKey(), cbs);
            }
            return cbs;
        }
	};
	
	public AdCache2(Context context){
		this.context = context;
	}
	
	public boolean isLoaded(AdKey key){
		return loadedAds.containsKey(key);
	}
	
	void cacheAd(AdRequest2 request){
		if(expiryTimes.containsKey(request.getKey())){
			if(System.currentTimeMillis() < expiryTimes.get(request.getKey())){
	            Logger.warn(StringDecoder.decode(""),
	                    StringDecoder.decode("") + AnalyticsReporter.getActionName(request.getPriority()) + StringDecoder.decode(""));
	            listener.onRequestReady(request);
	            return;
			} else {
				expiryTimes.remove(request.getKey());
			}
		}
		
		
		loadedAds.put(request.getKey(), request);
		request.load(context, listener);
		Logger.warnTagged(StringDecoder.decode(""), request.getClass().getSimpleName() + StringDecoder.decode("") + request.getKey().toString() + StringDecoder.decode("") + loadedAds.containsKey(request.getKey()));
	}
	
	void registerListener(AdKey pl, int adPos, AdListener2 cl){
		SparseArray<AdListener2> cls = listenersByPlacement.get(pl);
		if(cls == null) {
			cls = new SparseArray<AdListener2>();
			listenersByPlacement.put(pl, cls);
		}
		cls.put(adPos,cl);

	}
}
