/*
 * Builder that produces a full card view through buildCard, in addition to inflate and bind.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview;

import android.content.Context;
import android.view.View;

public abstract class AdCardBuilder extends AdViewBuilder {
  public AdCardBuilder(AdItem info, Context context) {
    super(info, context);
  }

  public abstract View buildCard();
}
