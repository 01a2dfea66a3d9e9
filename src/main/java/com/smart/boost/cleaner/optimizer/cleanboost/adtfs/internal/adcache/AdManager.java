/*
 * Drives ad loading for each placement position and routes ad events. loadAds fetches the ordered
 * key list for a position on a background thread, then walks it on the main thread as a waterfall
 * through loadNext. A shared index advances past each failed or finished request, and a ready item
 * goes to that position's ReadyCallback. Static hooks such as onAdLoaded and onAdShown receive
 * single items, update the shared static AdCache and fire the static show, click and dismiss
 * callbacks, while ready callbacks belong to each instance.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.AnalyticsReporter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.Logger;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.AdLoaderFactory;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoadListener;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.loader.EntryLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringConstants;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {
  public static final String LOAD_FAIL_EVENT = StringDecoder.decode("") ;
  public static final String LOAD_BLOCKED_EVENT = StringDecoder.decode("");
  /**
   * One cache shared by every AdManager instance and by the static event hooks.
   */
  private static AdCache CACHE = new AdCache();
  /**
   * Static and keyed by position, so a callback set through one instance fires for events from any
   * other.
   */
  private static SparseArray<DismissCallback> dismissCallbacks = new SparseArray<>();
  private static SparseArray<ClickCallback> clickCallbacks = new SparseArray<>();
  private static SparseArray<ShowCallback> showCallbacks = new SparseArray<>();
  private Context context;
  private SparseArray<ReadyCallback> readyCallbacks = new SparseArray<>();
  private AdLoadDispatcher dispatcher;

  public AdManager(Context context) {
    this.context = context;
    dispatcher = new AdLoadDispatcher(this.context);
  }




  /**
   * Stamps the load time before caching, and addItem then trims that key's list.
   */
  public static void onAdLoaded(int position, AdItem item) {
    AnalyticsReporter.logAdEvent(item);
    item.setLoadTime(System.currentTimeMillis());
    CACHE.addItem(item);
    AnalyticsReporter.logDimensionEvent(position, item.getInfo().getType(), item.getInfo().getSubType());
  }


  /**
   * Reports only, leaving the cache and callbacks untouched.
   */
  public static void onAdLoadFailed(int position, AdItem item, String reason) {
    AnalyticsReporter.logAdStatus(item, reason);
    AnalyticsReporter.logLabeledEvent(position, item.getInfo().getType(), item.getInfo().getSubType(), reason);
  }

  /**
   * A clicked item leaves the cache and is released, so peekAd can no longer return it.
   */
  public static void onAdClicked(AdItem item) {
    AnalyticsReporter.logAdClick(item);
    AnalyticsReporter.logSuffixEvent(item.getPosition(), item.getInfo().getType(), item.getInfo().getSubType());
    CACHE.removeItem(item);
    ClickCallback callback = clickCallbacks.get(item.getPosition());
    if (callback != null) {
      callback.onClick();
    }
  }

  public static void onAdShown(AdItem item) {
    AnalyticsReporter.logAdShown(item);
    // Logged before the update below, so the event carries the previous show time, which is zero
    // on a first show.
    AnalyticsReporter.logTimedEvent(item.getPosition(), item.getInfo().getType(), item.getInfo().getSubType(), item.getShowTime());
    // Once this is set, isPending turns false, so the item no longer halts loadNext through
    // hasPending and trim may drop it.
    item.setShowTime(System.currentTimeMillis());
    ShowCallback showCallback = showCallbacks.get(item.getPosition());
    if (showCallback != null) {
      showCallback.onShow();
    }
    // Types 2, 8 and 12 leave the cache after one show, while types 3 and 9 are recorded but stay
    // cached; other types skip both branches.
    switch (item.getInfo().getType()) {
      case 2:
      case 8:
      case 12:
        DeviceSettings.recordAdShown(2);
        CACHE.removeItem(item);
        break;
      case 3:
      case 9:
        DeviceSettings.recordAdShown(3);
        break;
    }
    // Subtype 4 items are dropped whatever their type.
    if (item.getInfo().getSubType() == 4) {
      CACHE.removeItem(item);
    }
  }

  public static void onAdDismissed(AdItem item) {
    AnalyticsReporter.buildEventName(item.getPosition(), item.getInfo().getType(), item.getInfo().getSubType());
    DismissCallback dismissCallback = dismissCallbacks.get(item.getPosition());
    if (dismissCallback != null) {
      dismissCallback.onDismiss();
    }
  }


  /**
   * Without a network connection nothing is loaded and no callback fires.
   */
  public void loadAds(final int position) {
    if (CommonUtils.isNetworkAvailable(context)) {
      CACHE.trim();
      new Thread(new Runnable() {
        @Override
        public void run() {
          Logger.warnTagged(StringDecoder.decode(""), StringDecoder.decode("") + AnalyticsReporter.getActionName(position));
          // Entries load off the main thread, and a null or empty list ends the call silently.
          final ArrayList<AdKey> adKeys = EntryLoader.loadEntries(position);
          if (adKeys != null && adKeys.size() > 0) {
            // The index and the listener are shared by every step of this chain, so each key is
            // tried at most once per call.
            final AtomicInteger index = new AtomicInteger(0);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
              @Override public void run() {
                loadNext(position, adKeys, index, new AdLoadListener() {
                  @Override
                  public void onRequestReady(AdLoader request) {
                    loadNext(position, adKeys, index, this);
                  }

                  @Override
                  public void onItemFailed(AdLoader request, AdItem item, String reason) {
                    loadNext(position, adKeys, index, this);
                  }

                  @Override
                  public void onItemReady(AdLoader request, AdItem item) {
                    ReadyCallback readyCallback = readyCallbacks.get(position);
                    if (readyCallback != null) {
                      readyCallback.onReady(item);
                    }
                  }
                });
              }
            });
          }
        }
      }).start();
    }
  }

  /**
   * Takes one key per call, recursing directly past keys that cannot be loaded and handing
   * loadable ones to the dispatcher, whose listener calls back in later.
   */
  private void loadNext(final int position, final ArrayList<AdKey> adKeys, AtomicInteger index, AdLoadListener listener) {
    // All keys have been tried, so the position is logged as a failed load.
    if (adKeys.size() <= index.get()) {
      AnalyticsReporter.logEventWithValue(StringConstants.AD_LOAD_FAILED_EVENT, AnalyticsReporter.getActionName(position));
      return;
    }
    // Any unshown cached item for these keys stops the chain, so nothing new loads while such an
    // ad waits.
    if (CACHE.hasPending(adKeys)) {
      Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + AnalyticsReporter.getActionName(position) + StringDecoder.decode(""));
      return;
    }
    // The index advances before the checks below, so a skipped key is not retried within this
    // chain.
    AdKey key = adKeys.get(index.getAndIncrement());


    // Type 0 ends the chain without logging or trying later keys.
    if (key.getType() == 0) {
      return;
    }


    // A request for this key is already running, so the listener joins it, and the chain resumes
    // only when that request reports back.
    if (dispatcher.isLoading(key)) {
      dispatcher.registerListener(key, position, listener);
      Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + AnalyticsReporter.getActionName(position) + StringDecoder.decode(""));
      return;
    }


    AdLoader adLoader = AdLoaderFactory.create(key);


    // No loader exists for this type, so the app version and type name are reported and the next
    // key is tried at once. A failed package lookup only leaves the map empty.
    if (adLoader == null) {
      HashMap<String, String> hash = new HashMap<>();
      PackageManager pm = context.getPackageManager();
      try {
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
        String versionName = pi.versionName;
        hash.put(StringDecoder.decode(""), versionName + StringDecoder.decode("") + AnalyticsReporter.getTypeName(key.getType()));
      } catch (Exception e) {
      }
      MobclickAgent.onEvent(context, LOAD_FAIL_EVENT, hash);
      loadNext(position, adKeys, index, listener);
    } else if (!adLoader.hasKeyName()) {
      HashMap<String, String> hash = new HashMap<>();
      hash.put(StringDecoder.decode(""), position + StringDecoder.decode("") + key.toString());
      MobclickAgent.onEvent(context, LOAD_BLOCKED_EVENT, hash);
      loadNext(position, adKeys, index, listener);
    } else {
      adLoader.setPosition(position);
      // The listener is registered before the load starts, so it is in place for the loader's
      // reports.
      dispatcher.registerListener(key, position, listener);
      dispatcher.startLoad(adLoader);
    }
  }

  /**
   * Returns the cached item with the lowest show time across this position's keys, so an unshown
   * item (time 0) wins over shown ones. Returns null when there are no keys or no cached items.
   * Each getItems call trims as a side effect.
   */
  public AdItem peekAd(int position) {
    ArrayList<AdKey> keys = EntryLoader.loadEntries(position);
    if (keys == null) {
      return null;
    }
    ArrayList<AdItem> itemList = new ArrayList<>();
    for (AdKey key : keys) {
      ArrayList<AdItem> items = CACHE.getItems(key);
      if (items != null) {
        itemList.addAll(items);
      }
    }
    if (itemList.size() != 0) {
      Collections.sort(itemList, AdItem.TIME_COMPARATOR);
      return itemList.get(0);
    }
    return null;
  }


  /**
   * Stored per instance, so only loads started through this same AdManager reach it.
   */
  public void setReadyCallback(final int position, ReadyCallback callback) {
    readyCallbacks.put(position, callback);
  }

  public void removeReadyCallback(int position) {
    readyCallbacks.remove(position);
  }

  /**
   * A static map, so the last setter for a position wins across all instances.
   */
  public void setDismissCallback(int position, DismissCallback dismissCallback) {
    dismissCallbacks.put(position, dismissCallback);
  }


  public void removeDismissCallback(int position) {
    dismissCallbacks.remove(position);
  }

  public void removeShowCallback(int position) {
    showCallbacks.remove(position);
  }

  public void setClickCallback(int position, ClickCallback clickCallback) {
    clickCallbacks.put(position, clickCallback);
  }

  public void removeClickCallback(int position) {
    clickCallbacks.remove(position);
  }

  /**
   * These callbacks receive no item; a listener learns only that some ad at its position was
   * shown, clicked or dismissed.
   */
  public interface ShowCallback {
    void onShow();
  }

  public interface ClickCallback {
    void onClick();
  }

  public interface DismissCallback {
    void onDismiss();
  }

  public interface ReadyCallback {
    void onReady(AdItem item);
  }
}
