package com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.CleanInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.CountHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.IntPair;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ModelHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.StopCleanEvent;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ScanResult;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ValueHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.PackageUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.ProcessMemoryUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.StoragePaths;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemScanner;
import com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache.WhitelistManager;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.MemoryCleanerReady;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.StartMemoryScan;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.MemoryCleanerCheck;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 清理类.
 */
public class MemoryCleaner  {

    /**
     * 单例实例.
     */
    private static MemoryCleaner instance = null;

    /**
     * activityManager对象
     */
    private static ActivityManager activityManager = null;

    /**
     * 运行进程.
     */
    private List runningProcesses;

    /**
     * 运行服务.
     */
    private List runningServices;

    /**
     * 根据进程ID杀死进程, 并清理同名称及同进程ID的服务.
     *
     * @param pid 进程ID.
     */
    private void killProcessById(int pid) {

        String killedLabel = null;

        if (activityManager == null) {
            activityManager = (ActivityManager) service.getSystemService("");
        }
        for (int i = 0; i < processItems.size(); i++) {

            if (processItems.get(i).getPid() == pid) {
                String pname = processItems.get(i).getPackageName();
                String label = processItems.get(i).getLabel();
                if (pname == null || pname.length() == 0) {
                    continue;
                }
                try {
                    Class[] cls = {String.class};
                    Method method = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), cls);
                    method.setAccessible(true);
                    method.invoke(activityManager, pname);
                } catch (Exception e) {
                }

                try {
                    activityManager.restartPackage(pname);
                    killProcessByName(pname);
                    activityManager.killBackgroundProcesses(pname);

                    killedLabel = label;
                } catch (Exception e) {
                }
                android.os.Process.killProcess(pid);
                break;
            }

        }

            if (killedLabel != null && !killedLabel.isEmpty()) {

                for (int i =0; i<serviceItems.size(); i++) {
                    String label = serviceItems.get(i).getLabel();
                    if (label.equals(killedLabel)) {

                        String pname = serviceItems.get(i).getPackageName();
                        if (pname == null || pname.length() == 0)
                            continue;
                        try {
                            Class[] cls = {String.class};
                            Method method = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), cls);
                            method.setAccessible(true);
                            method.invoke(activityManager, pname);
                        } catch (Exception e) {
                        }

                        try {
                            recordTime(pname);
                            activityManager.restartPackage(pname);
                            killProcessByName(pname);
                            activityManager.killBackgroundProcesses(pname);
                        } catch (Exception e) {
                        }
                    }
                }
            }


        for (int i = 0; i < serviceItems.size(); i++) {
            if (serviceItems.get(i).getPid() == pid) {

                String pname = serviceItems.get(i).getPackageName();

                if (pname == null || pname.length() == 0) {
                    continue;
                }

                try {
                    Class[] cls = {String.class};
                    Method method = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), cls);
                    method.setAccessible(true);
                    method.invoke(activityManager, pname);
                } catch (Exception e) {
                }

                try {
                    recordTime(pname);
                    activityManager.restartPackage(pname);
                    killProcessByName(pname);
                    activityManager.killBackgroundProcesses(pname);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 监听清理过程的事件处理.
     *
     * @param scanResult scan事件
     */
    private void handleCleanEvent(ScanResult scanResult) {
        if (scanResult.isDone()) {
            return;
        }

        try {
            switch (scanResult.getType()) {

                case 0:
                    int pid = scanResult.getCount();
                    killProcessById(pid);
                    break;

                case 1:
                    List<CleanInfo> boostedApps = scanResult.getItems();
                    for (CleanInfo pInfo : boostedApps) {
                        Thread.sleep(5);
                        killPackage(pInfo.packageName);
                    }
                    break;

                case 2:
                    killPackage(scanResult.getTitle());
                    break;

                case 3:
                    ArrayList<String> packageNames = new ArrayList<>(scanResult.getNames());
                    for (String pname : packageNames) {
                        Thread.sleep(5);
                        killPackage(pname);
                    }
                    break;

                case 10:
                    killProcessById(scanResult.getCount());
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 杀死特定的包名.
     *
     * @param pkgName 包名.
     */
    private void killPackage(String pkgName) {
        if (activityManager == null) {
            activityManager = (ActivityManager) service.getSystemService(StringDecoder.decode(""));
        }
        // 停止包活动
        try {
            activityManager.restartPackage(pkgName);
            Class[] cls = {String.class};
            Method method = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), cls);
            method.setAccessible(true);
            method.invoke(activityManager, pkgName);
        } catch (Exception ignored) {
        }


        killProcessByName(pkgName);
        activityManager.killBackgroundProcesses(pkgName);
    }


    /**
     * 获取正在运行的服务.
     *
     * @param context 上下文
     * @return 返回集合
     */
    public static List getRunningServices(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        }
        return activityManager.getRunningServices(Integer.MAX_VALUE);
    }

    /**
     * 获取清理类的实例.
     *
     * @param service 服务对象.
     * @return MemoryCleaner
     */
    public static MemoryCleaner getInstance(SmartSecurityLocalService service) {
        if (instance != null) {
            return instance;
        } else {
            instance = new MemoryCleaner(service);
            return instance;
        }
    }

    /**
     * 获取默认处理指定Intent的应用包名.
     *
     * @param context 服务对象.
     * @return String 包名(没有返回null)
     */
    public static String getResolvedPackage(Context context) {
        String packageName = null;

        if (context != null) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            PackageManager pm = context.getPackageManager();
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null
                    && !info.activityInfo.packageName.equals(StringDecoder.decode(""))) {
                packageName = info.activityInfo.packageName;
            }
        }
        return packageName;
    }

    /**
     * 获取默认白名单.
     *
     * @param context 服务对象.
     * @return Set
     */
    public static Set<String> getDefaultWhitelist(Context context) {
        return new HashSet<>(WhitelistManager.getInstance(context).getIgnoredList());
    }

    /**
     * 获取安全应用.
     *
     * @param context 上下文
     * @return Set
     */
    public static Set<String> getSafePackages(Context context) {
        Set<String> result = new HashSet<>();
        result.addAll(PackageUtils.getSafePackages());
        result.addAll(PackageUtils.getCriticalPackages());
        result.addAll(StoragePaths.getCleanPaths());

        // 添加解析到的默认应用包名
        String resolvedPackage = getResolvedPackage(context);
        if (resolvedPackage != null) {
            result.add(resolvedPackage);
        }

        // 添加输入法
        InputMethodManager imManager = (InputMethodManager)
                context.getSystemService(StringDecoder.decode(""));
        List<InputMethodInfo> listInputMethod = imManager.getInputMethodList();
        if (listInputMethod != null) {
            for (int i = 0; i < listInputMethod.size(); i++) {
                InputMethodInfo inputMethod = listInputMethod.get(i);
                result.add(inputMethod.getPackageName());
            }
        }

        return result;
    }

    private SmartSecurityLocalService service;
    private PackageManager packageManager;

    /**
     * 最后一次记录杀死的时间.
     */
    private long lastCleanTime;

    /**
     * 正在清理.
     */
    private boolean cleaning = false;

    /**
     * 需要忽略的包名.
     */
    private Set ignoredPackages;

    /**
     * 白名单列表.
     */
    private Set<String> whitelist = new HashSet<>();

    /**
     * 用户白名单.
     */
    private Set<String> userWhitelist = new HashSet<>();

    /**
     * 受保护的进程.
     */
    private Set protectedPackages = new HashSet<>();

    /**
     * 系统应用.
     */
    private Set systemApps = new HashSet<>();

    /**
     * 已扫描进程的标签.
     */
    private Set<String> cleanedLabels = new HashSet<>();

    /**
     * 已扫描进程的Id.
     */
    private Set<String> cleanedPids = new HashSet<>();

    /**
     * 记录被杀包名的时间.
     */
    private HashMap lastKilledTimes = new HashMap();

    /**
     * 进程实体.
     */
    private ArrayList<ProcessInfo> processItems = new ArrayList<>();

    /**
     * 总进程数.
     */
    private int totalCount = 0;

    /**
     * 进度.
     */
    private int progress = 0;

    /**
     * 服务实体.
     */
    private ArrayList<ProcessInfo> serviceItems = new ArrayList<>();


    /**
     * 清理实例化构造方法.
     *
     * @param service 服务对象
     */
    private MemoryCleaner(SmartSecurityLocalService service) {
        this.service = service;
        // 获取activityManager
        activityManager = (ActivityManager)
                service.getSystemService(StringDecoder.decode(""));

        // 初始化黑白名单
        ignoredPackages = PackageUtils.getCriticalPackages();
        whitelist = PackageUtils.getSafePackages();
        String resolvedPkg = getResolvedPackage(service);
        if (resolvedPkg != null) {
            whitelist.add(resolvedPkg);
        }
        systemApps = PackageUtils.getSystemPackages(service);
    }

    /**
     * 通知扫描开始.
     */
    public void notifyStart() {
        EventBus.getDefault().post(new CountHolder(1));
    }

    /**
     * 根据进程的名称杀死进程.
     *
     * @param pkgName 包名
     */
    public void killProcessByName(String pkgName) {

        if (activityManager == null) {
            activityManager = (ActivityManager)
                    service.getSystemService(StringDecoder.decode(""));
        }
        List processList =
                activityManager.getRunningAppProcesses(); // 获取运行的进程.
        Iterator iterator = processList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo processInfo =
                    (ActivityManager.RunningAppProcessInfo) (iterator.next());
            String processName = processInfo.processName;
            if (processName.equals(pkgName)) {
                android.os.Process.sendSignal(processInfo.pid, 9);
                break;
            }
        }

    }

    /**
     * 获取正在运行的进程.
     *
     * @param context 上下文
     * @return 返回集合
     */
    public List getRunningProcesses(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        }
        return activityManager.getRunningAppProcesses();
    }

    /**
     * 扫描进程.
     *
     * @param defaultWhitelist 默认应用白名单.
     * @param safePackages     安全应用.
     */
    public void scanProcesses(Set<String> defaultWhitelist, Set<String> safePackages) {
        cleanedPids.clear();
        processItems.clear();
        this.runningProcesses = getRunningProcesses(this.service);
        progress = 0;
        totalCount = runningProcesses.size();
        EventBus.getDefault().post(new IntPair(progress, totalCount));
        if (!cleanedLabels.isEmpty()) {
            cleanedLabels.clear();
        }
        packageManager = service.getPackageManager();

        for (int i = 0; i < runningProcesses.size() && cleaning; i++) {
            progress++;
            EventBus.getDefault().post(
                    new IntPair(progress, totalCount));
            int pid = ((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).pid;
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo
                        (((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).processName.split(":")[0], 0);
                ProcessInfo processInfo = new ProcessInfo();
                String packageName = ((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).processName.split(":")[0];

                if (safePackages.contains(packageName)) {
                    if (!userWhitelist.contains(packageName)) { //安全应用若不在用户白名单中则跳过;
                        continue;
                    }
                }

                processInfo.setPackageName(packageName);
                long pss = ProcessMemoryUtils.getProcessPss(this.service,pid);
                if (pss < 1024) { // 内存过小的进程跳过.
                    continue;
                }
                String label = appInfo.loadLabel(packageManager).toString();

                processInfo.setLabel(label);
                processInfo.setPid(pid);
                processInfo.setMemory(pss);
                processInfo.setSystem(systemApps.contains(packageName));

                // 在默认白名单中且不在用户白名单中的应用默认选中;
                if (defaultWhitelist.contains(packageName) && !userWhitelist.contains(packageName))
                    processInfo.setSelected(true);


                cleanedLabels.add(label);
                long time_now = System.currentTimeMillis(); //当前时间
                long time_begin = lastCleanTime;

                if (time_now - time_begin < 25 * 1000) {
                    double m = 0;
                    try {
                        m = ((Double) lastKilledTimes.get(packageName)).doubleValue(); //从hashmap取出此包名最后一次被杀死的时间
                    } catch (Exception ignored) {
                    }
                    double time = m; //最后一次被杀死的时间
                    if (time_now - time < 20 * 1000) {
                    }
                }

                cleanedPids.add(String.valueOf(pid));
                EventBus.getDefault().post(new ModelHolder(processInfo)); //将所获得信息发送
                EventBus.getDefault().post(new IntPair(progress, totalCount));

                processItems.add(processInfo);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }

    /**
     * 扫描服务.
     *
     * @param defaultWhitelist 默认系统白名单
     * @param safePackages     安全应用.
     */
    public void scanServices(Set<String> defaultWhitelist, Set<String> safePackages) {
        serviceItems.clear();
        this.runningServices = getRunningServices(this.service);

        for (Iterator iterator = runningServices.iterator(); iterator.hasNext() && cleaning; ) {
            ActivityManager.RunningServiceInfo serviceInfo = (ActivityManager.RunningServiceInfo) iterator.next();
            int pid = serviceInfo.pid;
            String packageName = serviceInfo.service.getPackageName();
            if (packageName == null || packageName.length() == 0)
                continue;

            if (safePackages.contains(packageName)) {
                if (!userWhitelist.contains(packageName)) { //安全应用若不在用户白名单中则跳过;
                    continue;
                }
            }

            if (packageManager == null)
                packageManager = service.getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            ProcessInfo processInfo = new ProcessInfo();
            String label = "";
            try {
                label = appInfo.loadLabel(packageManager).toString();
            } catch (Exception ignored) {

            }


            processInfo.setPid(pid);
            processInfo.setLabel(label); //获取标签
            processInfo.setPackageName(packageName);
            if (cleanedLabels.contains(label) && cleanedPids.contains(String.valueOf(pid))) { //标签和Id都已存在时只记录服务。
                serviceItems.add(processInfo);
            } else {

                long pss = ProcessMemoryUtils.getProcessPss(this.service,pid);
                if (pss < 1024) { // 内存过小的进程跳过.
                    continue;
                }
                processInfo.setMemory(pss);
                cleanedPids.add(String.valueOf(pid));
                processInfo.setSystem(systemApps.contains(packageName));

                // 在默认白名单中且不在用户白名单中的应用默认选中;
                if (defaultWhitelist.contains(packageName) && !userWhitelist.contains(packageName))
                    processInfo.setSelected(true);

                cleanedLabels.add(label); //添加容器
                processItems.add(processInfo);
                long time_now = System.currentTimeMillis(); //当前时间
                long time_begin = lastCleanTime;

                if (time_now - time_begin < 25 * 1000) {
                    double m = 0;
                    try {
                        m = ((Double) lastKilledTimes.get(packageName)).doubleValue(); //从hashmap取出此包名最后一次被杀死的时间
                    } catch (Exception ignored) {
                    }
                    double time = m; //最后一次被杀死的时间
                    if (time_now - time < 20 * 1000) {
                    }
                }
                EventBus.getDefault().post(new ModelHolder(processInfo));
            }
        }
    }

    /**
     * 外部停止扫描事件，停止清理.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StopCleanEvent event) {
        if (cleaning) {
            cleaning = false;
        }
    }

    /**
     * 处理清理事件, 处理前等待1.5秒.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScanResult scanResult) {
        SystemClock.sleep(1500);

        if (scanResult.getType() != 3) {
            System.currentTimeMillis();
            final int s = 50;
            String processName;
            final SystemScanner scan = new SystemScanner(service);
            String launcher = scan.getLauncherPackage();
            try {
                handleCleanEvent(scanResult);
                processName = scan.getForegroundPackage();
                if (!processName.equals(launcher)) {
                    processName.equals(StringDecoder.decode(""));
                }
                SystemClock.sleep(s);
            } catch (Exception e) {
            }
        } else {
            handleCleanEvent(scanResult);
        }

    }

    /**
     * 收到后发出MemoryCleanerReady事件.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(MemoryCleanerCheck event) {
        EventBus.getDefault().post(new MemoryCleanerReady());
    }

    /**
     * 扫描进程与服务.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StartMemoryScan event) {
        if (!cleaning) {
            cleaning = true;

            Set<String> defaultWhiteList = getDefaultWhitelist(this.service);
            Set<String> safePackages = getSafePackages(this.service);
            userWhitelist.clear();
            userWhitelist = service.getScannedPackages();
            scanProcesses(defaultWhiteList, safePackages);
            scanServices(defaultWhiteList,safePackages);

            notifyStart();
            EventBus.getDefault().post(new ValueHolder(2));

            cleaning = false;
        }
    }

    /**
     * 记录杀死的时间.
     *
     * @param packageName 包名
     */
    public void recordTime(String packageName) {
        if (lastKilledTimes.containsKey(packageName)) {
            lastKilledTimes.remove(packageName);
        }
        lastKilledTimes.put(packageName, (double) System.currentTimeMillis());
        lastCleanTime = System.currentTimeMillis();
    }

    public void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterBus() {
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
