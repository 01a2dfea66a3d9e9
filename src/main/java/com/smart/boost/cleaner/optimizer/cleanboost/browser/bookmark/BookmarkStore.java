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
    public static final String bookmarkKey = StringDecoder.decode("");

    public static boolean hasBookmark(String str) {
        List bookmarks = getBookmarks();
        if (bookmarks != null) {
            Iterator it = bookmarks.iterator();
            while (it.hasNext()) {
                if (matchesUrl(str, (BookmarkItem) it.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesUrl(String str, BookmarkItem bookmarkItem) {
        return bookmarkItem.getTitle().equals(str);
    }

    public static ArrayList<BookmarkItem> getBookmarks() {
        String string = PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance()).getString(bookmarkKey, "");
        if (!TextUtils.isEmpty(string)) {
            return  (ArrayList<BookmarkItem>) new Gson().fromJson(string, new TypeToken<ArrayList<BookmarkItem>>() {
            }.getType());
        }
        return null;
    }

    public static void saveBookmarks(List<BookmarkItem> list) {
        String toJson = new Gson().toJson(list);
        PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance()).edit().putString(bookmarkKey, toJson).apply();
    }

    public static void removeBookmark(String str) {
        List bookmarks = getBookmarks();
        if (bookmarks != null) {
            Iterator it = bookmarks.iterator();
            BookmarkItem bookmarkItem = null;
            while (it.hasNext()) {
                BookmarkItem bookmarkItem2 = (BookmarkItem) it.next();
                if (matchesUrl(str, bookmarkItem2)) {
                    bookmarkItem = bookmarkItem2;
                    break;
                }
            }
            bookmarks.remove(bookmarkItem);
            saveBookmarks(bookmarks);
        }
    }

    public static void addBookmark(String str, String str2, boolean z) {
        BookmarkItem bookmarkItem = new BookmarkItem();
        bookmarkItem.setUrl(str);
        bookmarkItem.setTitle(str2);
        bookmarkItem.setBookmarked(z);
        List bookmarks = getBookmarks();
        if (bookmarks == null) {
            bookmarks = new ArrayList();
        }
        bookmarks.add(bookmarkItem);
        saveBookmarks(bookmarks);
    }
}
