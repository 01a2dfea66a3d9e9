/*
 * Maintains package and path whitelists for cleaning, backed by SQLite tables and in-memory sets.
 * getInstance builds the singleton once, or again after unregister, loading built-in package sets
 * and the user's stored choices. Async EventBus handlers then record user ignore and un-ignore
 * choices in userigorelist with states 1 and 2, and add path or package entries to junkwhitelist
 * with types 1 to 3. They also answer StatusCodes requests by posting a ConfigState snapshot. The
 * database and set methods are synchronized on the instance, so handlers running on EventBus
 * background threads take turns with the tables, the shared cursor and the sets.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ConfigState;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.DefaultProtectedPackages;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.ItemInfo;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.StatusCodes;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.TextHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.TextRecord;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.DatabaseManager;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.PackageUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.bean.MemoryCleaner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WhitelistManager {
    private static WhitelistManager instance = null;
    private SQLiteDatabase ignoreDb = null;
    private SQLiteDatabase database = null;
    private Set<String> protectedPackages = new HashSet<String>();
    private Set<String> defaultWhitelist = new HashSet<String>();
    private Set<String> builtinWhitelist = new HashSet<String>();
    // packages marked with state 1 (ignored) and state 2 (removed) in userigorelist
    private Set<String> userIgnored = new HashSet<String>();
    private Set<String> userRemoved = new HashSet<String>();
    /**
     * Static because the dbHelper field initializer reads it, so it must be set before
     * construction, as getInstance does.
     */
    private static Context appContext = null;
    private Cursor cursor = null;
    /**
     * Field initializers run before the constructor body, so the helper gets whatever appContext
     * holds at that moment.
     */
    private com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache.DatabaseManager dbHelper = new com.smart.boost.cleaner.optimizer.cleanboost.fsdri.cache.DatabaseManager(appContext);

    public WhitelistManager() {
        // ignoreDb is opened through the package's own helper, while all reads and writes below
        // use database.
        ignoreDb = dbHelper.openDatabase(StringDecoder.decode(""));
        database = DatabaseManager.getInstance(appContext).getDatabase(StringDecoder.decode(""));
        // Starts from PackageUtils' safe packages and adds the package MemoryCleaner resolves,
        // when there is one.
        builtinWhitelist = PackageUtils.getSafePackages();
        String launcherName = MemoryCleaner.getResolvedPackage(appContext);
        if (launcherName != null) {
            builtinWhitelist.add(launcherName);
        }
        protectedPackages = DefaultProtectedPackages.createPackages();
        defaultWhitelist = PackageUtils.getSystemPackages(appContext);
        // Both user sets come from the database and stay empty if it failed to open.
        userIgnored = queryUserIgnored();
        userRemoved = getIgnoredSet();
    }

    /*
     * interface: get singleton instance of the class ONLY once.
     */
    public synchronized static WhitelistManager getInstance(Context ctx) {
        if (instance == null) {
            appContext = ctx;
            instance = new WhitelistManager();
        }
        return instance;
    }

    /**
     * Keeps the two in-memory sets disjoint: ignoring a package takes it out of userRemoved.
     */
    private synchronized void markIgnored(String pkg) {
        try {
            if (database != null && pkg != null) {
                // mark the package as ignored (state 1)
                String sql = "insert or replace into userigorelist(pkgname,state) values(?,1);commit;";
                database.execSQL(sql, new Object[]{pkg});
                userIgnored.add(pkg);
                userRemoved.remove(pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void addJunkWhitelist(String patch) {
        try {
            if (database != null) {
                // Deleting before inserting leaves a single type-1 row per path, even when the
                // same path is whitelisted repeatedly.
                String sql = "delete from  junkwhitelist where patch=? and type=1;";
                database.execSQL(sql, new Object[]{patch});
                sql = "insert into junkwhitelist(patch,type) values(?,1);commit;";
                database.execSQL(sql, new Object[]{patch});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void addPackageWhitelist(String patch, String pkg, String description) {
        try {
            if (database != null) {
                // Type-2 rows are keyed on both path and package, so the same path can hold
                // entries for several packages.
                String sql = "delete from  junkwhitelist where patch=? and package=? and type=2;";
                database.execSQL(sql, new Object[]{patch, pkg});
                sql = "insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;";
                database.execSQL(sql, new Object[]{patch, pkg, description});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void addDescriptorWhitelist(String patch, String pkg, String description) {
        try {
            if (database != null) {
                String sql = "delete from  junkwhitelist where patch=? and package=? and type=3;";
                database.execSQL(sql, new Object[]{patch, pkg});
                sql = "insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;";
                database.execSQL(sql, new Object[]{patch, pkg, description});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guard avoids a second EventBus registration, which EventBus rejects with an exception.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The mirror of markIgnored: the package moves from userIgnored to userRemoved, and state 2 is
     * stored.
     */
    private synchronized void markUnignored(String packageName) {
        try {
            if (database != null && packageName != null) {
                // mark the package as removed (state 2)
                String sql = "insert or replace into userigorelist(pkgname,state) values(?,2);commit;";
                database.execSQL(sql, new Object[]{packageName});
                userIgnored.remove(packageName);
                userRemoved.add(packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the union of user-ignored, protected and default packages minus the user-removed
     * ones, without removing duplicates. Example: userIgnored {a}, protected {a, b}, default {c},
     * removed {b} gives [a, a, c], because removeAll drops every copy of b.
     */
    public final synchronized List<String> getIgnoredList() {
        List<String> ignoredList = new ArrayList<String>();
        try {
            ignoredList.addAll(userIgnored);
            ignoredList.addAll(protectedPackages);
            ignoredList.addAll(defaultWhitelist);
            ignoredList.removeAll(userRemoved);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ignoredList;
    }

    private synchronized List<String> queryIgnoredPackages() {
        List<String> ignoredPackageList = new ArrayList<String>();
        try {
            if (database == null) {
                return ignoredPackageList;
            }
            // The four query helpers differ only in their decoded SQL and argument, and each
            // collects the first column of every row.
            final Cursor cursor = database.rawQuery(
                    StringDecoder
                            .decode(""),
                    new String[]{StringDecoder
                            .decode("")});
            while (cursor.moveToNext()) {
                ignoredPackageList.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ignoredPackageList;
    }

    private synchronized Set<String> queryUserIgnored() {
        Set<String> ignoredPackages = new HashSet<String>();
        try {
            if (database == null) {
                return ignoredPackages;
            }
            final Cursor cursor = database.rawQuery(
                    StringDecoder
                            .decode(""),
                    new String[]{StringDecoder.decode("")});
            while (cursor.moveToNext()) {
                ignoredPackages.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ignoredPackages;
    }

    final synchronized List<String> queryFromTable() {
        List<String> tableQueryList = new ArrayList<String>();
        try {
            String sql = StringDecoder.decode("");
            if (database != null) {
                // Stores the cursor in the shared field, which is why both methods that use it are
                // synchronized.
                cursor = database.query(sql, new String[]{StringDecoder.decode("")}, StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, null, null, null, null);
                while (cursor.moveToNext()) {
                    // A decoded column name not in the result gives index -1, getString then
                    // throws, and the partial list is returned.
                    tableQueryList.add(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableQueryList;
    }

    public final synchronized List<String> queryColumn() {
        List<String> columnsQueryList = new ArrayList<String>();
        try {
            if (database != null) {
                cursor = database.rawQuery(StringDecoder.decode(""),
                        null);
                while (cursor.moveToNext()) {
                    columnsQueryList.add(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return columnsQueryList;
    }

    private synchronized List<String> queryIgnoredList() {
        List<String> ignoredList = new ArrayList<String>();
        try {
            if (database == null) {
                return ignoredList;
            }
            final Cursor cursor = database.rawQuery(
                    StringDecoder.decode(""),
                    new String[]{StringDecoder.decode("")});
            while (cursor.moveToNext()) {
                ignoredList.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ignoredList;
    }

    /**
     * Public, and also used by the constructor to seed userRemoved.
     */
    public final synchronized Set<String> getIgnoredSet() {
        Set<String> ignoredList = new HashSet<String>();
        try {
            if (database == null) {
                return ignoredList;
            }
            final Cursor cursor = database.rawQuery(
                    StringDecoder.decode(""),
                    new String[]{StringDecoder.decode("")});
            while (cursor.moveToNext()) {
                ignoredList.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ignoredList;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final TextRecord ignoreItem) {
        try {
            // A TextRecord moves its package to state 2, and any exception is silently ignored.
            markUnignored(ignoreItem.getText());
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final StatusCodes request) {
        // Reads the static counter on StatusCodes rather than the event itself, and checks both
        // values independently, so the snapshot's third list depends on which one matches.
        if (StatusCodes.getCounter() == StatusCodes.STATUS_ONE) {
            EventBus.getDefault().post(new ConfigState(getIgnoredList(), defaultWhitelist, queryIgnoredList(), ConfigState.STATE_ONE));
        }
        if (StatusCodes.getCounter() == StatusCodes.STATUS_TWO) {
            EventBus.getDefault().post(new ConfigState(getIgnoredList(), defaultWhitelist, queryIgnoredPackages(), ConfigState.STATE_TWO));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final ItemInfo itemInfo) {
        // Junk-kind entries are written only when ignoreDb opened, although the row itself goes to
        // database.
        if (ItemInfo.KIND_JUNK == itemInfo.getKind()) {
            if (ignoreDb != null) {
                addJunkWhitelist(itemInfo.getName());
            }
        }
        if (ItemInfo.KIND_PACKAGE == itemInfo.getKind()) {
            // The item's name becomes the path, its path the package, and its url the description.
            addPackageWhitelist(itemInfo.getName(), itemInfo.getPath(), itemInfo.getUrl());
        }
        if (ItemInfo.KIND_DESCRIPTOR == itemInfo.getKind()) {
            addDescriptorWhitelist(itemInfo.getName(), itemInfo.getPath(), itemInfo.getUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final TextHolder ignoreItem) {
        try {
            // A TextHolder marks its package ignored with state 1, and any exception is silently
            // ignored.
            markIgnored(ignoreItem.getText());
        } catch (Exception e) {
        }
    }

    public void unregister() {
        // Clears the singleton before unregistering, so the next getInstance builds a fresh
        // manager with the context it is given.
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
