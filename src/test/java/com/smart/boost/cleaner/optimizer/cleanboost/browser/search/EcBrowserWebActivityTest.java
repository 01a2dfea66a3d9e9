/*
 * Robolectric tests of the web screen and of the clean animation that follows it. Each test opens
 * the screen through the same static visit call that the navigation screen uses, then reaches the
 * platform WebView inside the screen's X5WebView. Through Robolectric's ShadowWebView the tests
 * drive loads, page callbacks, history, downloads, and auth and certificate requests. The screen's
 * buttons are checked against the WebView calls they make, the bookmark store and the activities
 * they start. The clean flow is followed into EcClearAnimationActivity, which returns to
 * navigation after its animation unless it is left first.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.X5helper.X5WebView;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.bookmark.BookmarkStore;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation.EcBrowserNavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EcBrowserWebActivityTest {

    private ActivityController<EcBrowserWebActivity> controller;
    private EcBrowserWebActivity activity;
    private WebView page;
    private ShadowWebView shadowPage;

    @Before
    public void openAddress() {
        // what nav's search bar and quick links do for an address
        Activity from = Robolectric.buildActivity(Activity.class).get();
        // visit builds the start intent, and the test replays that exact intent so the screen sees
        // the same extras as a real start.
        EcBrowserWebActivity.visit(from, "www.example.com");
        Intent visit = shadowOf(from).getNextStartedActivity();
        controller = Robolectric.buildActivity(EcBrowserWebActivity.class, visit).setup();
        activity = controller.get();
        // The X5WebView wraps a platform WebView, reached through getView, whose shadow records
        // loads and keeps the screen's clients.
        page = (WebView) ((X5WebView) activity.findViewById(R.id.webView)).getView();
        shadowPage = shadowOf(page);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int imageRes(int id) {
        // Gives the resource id that an image view's drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void typeAndDone(String text) {
        EditText edit = (EditText) activity.findViewById(R.id.browser_safe_search_etv);
        edit.setText(text);
        // Done on the search field is how the screen takes input, for addresses and searches
        // alike.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void loadsTheAddressAndFollowsPageEvents() {
        // The address from the intent is loaded exactly as given, with no scheme added.
        assertEquals("www.example.com", shadowPage.getLastLoadedUrl());

        // Runs the client callbacks of a successful page load and lets history report that it can
        // go back.
        shadowPage.performSuccessfulPageLoadClientCallbacks();
        shadowPage.setCanGoBack(true);
        typeAndDone("news.example.org");
        assertEquals("news.example.org", shadowPage.getLastLoadedUrl());
        // Two seconds of main-looper time let the screen's posted and delayed updates run before
        // its state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // page finished: refresh instead of stop, back enabled, progress done and hidden
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browser_search_refresh_img).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.browser_search_close_img).getVisibility());
        assertEquals(R.mipmap.browse_search_back_click, imageRes(R.id.browse_back_img));
        assertEquals(View.GONE, activity.findViewById(R.id.browser_progress_bar).getVisibility());

        // A received page title replaces the address shown in the URL bar.
        shadowPage.getWebChromeClient().onReceivedTitle(page, "Example News");
        assertEquals("Example News", ((TextView) activity.findViewById(R.id.browser_url_editView)).getText().toString());

        // A new page start swaps the refresh button back for the close button.
        shadowPage.getWebViewClient().onPageStarted(page, "news.example.org/a", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browser_search_close_img).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.browser_search_refresh_img).getVisibility());
    }

    @Test
    public void webViewMadeInCodeReportsPageEventsAndRunsScripts() {
        // A WebView built in code gets the same setup, with JavaScript on and a client that
        // updates this screen when its page finishes.
        WebView made = (WebView) new X5WebView(activity).getView();
        assertTrue(made.getSettings().getJavaScriptEnabled());
        shadowOf(made).getWebViewClient().onPageFinished(made, "www.example.com/made");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browser_search_refresh_img).getVisibility());
    }

    @Test
    public void authAndCertificateRequestsAreAnswered() {
        // A one-element array serves as a counter that the anonymous handlers can increment.
        final int[] cancelled = {0};
        // Both requests are answered by cancelling, so the auth handler and the certificate
        // handler each count once, for a total of 2.
        shadowPage.getWebViewClient().onReceivedHttpAuthRequest(page, new HttpAuthHandler() {
            @Override
            public void cancel() {
                cancelled[0]++;
            }
        }, "www.example.com", "members");
        // Both validity dates are the epoch, so the certificate has already expired, matching the
        // SSL_EXPIRED error.
        SslCertificate certificate = new SslCertificate("www.example.com", "Example CA", new Date(0), new Date(0));
        shadowPage.getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0]++;
            }
        }, new SslError(SslError.SSL_EXPIRED, certificate, "https://www.example.com"));
        assertEquals(2, cancelled[0]);
    }

    @Test
    public void downloadOfANonWebAddressIsSkipped() {
        // a web address goes on to the download folder, whose name is hidden, so the download manager refuses it
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
        // A data: address is not a web address, so no request reaches the download manager.
        shadowPage.getDownloadListener().onDownloadStart("data:text/plain,hello", "", "", "text/plain", 5);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void newIntentLoadsItsOwnAddress() {
        EcBrowserWebActivity.visit(activity, "second.example.com");
        // newIntent delivers a second visit to the running screen, which loads the new address
        // into the same WebView.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals("second.example.com", shadowPage.getLastLoadedUrl());
    }

    @Test
    public void searchLoadsTheTemplateFilledWithTheQuery() {
        // the template and its placeholders are hidden (all ""), so the filled template is the encoded query itself
        typeAndDone("cheap flights");
        // The query is URL-encoded, so its space becomes %20.
        assertEquals("cheap%20flights", shadowPage.getLastLoadedUrl());
        assertEquals("cheap flights", ((TextView) activity.findViewById(R.id.browser_url_editView)).getText().toString());
        // After the search the search layout is hidden, and the URL bar shows the plain query
        // rather than the encoded one.
        assertEquals(View.GONE, activity.findViewById(R.id.browser_safe_search_layout).getVisibility());
    }

    @Test
    public void navigationButtonsDriveTheWebView() {
        // Two history entries give back and forward something to act on; only the call count of
        // each button is checked, not the page reached.
        shadowPage.pushEntryToHistory("www.example.com");
        shadowPage.pushEntryToHistory("www.example.com/next");
        click(R.id.browse_back_llyt);
        assertEquals(1, shadowPage.getGoBackInvocations());
        click(R.id.browse_forward_llyt);
        assertEquals(1, shadowPage.getGoForwardInvocations());

        // A finished page shows the refresh button, which reloads the current address; the close
        // button is then clicked without a check on its effect.
        shadowPage.getWebViewClient().onPageFinished(page, "www.example.com/next");
        click(R.id.browser_search_refresh_img);
        assertEquals("www.example.com/next", shadowPage.getLastLoadedUrl());
        click(R.id.browser_search_close_img);

        // Home starts the navigation screen and finishes this one.
        click(R.id.browse_home_llyt);
        assertEquals(EcBrowserNavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookmarkButtonAddsThenRemovesThePage() {
        // The first click bookmarks the current address and sets the pressed icon, and the second
        // click removes it and restores the normal icon.
        click(R.id.browse_add_bookmarks_llyt);
        assertTrue(BookmarkStore.hasBookmark("www.example.com"));
        assertEquals(R.mipmap.browse_search_bookmarks_press, imageRes(R.id.browse_add_bookmarks_img));

        click(R.id.browse_add_bookmarks_llyt);
        assertFalse(BookmarkStore.hasBookmark("www.example.com"));
        assertEquals(R.mipmap.browse_search_bookmarks_normal, imageRes(R.id.browse_add_bookmarks_img));
    }

    @Test
    public void cleanClearsCacheAndHistoryThenAnimatesBackToNavigation() {
        // Cleaning clears the cache, disk files included, and the history, then finishes the
        // screen and starts the clear animation.
        click(R.id.browse_clean_llyt);
        assertTrue(shadowPage.wasClearCacheCalled());
        assertTrue(shadowPage.didClearCacheIncludeDiskFiles());
        assertTrue(shadowPage.wasClearHistoryCalled());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcClearAnimationActivity.class.getName(), next.getComponent().getClassName());

        // The animation screen is built from the intent that the web screen sent.
        EcClearAnimationActivity clear = Robolectric.buildActivity(EcClearAnimationActivity.class, next).setup().get();
        // After 100 ms the particle layer has been added to the content view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the particles are drawn in a layer over the content
        assertEquals(2, ((android.view.ViewGroup) clear.findViewById(android.R.id.content)).getChildCount());
        // Three seconds cover the whole animation, after which the screen starts navigation and
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(EcBrowserNavigationActivity.class.getName(),
                shadowOf(clear).getNextStartedActivity().getComponent().getClassName());
        assertTrue(clear.isFinishing());
    }

    @Test
    public void leavingTheCleanAnimationOpensNothing() {
        // left while the emitter moves, then while the last burst shows
        for (long leaveAt : new long[] {100, 1500}) {
            // A fresh animation screen is built for each leave time, so each case starts from the
            // beginning.
            ActivityController<EcClearAnimationActivity> clear = Robolectric.buildActivity(EcClearAnimationActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(leaveAt));
            // Back is pressed and the screen is then taken through pause, stop and destroy;
            // anything still pending must not open navigation during the remaining time.
            clear.get().onBackPressed();
            clear.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Nothing was started after leaving at either moment.
            assertNull(shadowOf(clear.get()).getNextStartedActivity());
        }
    }
}
