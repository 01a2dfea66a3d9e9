/*
 * Identifies an ad slot by name, type and subtype, and serves as the map key in AdCache. Two keys
 * are equal when all three fields match; TextUtils.equals makes a null name equal only to another
 * null name.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview;

import android.text.TextUtils;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

public class AdKey {
  String name;
  int type;
  int subType;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public void setSubType(int subType) {
    this.subType = subType;
  }

  public int getSubType() {
    return subType;
  }

  @Override public boolean equals(Object o) {
    if (o instanceof AdKey) {
      AdKey other = (AdKey) o;
      return type == other.type && subType == other.subType && TextUtils.equals(name, other.name);
    } else {
      return super.equals(o);
    }
  }

  /**
   * Built from the same three fields as equals, so equal keys hash alike. The setters change this
   * value, so a key must not change while it sits in a map.
   */
  @Override public int hashCode() {
    return (name + StringDecoder.decode("") + type + StringDecoder.decode("") + subType).hashCode();
  }

  @Override public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(hashCode());
    builder.append(StringDecoder.decode(""));
    builder.append(name);
    builder.append(StringDecoder.decode(""));
    builder.append(type);
    builder.append(StringDecoder.decode(""));
    builder.append(subType);
    builder.append(StringDecoder.decode(""));
    return builder.toString();
  }
}
