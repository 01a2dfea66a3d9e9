/*
 * Runs junk scans and deletions in response to EventBus events. getInstance creates one shared
 * instance, which registers itself on the default bus and may post TriggerDue while it is being
 * built. StartJunkScan waits for the service to be ready, then builds and starts a JunkScanner;
 * StopJunkScan cancels that scanner, or posts a fixed set of result events when there is none.
 * TreeCursor and ClearModelHolder events delete the paths carried by a junk node, removing files
 * before their folders. Every tenth deletion posts a LabelHolder for progress. cleanCache,
 * deletedCount and scanner are shared fields that each event rewrites.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.CountHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.LabelHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ScanResult;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.UnitMarker;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ValueHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.AssetConfigStore;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CacheCounter;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.PathRecorder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.StorageCleaner;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.SystemScanner;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.bean.JunkItemNode;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.BaseJunk;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ItemCleaned;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ClearModel;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ClearModelHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.StartJunkScan;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkCleanerReady;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ExpandableContent;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkNameGroup;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.StopJunkScan;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkCleanerCheck;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.TriggerDue;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.ScanResultShown;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.TreeCursor;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class JunkCleaner
{
  private static final String TAG = JunkCleaner.class.getSimpleName();
  private static JunkCleaner instance = null;
  /**
   * deleteEnabled gates only the PathRecorder step in cleanPath; the recursive deletion after that
   * step runs either way.
   */
  public static boolean deleteEnabled = false;
  JunkItemNode rootNode = new JunkItemNode();
  /**
   * Reread from preferences at the start of each cleaning event. When false, cleanPath may record
   * paths; when true, deleteFile records large files that have a known suffix.
   */
  boolean cleanCache = false;
  private boolean cancelled = false;
  /**
   * Counts the files and folders handled so far and drives progress throttling. The TreeCursor
   * handler resets it, but the ClearModelHolder handler does not.
   */
  private int deletedCount = 0;
  /**
   * With 10, a progress event follows the 10th, 20th, 30th deletion, and so on.
   */
  private int batchSize = 10;
  SystemScanner pathResolver = null;
  /**
   * Null when no scan is running; startScanner creates a scanner only while this is null, and
   * ScanResultShown and StopJunkScan set it back to null.
   */
  JunkScanner scanner = null;
  /**
   * Read once here from SystemScanner and passed to every JunkScanner built later.
   */
  List storageRoots;
  private SmartSecurityLocalService service;

  private JunkCleaner(SmartSecurityLocalService service) {
    this.service = service;
    this.pathResolver = new SystemScanner(service);
    this.storageRoots = this.pathResolver.listStorageRoots();
    // The isRegistered check keeps the instance from being subscribed twice.
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);
    SmartApplication application = (SmartApplication)service.getApplication();
    if (application.getGlobalSettingPreference().contains(StringDecoder.decode(""))) {
      // The stored value is parsed as a millisecond timestamp, and a value that is not a number
      // throws out of the constructor. 259200000 ms is 3 × 24 × 3600 × 1000; a trigger stored 80
      // hours ago gives 288000000 ms, which is over the limit, so TriggerDue is posted.
      long lastTrigger = Long.parseLong(application.getGlobalSettingPreference().getString(StringDecoder.decode(""), StringDecoder.decode("")));
      // Re-trigger after three days
      if (System.currentTimeMillis() - lastTrigger > 259200000L) {
        EventBus.getDefault().post(new TriggerDue());
      }
    } else {
      // With no stored value, TriggerDue is posted the first time the instance is built.
      EventBus.getDefault().post(new TriggerDue());
    }
  }

  /**
   * Synchronized, so two StartJunkScan events cannot both create a scanner. The StopJunkScan
   * handler is not synchronized, so it can set cancelled while this method holds the lock and
   * polls every 20 ms.
   */
  private synchronized void startScanner() {
    // Reset first, so a stop from an earlier scan does not end this one.
    this.cancelled = false;
    if (this.scanner == null) {
      SmartApplication app = (SmartApplication)this.service.getApplicationContext();
      // Falls back to an empty set of apks when the application context is null.
      HashSet apkSet;
      if (app == null)
        apkSet = new HashSet();
      else {
        apkSet = app.getObserverApkList();
      }
      // Wait until the service is ready, unless cancelled meanwhile
      while (!this.service.isScanFinished() || !this.service.isEngineActive()) {
        if (this.cancelled) {
          return;
        }
        SystemClock.sleep(20L);
      }
      // The scanner is built and started while holding the AssetConfigStore lock, so other code
      // synchronizing on that lock waits until the config entries have been read.
      synchronized (AssetConfigStore.getInstance().getLock()) {
        this.scanner = new JunkScanner(this.service, this.storageRoots, this.service.getConfigStore().getKeyedEntries(), apkSet, this.service.getPackages(), this.service.getScanResults(), this.service.getConfigStore().getCacheRules(), this.service.getConfigStore().getEntriesByCode());
        this.scanner.startScan();
        return;
      }
    }
  }

  /**
   * Records the path through PathRecorder only on API 14 or later, with cleanCache off,
   * deleteEnabled on, and a non-blank name that exists. After that, if the file still exists, it
   * is deleted recursively. With showProgress set, a LabelHolder follows the first count of an
   * event and every tenth, for example counts 1, 10 and 20.
   */
  private void cleanPath(File file, boolean showProgress) {
    try {
      if (Build.VERSION.SDK_INT >= 14) {
        if (!this.cleanCache) {
          if (deleteEnabled) {
            String fileName = file.getAbsolutePath();
            if ((!TextUtils.isEmpty(fileName)) && (!fileName.trim().equals(StringDecoder.decode("")) && new File(fileName).exists())) {
              fileName.replace(" ", "");
              PathRecorder.record(StringDecoder.decode("") + fileName);
              this.deletedCount += 1;
              if ((showProgress) && ((this.deletedCount % this.batchSize == 0) || (this.deletedCount <= 1))) {
                SystemClock.sleep(20L);
                notifyPathDeleted(fileName);
              }
            }
          }
        }
      }
    }
    catch (Throwable e) {
      // Any error in the recording step is only printed, and deletion still goes ahead below.
      e.printStackTrace();
    }
    if (file.exists())
      cleanDirectory(file, showProgress);
  }

  /**
   * Posts the path as a LabelHolder for progress display; synchronized so that concurrent handlers
   * post one at a time.
   */
  private synchronized void notifyPathDeleted(String p) {
    LabelHolder msg = new LabelHolder(p);
    EventBus.getDefault().post(msg);
  }

  /**
   * Walks the tree breadth-first. Files directly under dir and in each subfolder are deleted as
   * they are found, and folders are queued in dirQueue in the order visited. dirQueue is then
   * walked backwards, and dir itself is deleted last. When dir.listFiles returns null, for a plain
   * file or a folder that cannot be read, dir goes straight to deleteFile. An OutOfMemoryError
   * ends the walk without any report.
   */
  private void cleanDirectory(File dir, boolean showProgress) {
    int i;
    int j;
    LinkedList fileQueue = new LinkedList();
    try {
      File[] subFiles = dir.listFiles();
      File[] childFiles;
      if (subFiles != null) {
        for (i = 0; i < subFiles.length; ++i) {
          if (subFiles[i].isDirectory())
            fileQueue.add(subFiles[i]);
          else {
            deleteFile(subFiles[i], showProgress);
          }
        }
        LinkedList dirQueue = new LinkedList();
        while (!fileQueue.isEmpty()) {

          File currentFile = (File)fileQueue.removeFirst();
          // fileQueue only ever receives directories, so the else branch handles an entry that no
          // longer reports as a directory when it is taken off the queue.
          if (currentFile.isDirectory()) {
            dirQueue.add(currentFile);

            // If listing one folder runs out of memory, its children are skipped and the walk goes
            // on with the rest of the queue.
            try {
              childFiles = currentFile.listFiles();

              if (childFiles != null) {
                for (j = 0; j < childFiles.length; ++j) {
                  if (childFiles[j].isDirectory())
                    fileQueue.add(childFiles[j]);
                  else
                    deleteFile(childFiles[j], showProgress);
                }
              }
            }
            catch (OutOfMemoryError x) {
            }
          }
          else {
            deleteFile(currentFile, showProgress);
          }
        }

        // Directories are removed deepest first, once their files are gone
        for (i = dirQueue.size(); i > 0; --i) {
          // Each folder adds to deletedCount even if its delete fails; with the count at 29 this
          // folder makes 30 and posts progress.
          this.deletedCount += 1;
          ((File)dirQueue.get(i - 1)).delete();
          if ((showProgress) && (this.deletedCount % this.batchSize == 0)) {
            SystemClock.sleep(20L);
            notifyPathDeleted(((File)dirQueue.get(i - 1)).getPath());
          }
        }

        fileQueue.clear();
        dirQueue.clear();

        // dir is deleted only after all its files and subfolders have been attempted.
        dir.delete();
      }
      else {
        deleteFile(dir, showProgress);
      }
    }
    catch (OutOfMemoryError x)
    {
    }
  }

  /**
   * Counts every attempt before deleting. With cleanCache on, a file larger than 512000 bytes (500
   * KiB) is passed to CacheCounter.storeFileEntry if its path has a known suffix and lacks the
   * excluded substring. This happens before delete, while the file's length can still be read.
   * Progress is posted only when the delete succeeds.
   */
  private void deleteFile(File file, boolean showProgress) {
    this.deletedCount += 1;
    if ((this.cleanCache) &&
      (file.length() > 512000L) &&
      (!file.getPath().contains(StringDecoder.decode("")))) {
      boolean isPackage = CacheCounter.hasKnownSuffix(file.getPath());
      if (isPackage) {
        CacheCounter.storeFileEntry(this.service, file.getPath());
      }
    }
    if ((file.delete()) &&
      (showProgress) && (this.deletedCount % this.batchSize == 0)) {
      SystemClock.sleep(20L);
      notifyPathDeleted(file.getPath());
    }
  }

  /**
   * Not synchronized; the service passed on the first call is the one the instance keeps.
   */
  public static JunkCleaner getInstance(SmartSecurityLocalService service)
  {
    if (instance == null) {
      instance = new JunkCleaner(service);
    }

    return instance;
  }

  /**
   * Only the first matching branch runs. Category 4 posts a ScanResult with its count and deletes
   * nothing. Kind 1 on API 22 or lower hands off to StorageCleaner. ClearModel nodes clean their
   * content keys, and category 5 cleans its group members. Kinds 2, 4, 41, 5, 7 and 6 clean their
   * matching path set, and any other node cleans its payload name as a path. At level 1 most
   * branches post each path before cleaning it and show progress.
   */
  @Subscribe
  public final void onEventAsync(TreeCursor event) {
    this.cleanCache = ((SmartApplication)this.service.getApplication()).getGlobalSettingPreference().getBoolean(StringDecoder.decode(""), false);
    Iterator iterator;
    int level = event.getLevel();
    // Reset so that the every-tenth throttling starts fresh for each event.
    this.deletedCount = 0;
    BaseJunk item = event.getNode();
    if (((JunkItem)item.getPayload()).category == 4) {
      EventBus.getDefault().post(new ScanResult(((JunkItem)item.getPayload()).count, 0));
    } else if ((((JunkItem)item.getPayload()).kind == 1) && (Build.VERSION.SDK_INT <= 22)) {
      StorageCleaner.startCleanup(this.service);
      if (level == 1)
        notifyPathDeleted(((JunkItem)item.getPayload()).path);
    } else if ((item instanceof ClearModel)) {
      ClearModel junkNode = (ClearModel)item;
      iterator = ((List<ExpandableContent>) junkNode.getItems()).iterator();
      Iterator pathIterator;
      while (iterator.hasNext()) {
        ExpandableContent content = (ExpandableContent)iterator.next();
        if (content != null) {
          // Grouped entries clean every subKey without progress, at any level.
          if (content.group) {
            pathIterator = ((List<String>) content.subKeys).iterator();
            while (pathIterator.hasNext()) {
              String p = (String)pathIterator.next();
              cleanPath(new File(p), false);
            }
          }
          else if (content.key != null) {
            if (level == 1)
              cleanPath(new File(content.key), true);
            else
              cleanPath(new File(content.key), false);
          }
        }
      }
    } else if (((JunkItem)item.getPayload()).category == 5) {
      iterator = ((List<String>) ((JunkNameGroup)item).getMembers()).iterator();
      while (iterator.hasNext()) {
        String p = (String)iterator.next();
        // Empty member strings are skipped.
        if (!"".equals(p))
          if (level == 1) {
            notifyPathDeleted(p);
            cleanPath(new File(p), true);
          }
          else {
            cleanPath(new File(p), false);
          }
      }
    }
    else if ((((JunkItem)item.getPayload()).kind == 2) && (((JunkItem)item.getPayload()).folderPaths != null)) {
      iterator = ((Set<String>) ((JunkItem)item.getPayload()).folderPaths).iterator();
      while (iterator.hasNext()) {
        String p = (String)iterator.next();
        if (level == 1) {
          notifyPathDeleted(p);
          cleanPath(new File(p), true);
        }
        else {
          cleanPath(new File(p), false);
        }
      }
    } else if ((((JunkItem)item.getPayload()).kind == 4) && (((JunkItem)item.getPayload()).pathSet != null)) {
      iterator = ((Set<String>) ((JunkItem)item.getPayload()).pathSet).iterator();
      while (iterator.hasNext()) {
        String p = (String)iterator.next();
        if (level == 1) {
          notifyPathDeleted(p);
          cleanPath(new File(p), true);
        }
        else {
          cleanPath(new File(p), false);
        }
      }
    } else if ((((JunkItem)item.getPayload()).kind == 41) && (((JunkItem)item.getPayload()).pathSet != null)) {
      iterator = ((Set<String>) ((JunkItem)item.getPayload()).pathSet).iterator();
      while (iterator.hasNext()) {
        String p = (String)iterator.next();
        if (level == 1) {
          notifyPathDeleted(p);
          cleanPath(new File(p), true);
        }
        else {
          cleanPath(new File(p), false);
        }
      }
    } else if ((((JunkItem)item.getPayload()).kind == 5) && (((JunkItem)item.getPayload()).logPaths != null)) {
      iterator = ((Set<String>) ((JunkItem)item.getPayload()).logPaths).iterator();
      while (iterator.hasNext()) {
        String p = (String)iterator.next();
        if (level == 1) {
          notifyPathDeleted(p);
          cleanPath(new File(p), true);
        }
        else {
          cleanPath(new File(p), false);
        }
      }
    } else if ((((JunkItem)item.getPayload()).kind == 7) && (((JunkItem)item.getPayload()).systemCachePaths != null)) {
      iterator = ((Set<String>) ((JunkItem)item.getPayload()).systemCachePaths).iterator();
      while (iterator.hasNext()) {
        String p = (String)iterator.next();
        if (level == 1) {
          notifyPathDeleted(p);
          cleanPath(new File(p), true);
        }
        else {
          cleanPath(new File(p), false);
        }
      }
    } else if ((((JunkItem)item.getPayload()).kind == 6) && (((JunkItem)item.getPayload()).tempPaths != null)) {
      iterator = ((Set<String>) ((JunkItem)item.getPayload()).tempPaths).iterator();
      while (iterator.hasNext()) {
        String p = (String)iterator.next();
        if (level == 1) {
          notifyPathDeleted(p);
          cleanPath(new File(p), true);
        }
        else {
          cleanPath(new File(p), false);
        }
      }
    } else if ((item != null) && (item.getPayload() != null) && (((JunkItem)item.getPayload()).name != null)) {
      if (level == 1) {
        notifyPathDeleted(((JunkItem)item.getPayload()).name);
        cleanPath(new File(((JunkItem)item.getPayload()).name), true);
      }
      else {
        cleanPath(new File(((JunkItem)item.getPayload()).name), true);
      }
    }

    // ItemCleaned follows level-1 cleaning for every category except 4, which posted a ScanResult
    // instead.
    if ((level == 1) && (((JunkItem)item.getPayload()).category != 4)) {
      EventBus.getDefault().post(new ItemCleaned());
    }
  }

  @Subscribe
  public final void onEventAsync(ClearModelHolder target)
  {
    ClearModel junkNode = target.getModel();
    this.cleanCache = ((SmartApplication)this.service.getApplication()).getGlobalSettingPreference().getBoolean(StringDecoder.decode(""), false);
    Iterator pathIterator;
    for (Iterator nodeIterator = ((List<ExpandableContent>) junkNode.getItems()).iterator(); nodeIterator.hasNext(); ) { ExpandableContent content = (ExpandableContent)nodeIterator.next();
      if (content != null) {
        if (content.group) {
          pathIterator = ((List<String>) content.subKeys).iterator();
          while (pathIterator.hasNext()) {
            String p = (String)pathIterator.next();
            cleanPath(new File(p), false);
          }
        }
        else if (content.key != null)
          cleanPath(new File(content.key), false);
      }
    }
  }

  @Subscribe
  public final void onEventAsync(JunkCleanerCheck target) {
    // A JunkCleanerReady reply arrives only if this instance is registered on the bus.
    EventBus.getDefault().post(new JunkCleanerReady());
  }

  @Subscribe
  public final void onEventAsync(ScanResultShown target) {
    // Clearing the scanner lets the next StartJunkScan build a new one.
    this.scanner = null;
  }

  @Subscribe
  public final void onEventAsync(StartJunkScan target) {
    startScanner();
  }

  @Subscribe
  public final void onEventAsync(StopJunkScan target) {
    // Also ends startScanner's wait loop if it is still polling.
    this.cancelled = true;
    if (this.scanner != null)
      this.scanner.cancelScan();
    else {
      // With no scanner to cancel, this fixed sequence of events is posted directly instead.
      EventBus.getDefault().post(new CountHolder(5));
      EventBus.getDefault().post(new CountHolder(3));
      EventBus.getDefault().post(new CountHolder(4));
      EventBus.getDefault().post(new CountHolder(2));
      EventBus.getDefault().post(new UnitMarker());
      EventBus.getDefault().post(new ValueHolder(2));
    }
    this.scanner = null;
  }
}
