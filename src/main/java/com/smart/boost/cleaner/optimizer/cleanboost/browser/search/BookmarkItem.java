package com.smart.boost.cleaner.optimizer.cleanboost.browser.search;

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
