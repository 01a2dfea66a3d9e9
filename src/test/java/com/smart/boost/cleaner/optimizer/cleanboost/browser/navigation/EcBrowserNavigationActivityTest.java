/*
 * Robolectric tests of the browser's navigation screen. Each test opens the screen and taps the
 * search text to reveal the search field. The tests check how typed text is classed as an address
 * or a search, shown by the icon, and that Done on an address opens the web screen. They also
 * check that a quick link opens the web screen too, and that the menu's bookmarks entry leads to
 * the set-password screen first and to the verify screen once the bookmark list has been shown.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor.EcPasswordVerifyActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor.EcSetPasswordActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.bookmark.EcBookmarkListActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.search.EcBrowserWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcBrowserNavigationActivityTest {

    private EcBrowserNavigationActivity activity;
    private EditText searchEdit;

    @Before
    public void openNavigation() {
        activity = Robolectric.buildActivity(EcBrowserNavigationActivity.class).setup().visible().get();
        // Tapping the search text shows the search layout and its edit field, which every test in
        // this class uses.
        activity.findViewById(R.id.browser_safe_search_tv).performClick();
        searchEdit = (EditText) activity.findViewById(R.id.browser_safe_search_etv);
    }

    /**
     * Gives the resource id that the search icon's drawable was created from.
     */
    private int searchIconRes() {
        ImageView icon = (ImageView) activity.findViewById(R.id.browser_safe_search_icon_img);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addressOrSearchIsToldApartAsTyped() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browser_safe_search_layout).getVisibility());
        // The icon follows the text as it changes: address-like text shows the web icon, and plain
        // words show the search-engine icon.
        searchEdit.setText("www.example.com");
        assertEquals(R.mipmap.browser_safe_search_web_icon, searchIconRes());
        searchEdit.setText("cheap flights");
        assertEquals(R.mipmap.browser_safe_search_bing_icon, searchIconRes());
    }

    @Test
    public void doneOnAnAddressOpensItInTheBrowser() {
        searchEdit.setText("www.example.com");
        // Done passes the typed address unchanged as the target extra and finishes the navigation
        // screen.
        searchEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcBrowserWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("www.example.com", next.getStringExtra(EcBrowserWebActivity.EXTRA_TARGET_URL));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickLinkOpensTheBrowser() {
        // The quick-link list is the first child of the view pager, and a fixed layout lets it
        // create one row per link.
        RecyclerView links = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.browse_navigation_viewpager)).getChildAt(0);
        links.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        links.layout(0, 0, 1080, 1920);
        // The row count equals the number of default quick links.
        assertEquals(QuickLink.getDefaultLinks().size(), links.getChildCount());
        // Clicking the second link starts the web screen.
        links.getChildAt(1).performClick();
        assertEquals(EcBrowserWebActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookmarksMenuGoesThroughThePasswordScreens() {
        // The more button opens a popup menu, which is read as the latest popup window.
        activity.findViewById(R.id.browser_safe_more_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.browse_menu_bookmarks_llyt).performClick();
        // While no bookmark list has been shown, the bookmarks entry starts the set-password
        // screen.
        assertEquals(EcSetPasswordActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // once the list has been shown, the password is verified instead
        Robolectric.buildActivity(EcBookmarkListActivity.class).setup();
        // The menu is opened again and read again as the latest popup before its bookmarks entry
        // is clicked.
        activity.findViewById(R.id.browser_safe_more_layout).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.browse_menu_bookmarks_llyt).performClick();
        assertEquals(EcPasswordVerifyActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
