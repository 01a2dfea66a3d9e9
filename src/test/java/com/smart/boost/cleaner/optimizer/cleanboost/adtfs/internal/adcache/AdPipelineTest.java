/*
 * Tests the ad code on Robolectric. Most tests build an AdKey (network type, format subtype,
 * name), load it through AdLoaderFactory and an AdLoadDispatcher while idling the main looper, and
 * keep the AdItem sent to the listener in loaded. They then attach or show that item and check the
 * views, the pending state, the dismiss and click callbacks, the cache's pending and expiry rules,
 * and the cool-down and back-off that make the dispatcher skip a request. Several tests end by
 * releasing their slot through AdCacheService.releaseAd.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.act.InterstitialActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdItem;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdKey;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoadListener;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.adview.AdLoader;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.provider.AdLoaderFactory;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.render.AdPrefs;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/** Ad slots, from a placement through its loader and the stand-in SDK to the screen. */
@RunWith(RobolectricTestRunner.class)
public class AdPipelineTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both are reset at the start of each load. onItemReady stores the item and onRequestReady
     * sets skipped; onItemFailed is ignored, so a failed load leaves loaded null.
     */
    private AdItem loaded;
    private boolean skipped;

    private static AdKey key(int network, int format, String name) {
        AdKey key = new AdKey();
        key.setType(network);
        key.setSubType(format);
        key.setName(name);
        return key;
    }

    /** Loads a placement the way AdManager.loadNext does: through its loader and AdLoadDispatcher. */
    private void load(int slot, AdKey key) {
        // Each call here gets a fresh dispatcher, so nothing it remembers from an earlier load
        // applies; pass one dispatcher to the other overload when a test needs that memory.
        load(new AdLoadDispatcher(app), slot, key);
    }

    private void load(AdLoadDispatcher dispatcher, int slot, AdKey key) {
        loaded = null;
        skipped = false;
        AdLoader request = AdLoaderFactory.create(key);
        request.setPosition(slot);
        dispatcher.registerListener(key, slot, new AdLoadListener() {
            @Override public void onRequestReady(AdLoader r) { skipped = true; }
            @Override public void onItemReady(AdLoader r, AdItem item) { loaded = item; }
            @Override public void onItemFailed(AdLoader r, AdItem item, String reason) { }
        });
        dispatcher.startLoad(request);
        // Idling runs the queued main-looper tasks, so the listener has fired before load returns;
        // without it, loaded would still be null at the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void slotWithoutPlacementShowsNothing() {
        FrameLayout container = new FrameLayout(app);
        // Nothing was loaded through the helper for slot 46, so showAd returns false and adds no
        // view. loadAdWithListener for 47 with a null listener also returns false.
        AdCacheService.loadAd(46);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdCacheService.showAd(46, container));
        assertEquals(0, container.getChildCount());
        assertFalse(AdCacheService.loadAdWithListener(47, app, null));
        AdCacheService.releaseAd(46);
    }

    @Test
    public void loadedBannerIsPutIntoTheContainer() {
        load(46, key(11, 1, "banner-unit"));
        assertNotNull(loaded);
        assertEquals(46, loaded.getPosition());
        // A newly loaded item is pending until it is attached; attachWithFade clears that, as
        // checked at the end of this test.
        assertTrue(loaded.isPending());

        FrameLayout container = new FrameLayout(app);
        loaded.attachWithFade(46, container);
        assertEquals(1, container.getChildCount());
        // The container gets one wrapper view, and the ad's own view must be the first child of
        // the wrapper's ad_container, compared by identity.
        FrameLayout adContainer = container.getChildAt(0).findViewById(R.id.ad_container);
        assertTrue(adContainer.getChildAt(0) == loaded.getPayload());
        assertFalse(loaded.isPending());
    }

    @Test
    public void interstitialDismissalReachesTheDismissCallback() {
        final int[] dismissals = {0};
        load(47, key(11, 4, "interstitial-unit"));
        AdCacheService.getAdManager().setDismissCallback(47, new AdManager.DismissCallback() {
            @Override public void onDismiss() { dismissals[0]++; }
        });
        loaded.buildContent(47, app);
        // For network 11 with format 4, buildContent alone displays the item as a dialog and
        // clears pending; no dismissal has reached the callback yet.
        assertFalse("display reached AdManager.onAdShown", loaded.isPending());
        assertEquals(0, dismissals[0]);

        // Dismissing the latest dialog and idling the looper brings the callback to exactly 1.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissals[0]);

        AdCacheService.releaseAd(47);
        // After the slot is released, a further onAdDismissed for the same item must not call the
        // callback again, so the count stays 1.
        AdManager.onAdDismissed(loaded);
        assertEquals(1, dismissals[0]);
    }

    @Test
    public void facebookNativeInterstitialOpensAndItsCloseReachesTheDismissCallback() {
        final int[] dismissals = {0};
        load(47, key(2, 3, "fb-unit"));
        AdCacheService.getAdManager().setDismissCallback(47, new AdManager.DismissCallback() {
            @Override public void onDismiss() { dismissals[0]++; }
        });
        loaded.buildContent(47, app);
        // For network 2 with format 3, buildContent starts InterstitialActivity instead of a
        // dialog; the test then builds that activity from the started intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        assertFalse("display reached AdManager.onAdShown", loaded.isPending());
        controller.get().findViewById(R.id.interstitial_close).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // The count is checked only after the activity has run through pause, stop and destroy
        // following the close click.
        assertEquals(1, dismissals[0]);
    }

    @Test
    public void facebookBacksOffAfterError1002AndCoolsDownAfterALoad() {
        AdLoadDispatcher dispatcher = new AdLoadDispatcher(app);
        load(dispatcher, 1, key(2, 3, "fb-unit"));
        assertNotNull(loaded);
        // The same dispatcher loading the same key right after a success gets onRequestReady and
        // no item: the cool-down.
        load(dispatcher, 1, key(2, 3, "fb-unit"));
        assertTrue("cool-down after a load", skipped);
        assertNull(loaded);

        // The back-off is stored through AdPrefs rather than in the dispatcher, so it still
        // applies to the fresh dispatcher that the one-argument load creates.
        AdPrefs.startBackOff(app);
        load(1, key(2, 3, "fb-unit"));
        assertTrue("back-off after error 1002", skipped);
        assertNull(loaded);
    }

    @Test
    public void mopubNativeIsDrawnByItsRenderer() {
        load(14, key(14, 3, "native-unit"));
        FrameLayout container = new FrameLayout(app);
        loaded.attachWithFade(14, container);
        assertNotNull(container.findViewById(R.id.tv_ad_title));
        assertNotNull(container.findViewById(R.id.btn_ad_download));
    }

    @Test
    public void cachedUnusedItemBlocksReload() {
        load(46, key(11, 1, "pending-unit"));
        AdCache cache = new AdCache();
        ArrayList<AdKey> keys = new ArrayList<>(Collections.singletonList(key(11, 1, "pending-unit")));
        cache.addItem(loaded);
        // The cache reports a pending item for these keys while the item has no show time; setting
        // a show time ends that.
        assertTrue(cache.hasPending(keys));
        loaded.setShowTime(System.currentTimeMillis());
        assertFalse(cache.hasPending(keys));
    }

    @Test
    public void expiredItemIsReleasedWhenTheCacheTrims() {
        final int[] clicks = {0};
        load(46, key(2, 1, "fb-banner"));
        AdCacheService.getAdManager().setClickCallback(46, new AdManager.ClickCallback() {
            @Override public void onClick() { clicks[0]++; }
        });
        // loaded long ago, and no cache seconds are set: adding it trims it away as expired
        loaded.setLoadTime(1);
        AdCache cache = new AdCache();
        cache.addItem(loaded);
        // Looking the item up by its info finds nothing after the trim on add.
        assertTrue(cache.getItems(loaded.getInfo()).isEmpty());
        // a released banner is destroyed, so a click on it reports nothing
        ((View) loaded.getPayload()).performClick();
        assertEquals(0, clicks[0]);
        AdCacheService.releaseAd(46);
    }
}
