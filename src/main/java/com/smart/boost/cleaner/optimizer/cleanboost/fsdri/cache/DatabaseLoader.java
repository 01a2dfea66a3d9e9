/*
 * Keeps one shared loader that fills an AssetConfigStore on a background thread as soon as the
 * loader is created. The loaded flag and the application's DB-loading-finished flag both start
 * false. Both turn true only after load returns without throwing. Callers check isLoaded, or the
 * application flag, before they read from getLoader.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.AssetConfigStore;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

public final class DatabaseLoader {
  private boolean loaded;
  private SmartSecurityLocalService service;
  private AssetConfigStore loader;
  private static DatabaseLoader instance = null;
  private SmartApplication application;

  private DatabaseLoader(SmartSecurityLocalService service) {
    this.loaded = true;
    this.service = null;
    this.application = null;

    this.service = service;
    this.application = ((SmartApplication)service.getApplication());
    this.loaded = false;
    this.application.setDBLoadingFinished(false);
    this.loader = new AssetConfigStore();
    // The constructor returns at once, and LoaderTask fills the store afterwards on its own
    // thread.
    new Thread(new LoaderTask(this)).start();
  }

  private void loadDatabases() {
    // Any exception from load is swallowed here, so loaded and the application flag both stay
    // false.
    try {
      this.loaded = false;
      this.loader.load(this.service);
      this.loaded = true;
      this.application.setDBLoadingFinished(true);
    } catch (Exception e1) {
    }
  }

  /**
   * Creates the instance on the first call only; the service passed to any later call is ignored.
   */
  public static DatabaseLoader getInstance(SmartSecurityLocalService service) {
    DatabaseLoader db;
    if (instance != null) {
      db = instance;
    } else{
      db = new DatabaseLoader(service);
      instance = db;
    }
    return db;
  }

  public final AssetConfigStore getLoader() {
    return this.loader;
  }

  public final boolean isLoaded() {
    return this.loaded;
  }

  final class LoaderTask implements Runnable {
    final DatabaseLoader owner;

    LoaderTask(DatabaseLoader owner) {
      this.owner = owner;
    }

    @Override
    public final void run() {
      this.owner.loadDatabases();
    }
  }
}
