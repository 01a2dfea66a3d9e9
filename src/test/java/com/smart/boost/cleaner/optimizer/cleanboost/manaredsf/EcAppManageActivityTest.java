/*
 * Drives the app manager screen under Robolectric against a shadow package manager seeded with two
 * ordinary apps and one flagged as system. Each test builds the activity, then awaitList polls the
 * user list view until the loading thread has handed it an adapter. names then pulls the package
 * names out of that adapter, and count reads the shown total. The first test switches between the
 * user and system tabs on one adapter. The second presses a row's uninstall button, removes the
 * package from the shadow, cycles the activity through stop and restart, and waits for a
 * replacement adapter.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.manaredsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** App manager: the user/system tabs list the installed apps with their count; uninstall, then the list is read again. */
@RunWith(RobolectricTestRunner.class)
public class EcAppManageActivityTest {
    /**
     * Shadow of the application's package manager, set before each test; install and the uninstall
     * test both write to it.
     */
    private ShadowPackageManager packages;

    @Before
    public void installApps() {
        // Taken from the application's own PackageManager, so the activity, which reads that same
        // manager, sees the seeded packages.
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        install("com.example.notes", "Notes", 0);
        install("com.example.game", "Game", 0);
        // Only this entry carries FLAG_SYSTEM; the two entries with flags 0 are the ones expected
        // on the user tab.
        install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
    }

    private void install(String name, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // Every entry gets the same install time, and nonLocalizedLabel gives it a label without
        // any resources.
        info.firstInstallTime = 1_600_000_000_000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        packages.installPackage(info);
    }

    /** waits for the loading thread and the list it hands to the screen */
    private static ListAdapter awaitList(EcAppManageActivity activity, ListAdapter old) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.user_listview);
        // Stops once an adapter is set and differs from old, or after 100 rounds of 50 ms (about 5
        // seconds). Passing null accepts the first adapter, and passing the previous one waits for
        // a replacement; on timeout the result may still be null or the old adapter.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter() == old); i++) {
            Thread.sleep(50);
            // The sleep gives the background thread time to finish; idling the main looper then
            // runs whatever it posted to hand its list to the screen.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter();
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items that are not AppInfo are skipped, so the result can be shorter than getCount.
            if (adapter.getItem(i) instanceof AppInfo) {
                names.add(((AppInfo) adapter.getItem(i)).getPackageName());
            }
        }
        return names;
    }

    private static String count(EcAppManageActivity activity) {
        return ((TextView) activity.findViewById(R.id.app_count)).getText().toString();
    }

    @Test
    public void tabsListUserAndSystemAppsWithTheirCount() throws Exception {
        EcAppManageActivity activity = Robolectric.buildActivity(EcAppManageActivity.class).setup().get();
        ListAdapter adapter = awaitList(activity, null);

        List<String> user = names(adapter);
        assertTrue(user.contains("com.example.notes"));
        assertTrue(user.contains("com.example.game"));
        assertFalse(user.contains("com.android.phone"));
        // The test's own package must never show up among the user apps.
        assertFalse("own package is left out", user.contains(activity.getPackageName()));
        // The count text must equal the number of AppInfo rows, not the adapter's full item count.
        assertEquals(String.valueOf(user.size()), count(activity));
        assertTrue(activity.findViewById(R.id.user_app_btn).isSelected());

        activity.findViewById(R.id.system_app_btn).performClick();
        // The same adapter object is read after the click, so the tab switch is expected to change
        // its content in place rather than set a new adapter.
        List<String> system = names(adapter);
        assertTrue(system.contains("com.android.phone"));
        assertFalse(system.contains("com.example.notes"));
        assertEquals(String.valueOf(system.size()), count(activity));
        assertTrue(activity.findViewById(R.id.system_app_btn).isSelected());
        assertFalse(activity.findViewById(R.id.user_app_btn).isSelected());

        activity.findViewById(R.id.user_app_btn).performClick();
        // Switching back must give the same names in the same order.
        assertEquals(user, names(adapter));
    }

    @Test
    public void uninstallFiresIntentAndListIsReadAgainOnReturn() throws Exception {
        ActivityController<EcAppManageActivity> controller = Robolectric.buildActivity(EcAppManageActivity.class).setup();
        EcAppManageActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.user_listview);
        ListAdapter adapter = awaitList(activity, null);
        // Converts an index among app rows into an adapter position by adding the number of
        // non-AppInfo items. This assumes those items come first: with one extra item and the game
        // at app index 1, the position is 2.
        int position = names(adapter).indexOf("com.example.game") + (adapter.getCount() - names(adapter).size());

        // A fresh row view is built for that position and its uninstall control clicked.
        adapter.getView(position, null, list).findViewById(R.id.app_uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        // The intent's data is the bare package name.
        assertEquals("com.example.game", uninstall.getData().toString());

        // Starting the intent changes nothing in the shadow, so the package is removed by hand.
        packages.removePackage("com.example.game");
        // Walking the activity back to resumed is what must trigger the reload; awaitList is given
        // the old adapter so that it waits for a new one.
        controller.pause().stop().restart().start().resume();
        adapter = awaitList(activity, adapter);

        List<String> user = names(adapter);
        assertFalse(user.contains("com.example.game"));
        assertTrue(user.contains("com.example.notes"));
        assertEquals(String.valueOf(user.size()), count(activity));
    }
}
