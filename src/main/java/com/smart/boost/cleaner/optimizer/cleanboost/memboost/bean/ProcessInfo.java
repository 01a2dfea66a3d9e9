package com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean;

import java.io.Serializable;

/**
 * 进程内存清理的Bean
 * */
public class ProcessInfo implements Serializable {

    /**
     * 进程ID
     * */
    int pid;
    /**
     * 进程名称
     * */
    String label;
    String packageName;
    /**
     * 进程占用内存
     * */
    long memory;
    /**
     * 进程占用的CPU值
     * */
    float cpu;
    /**
     * 是否是系统进程
     * */
    boolean system;
    /**
     * 进程是否被选中
     * */
    boolean selected;
    public long timeStamp;
    public long cacheTime;
    boolean killable;

    public ProcessInfo() {
        pid = -1;
        label = "";
        packageName = "";
        memory = 0;
        cpu = 0;
        system = false;
        selected = false;
        timeStamp = 0;
        cacheTime = 0;
        killable = false;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isSelected() {
        return selected;
    }

    public float getCpu() {
        return cpu;
    }

    public long getMemory() {
        return memory;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPid() {
        return pid;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
    @Override
    public String toString() {
        return "packagename:" + packageName + "\n" + "Cpu:" + cpu;
    }
}
