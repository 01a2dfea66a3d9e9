/*
 * Base for one loaded ad, holding the key it was loaded for, an opaque payload, and its load and
 * show times. A zero show time marks the item as still pending. Subclasses supply an
 * AdViewBuilder; the item sets its own position, creates the builder, inflates it and binds the
 * payload, either into a container with a cross-fade or as standalone content. TIME_COMPARATOR
 * orders items by show time for the cache and for peekAd.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

public abstract class AdItem {
  /**
   * Ascending by show time; equal times compare as 0, and Collections.sort is stable, so such
   * items keep their relative order.
   */
  public static final Comparator<AdItem> TIME_COMPARATOR = new Comparator<AdItem>() {
    @Override public int compare(AdItem lhs, AdItem rhs) {
      return compareTimes(lhs, rhs);
    }

    public int compareTimes(AdItem lhs, AdItem rhs) {
      if (lhs.getShowTime() == rhs.getShowTime()) {
        return 0;
      } else if (lhs.getShowTime() > rhs.getShowTime()) {
        return 1;
      } else {
        return -1;
      }
    }
  };

  protected int position;

  protected long loadTime;
  protected long showTime;
  protected AdKey info;
  /**
   * Passed unchanged to the builder's bind, and its concrete type is up to the subclass.
   */
  protected Object payload;

  public AdItem(AdKey info) {
    this.info = info;
  }

  public boolean isPending() {
    return showTime == 0;
  }

  public AdKey getInfo() {
    return info;
  }

  public void setLoadTime(long timeInMills) {
    this.loadTime = timeInMills;
  }

  public long getShowTime() {
    return showTime;
  }

  public void setShowTime(long timeInMills) {
    this.showTime = timeInMills;
  }

  public Object getPayload() {
    return payload;
  }

  public void setPayload(Object payload) {
    this.payload = payload;
  }

  /**
   * Base items never expire, so AdCache's removeExpired drops only subclasses that override this.
   */
  public boolean isExpired() {
    return false;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  /**
   * Adds the new ad view full size on top of the group's children. If an older child sits just
   * below it, the two cross-fade over one second and the older children are then removed. Returns
   * the group, not the ad view, and changes nothing if bind returns null.
   */
  public View attachWithFade(int position, final ViewGroup group) {
    Context context = group.getContext();
    AdViewBuilder builder = createBuilder(context, position);
    builder.inflate(group);

    Object dataObject = payload;
    final View adView = builder.bind(dataObject);
    if (adView != null) {
      group.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      int childCount = group.getChildCount();
      if (childCount > 1) {
        final View previous = group.getChildAt(childCount - 2);
        if (previous != adView) {
          ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
          animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
              float alpha = (float) animation.getAnimatedValue();
              previous.setAlpha(1f - alpha);
              adView.setAlpha(alpha);
            }
          });
          animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              // Leaves only the topmost child, which is the new view unless more views were added
              // during the fade.
              while (group.getChildCount() > 1) {
                group.removeViewAt(0);
              }
            }
          });
          animator.setDuration(1000);
          animator.start();
        }
      }
    }
    return group;
  }

  public void release() {

  }

  protected abstract AdViewBuilder newBuilder(Context context);

  /**
   * Same steps as attachWithFade, but inflated without a parent, and returns whatever bind
   * produced.
   */
  public Object buildContent(int position, Context ctx) {
    AdViewBuilder builder = createBuilder(ctx, position);
    builder.inflate(null);
    Object dataObject = payload;
    return builder.bind(dataObject);
  }

  /**
   * The position is set before the builder is made, so the builder can read it from the item.
   */
  public AdViewBuilder createBuilder(Context context, int position) {
    setPosition(position);
    AdViewBuilder builder = newBuilder(context);
    return builder;
  }
}
