/*
 * Persists bookmarks as one Gson JSON array in the app's default SharedPreferences under
 * bookmarkKey, and offers lookup, add and remove on top of it. Each operation reads the full list
 * fresh through getBookmarks, changes it in memory and writes the whole array back through
 * saveBookmarks; nothing is cached between calls. A missing stored value reads back as null, which
 * every caller treats as having no bookmarks.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.bookmark;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.search.BookmarkItem;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookmarkStore {
    /**
     * Single preference key shared by every read and write; changing it leaves bookmarks saved
     * under the previous key unread.
     */
    public static final String bookmarkKey = StringDecoder.decode("");

    public static boolean hasBookmark(String url) {
        List<BookmarkItem> bookmarks = getBookmarks();
        if (bookmarks != null) {
            Iterator<BookmarkItem> it = bookmarks.iterator();
            while (it.hasNext()) {
                // Stops at the first match, so duplicate entries make no difference to the result.
                if (matchesUrl(url, it.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesUrl(String url, BookmarkItem bookmarkItem) {
        // addBookmark stores its url argument through setTitle, so comparing getTitle with url
        // finds entries that addBookmark created for that url.
        return bookmarkItem.getTitle().equals(url);
    }

    public static ArrayList<BookmarkItem> getBookmarks() {
        String string = PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance()).getString(bookmarkKey, "");
        if (!TextUtils.isEmpty(string)) {
            // The TypeToken keeps the generic element type so Gson rebuilds BookmarkItem objects
            // rather than untyped maps.
            return  (ArrayList<BookmarkItem>) new Gson().fromJson(string, new TypeToken<ArrayList<BookmarkItem>>() {
            }.getType());
        }
        return null;
    }

    public static void saveBookmarks(List<BookmarkItem> list) {
        String toJson = new Gson().toJson(list);
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // getBookmarks call right after this sees the new list.
        PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance()).edit().putString(bookmarkKey, toJson).apply();
    }

    public static void removeBookmark(String url) {
        List<BookmarkItem> bookmarks = getBookmarks();
        if (bookmarks != null) {
            Iterator<BookmarkItem> it = bookmarks.iterator();
            // Only the first match is removed; if none matches, this stays null,
            // ArrayList.remove(null) finds nothing, and the unchanged list is saved again.
            BookmarkItem bookmarkItem = null;
            while (it.hasNext()) {
                BookmarkItem candidate = it.next();
                if (matchesUrl(url, candidate)) {
                    bookmarkItem = candidate;
                    break;
                }
            }
            bookmarks.remove(bookmarkItem);
            saveBookmarks(bookmarks);
        }
    }

    public static void addBookmark(String title, String url, boolean bookmarked) {
        BookmarkItem bookmarkItem = new BookmarkItem();
        // The title argument goes to setUrl and url goes to setTitle, matching how matchesUrl and
        // the adapter's dialog read the fields back.
        bookmarkItem.setUrl(title);
        bookmarkItem.setTitle(url);
        bookmarkItem.setBookmarked(bookmarked);
        List<BookmarkItem> bookmarks = getBookmarks();
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
        // Appends without checking for an existing entry, so the list keeps insertion order and
        // can hold duplicates.
        bookmarks.add(bookmarkItem);
        saveBookmarks(bookmarks);
    }
}
