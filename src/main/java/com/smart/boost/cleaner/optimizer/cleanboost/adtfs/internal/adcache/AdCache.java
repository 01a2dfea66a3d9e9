/*
 * Caches loaded ad items in lists grouped by their AdKey and keeps each list bounded. Every
 * getItems and addItem call first runs trim. Trim drops expired items, then, in any list longer
 * than three, releases shown items starting from the earliest show time. Items not yet shown count
 * as pending, and hasPending tells a loader whether any key in a set still holds one.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.Logger;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class AdCache {
  private final static String LOG_TAG = AdCache.class.getSimpleName();
  /**
   * Filled only through addItem, and lists are never taken out of the map, so a key can map to an
   * empty list.
   */
  HashMap<AdKey, ArrayList<AdItem>> itemsByKey = new HashMap<AdKey, ArrayList<AdItem>>();

  ArrayList<AdItem> getItems(AdKey adKey) {
    trim();
    return itemsByKey.get(adKey);
  }

  /**
   * Only items whose show time is still zero count, and the first one found returns true.
   */
  boolean hasPending(ArrayList<AdKey> keys) {
    for (AdKey key : keys) {
      ArrayList<AdItem> items = getItems(key);

      if (items != null) {
        for (AdItem item : items) {

          if (key.equals(item.getInfo()) && item.isPending()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public void removeItem(AdItem item) {
    AdKey key = item.getInfo();
    ArrayList<AdItem> list = itemsByKey.get(key);
    if (list != null) {
      try {
        list.remove(item);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The item is released even when it was not found in its list.
    item.release();
  }

  public void addItem(AdItem item) {
    AdKey key = item.getInfo();
    ArrayList<AdItem> list = itemsByKey.get(key);
    if (list == null) {
      list = new ArrayList<>();
      itemsByKey.put(key, list);
    }
    list.add(item);
    trim();
  }

  public void trim() {

    int trimmedCount = 0;
    final int maxCacheSize = 3;
    Collection<ArrayList<AdItem>> itemLists = itemsByKey.values();
    for (ArrayList<AdItem> items : itemLists) {
      if (items != null) {
        removeExpired(items);

        if (items.size() > maxCacheSize) {

          // Sorting ascending by show time puts unshown items (time 0) first and the earliest
          // shown ones right after them.
          Collections.sort(items, AdItem.TIME_COMPARATOR);
        } else {
          continue;
        }

        // Items that were never shown are kept; shown ones are dropped until the limit is met
        for (int i = 0; items.size() > maxCacheSize && i < items.size();) {
          AdItem item = items.get(i);
          if (item.getShowTime() == 0) {

            ++i;
          } else {
            item.release();
            items.remove(i);
            ++trimmedCount;
          }
        }
      }
    }
    if (trimmedCount > 0) {
      Logger.error(LOG_TAG, StringDecoder.decode("") + trimmedCount);
    }
  }

  /**
   * Expired items are collected first and removed after the scan, so indices stay valid during the
   * loop.
   */
  private void removeExpired(ArrayList<AdItem> items) {
    ArrayList<AdItem> expired = new ArrayList<>();
    for (int i = 0; i < items.size(); i++) {
      AdItem item = items.get(i);
      if (item.isExpired()) {
        item.release();
        expired.add(item);
      }
    }
    items.removeAll(expired);
  }
}
