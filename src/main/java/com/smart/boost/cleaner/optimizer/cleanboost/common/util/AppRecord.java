/*
 * Serializable record with public fields for one app: id, names, folder, path pattern and two int
 * flags.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import java.io.Serializable;

public final class AppRecord implements Serializable {
    public int id;
    public String appName;
    public String packageName;
    public String folderName;
    public String pathPattern;
    public int cacheFlag;
    public int flags;
}
