/*
 * Tracks ad load requests by AdKey and hands each result to the listeners waiting on that key.
 * startLoad turns away a request whose key is still inside its cooldown and reports it ready at
 * once through the shared inner listener. Otherwise it marks the request as in flight and calls
 * load with that listener. The listener clears the in-flight entry, stores a cooldown end time
 * from the request's delay, and passes item results to AdManager. It then calls every listener
 * added by registerListener for the key and drops that group, so each registration gets one
 * outcome. The three maps are plain HashMaps with no locking.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache;

import android.content.Context;
import android.util.SparseArray;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.AnalyticsReporter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.Logger;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoadListener;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.HashMap;

public class AdLoadDispatcher {
	/** requests that are currently loading, by key */
	private HashMap<AdKey, AdLoader> loadedAds = new HashMap<AdKey, AdLoader>();
	/** time until which a finished request is not loaded again */
	private HashMap<AdKey, Long> expiryTimes = new HashMap<AdKey, Long>();
	
	/**
	 * key is {@link AdKey}
	 * value maps the ad position to its {@link AdLoadListener}
	 */
	private HashMap<AdKey, SparseArray<AdLoadListener>> listenersByPlacement = new HashMap<AdKey, SparseArray<AdLoadListener>>();
	private Context context;
	/**
	 * One listener instance is passed to every request. Each callback copies out the key's
	 * listener group and removes it before looping. A listener that registers again during the
	 * loop therefore lands in a fresh group, kept for the next load of that key.
	 */
	AdLoadListener listener = new AdLoadListener(){

		@Override
		public void onItemFailed(AdLoader request, AdItem item,String reason) {
			// Runs before any listener is called. By then the key no longer counts as loading and
			// its cooldown is already set, so a listener that calls startLoad again is turned
			// away.
			recordExpiry(request);
			item.setPosition(request.getPosition());
			AdManager.onAdLoadFailed(request.getPosition(), item,reason);
			// getListeners creates an empty group when none exists. The loop then runs zero times,
			// and the remove on the next line throws that empty group away.
			SparseArray<AdLoadListener> clls = getListeners(request);
            listenersByPlacement.remove(request.getKey());
			for (int i=0,len=clls.size();i<len; i++){
				clls.valueAt(i).onItemFailed(request, item,reason);
			}
		}

		@Override
		public void onItemReady(AdLoader request, AdItem item) {
			recordExpiry(request);
			item.setPosition(request.getPosition());
			AdManager.onAdLoaded(request.getPosition(), item);
			SparseArray<AdLoadListener> clls = getListeners(request);
            listenersByPlacement.remove(request.getKey());
			for (int i=0,len=clls.size();i<len; i++){
				clls.valueAt(i).onItemReady(request, item);
			}
		}

		@Override
		public void onRequestReady(AdLoader request) {
			// Clears the in-flight entry but sets no cooldown, unlike the two item callbacks.
			// startLoad also calls this directly for requests turned away during a cooldown, when
			// the key was never in loadedAds.
			loadedAds.remove(request.getKey());
			SparseArray<AdLoadListener> clls = getListeners(request);
            listenersByPlacement.remove(request.getKey());
			for (int i=0,len=clls.size();i<len; i++){
				clls.valueAt(i).onRequestReady(request);
			}
				
		}
		// A delay of 0 sets no cooldown. A delay of 60000 reported at time T blocks new loads of
		// the key until T + 60000 ms.
		private void recordExpiry(AdLoader request){
			loadedAds.remove(request.getKey());
			long delay = request.getDelay();
			if(delay != 0){
				expiryTimes.put(request.getKey(), System.currentTimeMillis() + delay);
			}
		}
		
		SparseArray<AdLoadListener> getListeners(AdLoader request){
            SparseArray<AdLoadListener> listeners = listenersByPlacement.get(request.getKey());
            if (listeners == null) {
                listeners = new SparseArray<AdLoadListener>();
                listenersByPlacement.put(request.getKey(), listeners);
            }
            return listeners;
        }
	};
	
	public AdLoadDispatcher(Context context){
		this.context = context;
	}
	
	public boolean isLoading(AdKey key){
		return loadedAds.containsKey(key);
	}
	
	void startLoad(AdLoader request){
		// A cooldown that has passed is removed here, and the request then loads normally.
		if(expiryTimes.containsKey(request.getKey())){
			if(System.currentTimeMillis() < expiryTimes.get(request.getKey())){
	            Logger.warn(StringDecoder.decode(""),
	                    StringDecoder.decode("") + AnalyticsReporter.getActionName(request.getPosition()) + StringDecoder.decode(""));
	            listener.onRequestReady(request);
	            return;
			} else {
				expiryTimes.remove(request.getKey());
			}
		}
		
		
		// The key is marked in flight before load is called. A callback fired from inside load
		// removes the entry, so putting it afterwards would leave a finished key marked as
		// loading.
		loadedAds.put(request.getKey(), request);
		request.load(context, listener);
		Logger.warnTagged(StringDecoder.decode(""), request.getClass().getSimpleName() + StringDecoder.decode("") + request.getKey().toString() + StringDecoder.decode("") + loadedAds.containsKey(request.getKey()));
	}
	
	/**
	 * Keeps one listener per position for each key. SparseArray.put replaces any earlier listener
	 * at the same position. Listeners stay until the next result for the key.
	 */
	void registerListener(AdKey key, int position, AdLoadListener listener){
		SparseArray<AdLoadListener> listeners = listenersByPlacement.get(key);
		if(listeners == null) {
			listeners = new SparseArray<AdLoadListener>();
			listenersByPlacement.put(key, listeners);
		}
		listeners.put(position,listener);

	}
}
