/*
 * Robolectric tests of the result screens built on BaseFinishActivity, the boost service
 * SBBoostService, the boot receiver SBBootReceiver and the scan service SmartSecurityLocalService.
 * Result screens are brought up through their whole lifecycle by finish(), and cards() reads their
 * suggestion cards back as titles. The service tests share process-wide state: the default
 * EventBus and the application's registered receivers. So every test that creates a boost service
 * unregisters it in a finally block, and waitFor polls, idling the main looper, for work that
 * completes later. SmartApplication.serviceFlag is static, and the boot test reads it after each
 * onReceive.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.DeviceSettings;
import com.smart.boost.cleaner.optimizer.cleanboost.common.bean.ListItemBean;
import com.smart.boost.cleaner.optimizer.cleanboost.common.event.FlagHolder;
import com.smart.boost.cleaner.optimizer.cleanboost.junkclean.EcJCActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.MainActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;
import com.smart.boost.cleaner.optimizer.cleanboost.memboost.SmartPBActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.outer.EcOutCleanFinishActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The result screens; the boost service and its notification switch, boot, the scan engine service. */
@RunWith(RobolectricTestRunner.class)
public class FinishAndServicesTest {
    /**
     * The Robolectric application context, used for string resources, the package name,
     * DeviceSettings and as the context handed to receivers.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create through visible, so items and resultList are filled when this returns;
     * the intent carries the extras the screen reads.
     */
    private static BaseFinishActivity finish(Class<? extends BaseFinishActivity> type, Intent extras) {
        return Robolectric.buildActivity(type, extras).setup().get();
    }

    /**
     * Turns the screen's items into their titles in list order, so a screen's cards can be
     * compared as a list of strings; no items gives an empty list.
     */
    private static List<String> cards(BaseFinishActivity screen) {
        List<String> links = new ArrayList<>();
        for (ListItemBean item : screen.items) {
            links.add(item.getTitle());
        }
        return links;
    }

    @Test
    public void resultScreenHidesTheCardOfTheFeatureYouCameFrom() {
        String junk = app.getString(R.string.junk_clean);
        String boost = app.getString(R.string.scan_finish_item_name_boost);
        // The extra names the screen the user came from by its simple class name; coming from junk
        // clean drops the junk-clean card and leaves only the boost card.
        Intent fromJunk = new Intent().putExtra(StringDecoder.decode(""), EcJCActivity.class.getSimpleName());
        assertEquals(List.of(boost), cards(finish(SBQuickFinishActivity.class, fromJunk)));
        Intent fromBoost = new Intent().putExtra(StringDecoder.decode(""), SmartPBActivity.class.getSimpleName());
        assertEquals(List.of(junk), cards(finish(SBQuickFinishActivity.class, fromBoost)));
        // With no source extra no card is filtered out, so both cards appear.
        assertEquals(2, cards(finish(SBQuickFinishActivity.class, new Intent())).size());
    }

