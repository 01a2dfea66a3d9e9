/*
 * Data holder for a quick link's label, target address and icon resource, with a factory for the
 * fixed set shown on the browser start page.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class QuickLink {
    /**
     * Public fields are read directly by the navigation grid: title labels the cell, iconRes sets
     * its image and url is opened on tap.
     */
    public String title;
    public String url;
    public int iconRes;

    public QuickLink(String title, String url, int iconRes) {
        this.title = title;
        this.url = url;
        this.iconRes = iconRes;
    }

    /**
     * Returns a new list of seven entries on each call, in the order the grid shows them; labels
     * and addresses come from StringDecoder, icons from mipmap resources.
     */
    public static final List<QuickLink> getDefaultLinks() {
        ArrayList<QuickLink> arrayList = new ArrayList<>();

        arrayList.add(new QuickLink(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_facebook_icon));
        arrayList.add(new QuickLink(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_google_icon));
        arrayList.add(new QuickLink(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_amazon_icon));
        arrayList.add(new QuickLink(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_ebay_icon));
        arrayList.add(new QuickLink(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_twitter_icon));
        arrayList.add(new QuickLink(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_yahoo_icon));
        arrayList.add(new QuickLink(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.browser_safe_booking_icon));
        return arrayList;

    }
}
