/*
 * Turns one AdItem into a view in two steps: inflate the layout, optionally under a parent, then
 * bind the item's payload to it.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdViewBuilder {
  protected Context context;
  public AdItem item;

  public AdViewBuilder(AdItem info, Context context) {
    this.item = info;
    this.context = context;
  }
  public abstract View inflate(ViewGroup parent);

  public abstract View bind(Object data);
}