    @Test
    public void resultScreenShowsItsHeaderAndItsCardsAndBackOpenHome() {
        // The out-clean finish screen takes a size string in its extra and shows it in the list's
        // header row.
        BaseFinishActivity screen = finish(EcOutCleanFinishActivity.class,
                new Intent().putExtra(StringDecoder.decode(""), "123 MB"));
        assertEquals(screen.getString(R.string.outclean), ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        // Row 0 of the adapter is the header, built here without a recycled view.
        View header = screen.resultList.getAdapter().getView(0, null, screen.resultList);
        assertEquals("123 MB", ((TextView) header.findViewById(R.id.size)).getText().toString());

        // The listeners are called directly; the first card opens junk clean and the second the
        // boost screen, each read in turn from the shadow's queue of started activities.
        screen.items.get(0).getClickListener().onClick(null);
        assertEquals(EcJCActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.items.get(1).getClickListener().onClick(null);
        assertEquals(SmartPBActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Return opens MainActivity with CLEAR_TOP, so an existing home screen is brought forward
        // rather than stacked, and finishes this screen.
        screen.findViewById(R.id.tv_return).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());

        // A true boolean extra puts the screen in its just-cleaned state: the header row shows the
        // tip text and hides the size row.
        BaseFinishActivity cleaned = finish(SBQuickFinishActivity.class,
                new Intent().putExtra(StringDecoder.decode(""), true));
        View tip = cleaned.resultList.getAdapter().getView(0, null, cleaned.resultList);
        assertEquals(cleaned.getString(R.string.justcleaned_tip),
                ((TextView) tip.findViewById(R.id.clean_compelete_tip)).getText().toString());
        assertEquals(View.GONE, tip.findViewById(R.id.ll_clean_size).getVisibility());
    }

    /**
     * Checks up to 100 times, 20 ms apart, idling the main looper between checks so posted
     * callbacks run; after about 2 s the final assertion fails. If the condition turns true on the
     * third call, the loop ends after two sleeps.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Builds the FlagHolder event the boost service reacts to, carrying on or off.
     */
    private static FlagHolder flag(boolean on) {
        FlagHolder holder = new FlagHolder();
        holder.setFlag(on);
        return holder;
    }

    @Test
    public void boostServiceRegistersAndTurnsTheNotificationBarOnAndOff() throws Exception {
        // the controller is one per process: a stopped service lets go of the one an earlier test's service made
        ServiceController<SBBoostService> earlier = Robolectric.buildService(SBBoostService.class).create();
        try {
            earlier.destroy();
        } catch (NullPointerException hidden) {
            // the notification manager's name is hidden: cancelling the notification stops the destroy there
        }
        // Because the destroy can stop early, the earlier instance is unregistered here so it does
        // not also handle the flag events posted below.
        EventBus.getDefault().unregister(earlier.get());
        SBBoostService service = Robolectric.buildService(SBBoostService.class).create().get();
        try {
            assertTrue(EventBus.getDefault().isRegistered(service));
            // The new service has registered at least one receiver whose filter takes the app's
            // package name as an action.
            assertTrue(closeReceivers() > 0);

            // Posting true turns the boost-notification setting on, and false turns it off; each
            // change is awaited with waitFor rather than asserted at once.
            EventBus.getDefault().post(flag(true));
            waitFor(() -> DeviceSettings.isBoostNotificationEnabled(app));
            EventBus.getDefault().post(flag(false));
            waitFor(() -> !DeviceSettings.isBoostNotificationEnabled(app));
        } finally {
            // Runs even when an assertion fails, so later tests do not find this service on the
            // default EventBus.
            EventBus.getDefault().unregister(service);
        }
    }

    /**
     * Counts registrations, not distinct receivers: each registered receiver whose filter has an
     * action equal to the package name adds one.
     */
    private int closeReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            count += wrapper.getIntentFilter().hasAction(app.getPackageName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void boostServiceStartedAgainRegistersItsNotificationReceiverAgain() {
        ServiceController<SBBoostService> first = Robolectric.buildService(SBBoostService.class).create();
        SBBoostService second = null;
        try {
            try {
                first.destroy();
            } catch (NullPointerException hidden) {
                // the notification manager's name is hidden: cancelling the notification stops the destroy there
            }
            // The baseline is taken after the first instance is destroyed, so only the second
            // create should change it.
            int before = closeReceivers();
            second = Robolectric.buildService(SBBoostService.class).create().get();
            // A second create adds exactly one such receiver: a baseline of 2 must become 3.
            assertEquals(before + 1, closeReceivers());
        } finally {
            EventBus.getDefault().unregister(first.get());
            // second stays null when its create threw before assignment.
            if (second != null) EventBus.getDefault().unregister(second);
        }
    }

    @Test
    public void bootReceiverStartsTheBoostServiceWithItsFlag() {
        // A system boot broadcast sets serviceFlag to 2 and starts SBBoostService.
        new SBBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, SmartApplication.serviceFlag);
        assertEquals(SBBoostService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The app's own boot action goes down a different path, setting the flag to 3.
        new SBBootReceiver().onReceive(app, new Intent(EventKeys.ACTION_BOOT));
        assertEquals(3, SmartApplication.serviceFlag);
    }

    @Test
    public void scanServiceMapsTheInstalledAppsAndItsPackageReceiverUpdatesTheMap() throws Exception {
        // startCommand puts the service in the foreground with a notification; the scan itself
        // finishes later, hence waitFor on isScanFinished.
        SmartSecurityLocalService service = Robolectric.buildService(SmartSecurityLocalService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        waitFor(() -> service.isScanFinished());
        Map map = service.getScanResults();
        // The results are keyed by installed package, so this app's own package must be present.
        assertTrue(map.containsKey(app.getPackageName()));

        PackageInstallOrRemovedReceiver receiver = null;
        // Finds the PackageInstallOrRemovedReceiver the service registered; if several were
        // registered, the last one found is used.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver registered = wrapper.getBroadcastReceiver();
            if (registered instanceof PackageInstallOrRemovedReceiver) {
                receiver = (PackageInstallOrRemovedReceiver) registered;
            }
        }
        assertNotNull(receiver);
        // The receiver keeps a reference to the service that registered it.
        assertSame(service, receiver.smartService);
        // the actions and the separator are hidden (all ""): both branches run and the split takes one character
        map.put("a", "old");
        receiver.onReceive(app, new Intent(StringDecoder.decode("")).setData(Uri.parse("package:x")));
        // The entry put into the returned map is changed by the receiver, so the test sees the
        // service's live map rather than a snapshot.
        assertEquals("", map.get("a"));
        assertFalse(map.containsValue("old"));
    }
}
