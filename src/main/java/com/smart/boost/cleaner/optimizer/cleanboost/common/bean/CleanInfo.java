/*
 * Serializable, cloneable record for one item handled by a cleanup flow: identity (pid, name,
 * package name), a memory figure with a title, many public flags and counters, and nine public
 * byte totals. Most fields are public and are read or written directly. Only memory, title, ratio,
 * color and package name go through the accessors here. clone and copy both make a shallow copy
 * through Object.clone, so copies share the same extras map and string references.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.bean;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.io.Serializable;
import java.util.Map;

public class CleanInfo implements Serializable, Cloneable {
    private int color;
    private float ratio;
    public int pid;
    public String name;
    public int type;
    public String packageName = "";
    public boolean selected = false;
    long memory;
    String title;
    boolean hidden = false;
    boolean checked = false;
    public boolean enabled = false;
    public boolean visible = false;
    public String errorMessage = null;
    public int priority = 0;
    public Map extras = null;
    public int state = 0;
    /**
     * Three labels are filled from StringDecoder each time an instance is constructed; copies made
     * by copy keep the same string references.
     */
    String labelA = StringDecoder.decode("");
    String labelB = StringDecoder.decode("");
    String labelC = StringDecoder.decode("");
    long startTime = 0L;
    long endTime = 0L;
    boolean flagged = false;
    int mode = 0;
    long timestamp = 0L;
    long size = 0L;
    long total = 0L;
    boolean removable = false;
    public String description = "";
    boolean system = false;
    boolean running = false;
    boolean fresh = false;
    boolean pinned = false;
    public long bytesA = 0L;
    public long cacheSize = 0L;
    public long bytesC = 0L;
    public long bytesD = 0L;
    public long bytesE = 0L;
    public long bytesF = 0L;
    public long bytesG = 0L;
    public long bytesH = 0L;
    public long bytesI = 0L;
    public int count = 0;
    public boolean verified = false;
    public String label = "";
    public int rank = 0;

    /**
     * Returns copy(), so callers of clone get the same shallow copy and the declared exception
     * never reaches them.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public final CleanInfo copy() {
        // super.clone does not throw here because the class implements Cloneable; the catch branch
        // only prints the trace and yields null.
        try {
            return (CleanInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final int getPid() {
        return this.pid;
    }

    public final long getMemory() {
        return this.memory;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final void setMemory(long memory) {
        this.memory = memory;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setColor(int color) {
        this.color = color;
    }
}
