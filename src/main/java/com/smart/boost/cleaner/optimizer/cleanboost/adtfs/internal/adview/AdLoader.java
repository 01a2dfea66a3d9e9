/*
 * Base of every network loader. It holds the AdKey and the slot position. load runs the subclass's
 * doLoad only when shouldLoad allows it. By default there is no delay and loading is always
 * allowed; subclasses can override both.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview;

import android.content.Context;

import com.smart.boost.cleaner.optimizer.cleanboost.common.util.TextUtil;

public abstract class AdLoader {
  protected AdKey key;
  protected int position;


  public AdLoader(AdKey key) {
    this.key = key;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public AdKey getKey() {
    return key;
  }

  public boolean hasKeyName() {
    // False for a null or empty name, since the name is what the loaders use as the unit id.
    return !TextUtil.isEmpty(key.getName());
  }

  public long getDelay() {
    return 0;
  }

  public void load(Context ctx, AdLoadListener listener) {
    if (shouldLoad()) {
      doLoad(ctx, listener);
    }
  }

  public boolean shouldLoad() {
    return true;
  }

  public abstract void doLoad(Context ctx, AdLoadListener listener);
}
