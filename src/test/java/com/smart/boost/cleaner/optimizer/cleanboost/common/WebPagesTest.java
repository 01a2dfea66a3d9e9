/*
 * Robolectric tests of the two web screens through ShadowWebView. SBNewsContentActivity loads the
 * address from its extra and shows a progress bar until progress reaches 100. A load error hides
 * the page and shows a label that reloads it when tapped, and the title bar closes the screen.
 * WebActivity, given an address it does not recognise, loads nothing, hides its settings button
 * and closes on back.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.smart.boost.cleaner.optimizer.cleanboost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void newsPageLoadsItsAddressShowsProgressAndError() {
        // the extra's key is hidden (""), so the address is put under ""
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SBNewsContentActivity.class)
                .putExtra(StringDecoder.decode(""), "http://news.example.com/a");
        // setup() runs the whole lifecycle, so the load has been requested by the time the shadow
        // is read.
        SBNewsContentActivity activity = Robolectric.buildActivity(SBNewsContentActivity.class, intent).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView shadowPage = shadowOf(page);
        assertEquals("http://news.example.com/a", shadowPage.getLastLoadedUrl());

        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.pb);
        // The callbacks are called directly on the clients the activity installed: 40 shows the
        // bar at 40, and 100 hides it.
        shadowPage.getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowPage.getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());

        View label = activity.findViewById(R.id.content_label);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; any error here swaps the page for the label.
        shadowPage.getWebViewClient().onReceivedError(page, -2, "host lookup", "http://news.example.com/a");
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, label.getVisibility());
        // One tap gives exactly one reload and makes the page visible again.
        label.performClick();
        assertEquals(1, shadowPage.getReloadInvocations());
        assertEquals(View.VISIBLE, page.getVisibility());

        activity.findViewById(R.id.ll_title).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageOpensAndGoesBack() {
        // both pages it knows are hidden (""), so no address matches and nothing is loaded
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(StringDecoder.decode(""), "http://example.com/privacy");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // A null last URL means loadUrl was never called on this view.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wb_privacy)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.ib_setting).getVisibility());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
