/*
 * Serializable record of a name, path, label and a count starting at zero.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import java.io.Serializable;

public final class FileEntry implements Serializable {
    public String name;
    public String path;
    public String label;
    public int count = 0;
}
