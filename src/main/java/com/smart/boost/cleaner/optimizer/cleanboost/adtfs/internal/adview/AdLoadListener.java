/*
 * How loaders report back: request ready, item loaded, or item failed with a reason.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview;

public interface AdLoadListener {
  void onRequestReady(AdLoader request);

  void onItemReady(AdLoader request, AdItem item);

  void onItemFailed(AdLoader request, AdItem item, String reason);
}
