// Stand-in for the web engine SDK's (com.tencent.smtt) WebStorage: hands on to android.webkit.WebStorage.
// Only the members the app calls.
package com.tencent.smtt.sdk;

public class WebStorage {
    private static WebStorage instance;

    public static synchronized WebStorage getInstance() {
        if (instance == null) {
            instance = new WebStorage();
        }
        return instance;
    }

    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
