package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.common.util.TextUtil;

public abstract class AdRequest2 {
  protected AdKey key;
  protected int priority;


  public AdRequest2(AdKey key) {
    this.key = key;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public AdKey getKey() {
    return key;
  }

  public boolean hasKeyName() {
    return !TextUtil.isEmpty(key.getName());
  }

  public long getDelay() {
    return 0;
  }

  public void load(Context ctx, AdListener2 listener) {
    if (shouldLoad()) {
      doLoad(ctx, listener);
    }
  }

  public boolean shouldLoad() {
    return true;
  }

  public abstract void doLoad(Context ctx, AdListener2 listener);
}
