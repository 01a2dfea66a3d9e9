package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import java.io.Serializable;

public final class AppRecord implements Serializable {
    public int id;
    public String packageName;
    public String appLabel;
    public String versionName;
    public String iconPath;
    public int size;
    public int flags;
}
