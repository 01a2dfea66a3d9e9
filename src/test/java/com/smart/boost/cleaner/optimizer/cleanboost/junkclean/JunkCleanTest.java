package com.smart.boost.cleaner.optimizer.cleanboost.junkclean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.smart.boost.cleaner.optimizer.cleanboost.common.SmartSecurityLocalService;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.BaseJunk;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkMergeGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    @Test
    public void scan() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        write(new File(root, "Download/old.apk"), 3000);
        new File(root, "emptydir").mkdirs();
        write(new File(root, "notes/a.txt"), 1500);
        ActivityController<EcJCActivity> c = Robolectric.buildActivity(EcJCActivity.class);
        try {
            c.setup();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Robolectric.buildService(SmartSecurityLocalService.class).create();
            Method m = EcJCActivity.class.getDeclaredMethod("startScan", boolean[].class);
            m.setAccessible(true);
            m.invoke(c.get(), (Object) null);
        }
        long end = System.currentTimeMillis() + 30000;
        while (!JunkCleanState.ready && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        EcJCActivity a = c.get();
        for (int i = 0; i < a.junkGroups.size(); i++) {
            JunkMergeGroup g = (JunkMergeGroup) a.junkGroups.get(i);
            System.out.println("group " + i + " " + g.children.size());
            for (BaseJunk j : g.children) {
                System.out.println("   " + j.getClass().getSimpleName() + " " + j.getPayload());
                JunkItem it = (JunkItem) j.getPayload();
                System.out.println("   " + it.kind + " " + it.category + " " + it.size + " " + it.path + " " + it.name + " " + it.pathSet+ " " + it.packageSet+ " " + it.keySet+" "+it.ignoredPaths);
            }
        }
        System.out.println("ready " + JunkCleanState.ready + " total " + a.totalSize);
        assertTrue(JunkCleanState.ready);
    }

    private static void write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }
}
