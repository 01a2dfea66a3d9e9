package com.smart.boost.cleaner.optimizer.cleanboost.browser.search;

/**
 * A bookmark as BookmarkStore keeps it (as JSON, under these field names). The two texts are kept the other way
 * round from their names: url holds the page's title and title its address, and BookmarkStore and BookmarkAdapter
 * read them so.
 */
public class BookmarkItem {
    private String url;
    private String title;
    private boolean bookmarked;


    public void setUrl(String url) {
        this.url = url;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public String getUrl() {

        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
