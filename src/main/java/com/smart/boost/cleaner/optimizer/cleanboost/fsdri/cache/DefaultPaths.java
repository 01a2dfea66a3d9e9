/*
 * Builds a new mutable list holding one default path on each call.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class DefaultPaths
{
  public static List<String> getDefaultPaths()
  {
    List<String> list = new ArrayList();

    list.add(StringDecoder.decode(""));
    return list;
  }
}
