/*
 * Robolectric tests of the bookmark store and its list screen. The store is checked directly for
 * adding, finding and removing entries by address. The list screen is then laid out by hand so
 * that its RecyclerView creates rows. Clicking a row opens a dialog whose buttons either open the
 * address in the web screen or remove the bookmark.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.search.EcBrowserWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @Test
    public void storeAddsFindsAndRemovesByAddress() {
        assertFalse(BookmarkStore.hasBookmark("http://a.example.com"));
        BookmarkStore.addBookmark("A", "http://a.example.com", false);
        BookmarkStore.addBookmark("B", "http://b.example.com", false);
        assertTrue(BookmarkStore.hasBookmark("http://a.example.com"));
        // hasBookmark matches on the address, so looking up a title finds nothing.
        assertFalse(BookmarkStore.hasBookmark("A"));

        BookmarkStore.removeBookmark("http://a.example.com");
        assertFalse(BookmarkStore.hasBookmark("http://a.example.com"));
        assertTrue(BookmarkStore.hasBookmark("http://b.example.com"));
        // Removal deletes only the matching address, leaving one of the two entries.
        assertEquals(1, BookmarkStore.getBookmarks().size());
    }

    /**
     * After setup and visible, the list is laid out explicitly so the RecyclerView binds its rows
     * and getChildAt returns them.
     */
    private RecyclerView openList() {
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(EcBookmarkListActivity.class).setup().visible().get()
                .findViewById(R.id.browse_bookmark_list);
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        // An exact 1080 by 1920 size gives room for both rows to become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listVisitsAndDeletesBookmarks() {
        BookmarkStore.addBookmark("A", "http://a.example.com", false);
        BookmarkStore.addBookmark("B", "http://b.example.com", false);
        RecyclerView list = openList();
        assertEquals(2, list.getChildCount());

        // Clicking a row opens that bookmark's dialog, and its visit button starts the web screen
        // with the row's address as the target extra.
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.browse_bookmark_setting_visit).performClick();
        Intent visit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EcBrowserWebActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("http://a.example.com", visit.getStringExtra(EcBrowserWebActivity.EXTRA_TARGET_URL));

        // The list is laid out again before the second click, so its children match the current
        // state.
        layOut(list);
        list.getChildAt(1).performClick();
        // The dialog's update button removes the second bookmark, and the first one stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.browse_bookmark_setting_update).performClick();
        assertFalse(BookmarkStore.hasBookmark("http://b.example.com"));
        assertTrue(BookmarkStore.hasBookmark("http://a.example.com"));
    }
}
