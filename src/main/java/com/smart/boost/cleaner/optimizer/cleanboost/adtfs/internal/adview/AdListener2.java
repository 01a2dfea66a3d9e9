package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview;

public interface AdListener2 {
  void onRequestReady(AdRequest2 request);

  void onItemReady(AdRequest2 request, AdItem item);

  void onItemFailed(AdRequest2 request, AdItem item, String reason);
}
