/*
 * Hosts an in-app browser on the X5 WebView that opens either a search query, turned into a URL by
 * filling a decoded template, or a direct address taken from the intent extras or the intent's
 * data. The webViewListener callback tracks each page's load state and progress and keeps the
 * progress bar, the top-bar text, the back/forward and bookmark icons and the refresh/stop buttons
 * in step. Three click listeners route the top bar, the search overlay and the bottom navigation
 * bar. onCreate must look up every view before it registers the callback and loads the first page,
 * because both the callback and loadPage write to those views. Leaving through the clean button,
 * the SSL dialog, or the back key with no history left wipes web storage, cache and history and
 * hands over to EcClearAnimationActivity.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.settings.AnalyticsReporter;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.X5helper.SecureSettingsHelper;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.X5helper.X5WebView;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.bookmark.BookmarkStore;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation.EcBrowserNavigationActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.util.KeyboardUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.EventKeys;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

public class EcBrowserWebActivity extends BaseActivity {
    /**
     * Intent extra keys, decoded when the class loads; startSearchActivity and visit write them,
     * and loadIntentUrl reads them.
     */
    public static final String EXTRA_TARGET_URL = StringDecoder.decode("");
    private static final String EXTRA_MODE = StringDecoder.decode("");
    private static final String TAG = EcBrowserWebActivity.class.getSimpleName();
    /**
     * Mode value meaning the target extra is a search query. visit passes 2 and a missing mode
     * reads as -1; loadIntentUrl treats both as a plain address.
     */
    public static final int FLAG_SEARCH = 1;
    /**
     * Load states held in the callback's loadSate field; only LOADING_START moves on to
     * LOADING_SUCCESS, in onProgress or onPageFinished.
     */
    public static final int LOADING_START = 0;
    public static final int LOADING_SUCCESS = 1;
    public static final int SSL_ERROR = 2;
    public static final int NORMAL_ERROR = 3;
    private X5WebView webView;
    private TextView urlView;
    private String currentUrl;
    private String currentTitle;
    private ImageView iconImage;
    private ProgressBar progressBar;
    private ImageView closeImage;
    private ImageView refreshImage;
    private ImageView scanLineImage;
    private LinearLayout settingLayout;
    private RelativeLayout searchLayout;
    private EditText searchEditText;
    private ImageView searchIcon;
    private ImageView searchClearImage;

    private ImageView backImage;
    private ImageView forwardImage;
    private ImageView bookmarkImage;
    /**
     * Passed to BookmarkStore.addBookmark as the bookmarked flag; nothing in this class assigns
     * it, so it keeps its default false.
     */
    private boolean bookmarkFlag;
    /**
     * Kept so that the next updateProgress can cancel a running animation before it starts a new
     * one from the bar's current value.
     */
    private ValueAnimator progressAnimator;

    /**
     * Opens the browser on a search for keyword; the activity builds the search URL itself in
     * buildSearchUrl.
     */
    public static void startSearchActivity(Context context, String keyword) {
        Intent intent = new Intent(context, EcBrowserWebActivity.class);
        intent.putExtra(EXTRA_MODE, FLAG_SEARCH);
        intent.putExtra(EXTRA_TARGET_URL, keyword);
        context.startActivity(intent);
    }

    /**
     * Opens the browser on url as given; loadUrl may put a decoded prefix in front of it first.
     */
    public static void visit(Context context, String url) {
        Intent intent = new Intent(context, EcBrowserWebActivity.class);
        intent.putExtra(EXTRA_MODE, 2);
        intent.putExtra(EXTRA_TARGET_URL, url);
        context.startActivity(intent);
    }

    /**
     * Animates the bar from its current value to progress over one second, and hides the bar once
     * an animation to 100 or more ends. Example: at 30, a call with 80 animates 30→80; if a call
     * with 100 cancels that at 55, the new animation runs 55→100 and then hides the bar. The
     * cancelled animation also fires onAnimationEnd, but its own target of 80 is below 100, so it
     * leaves the bar shown.
     */
    private void updateProgress(final int progress) {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(progressBar.getProgress(), progress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                progressBar.setProgress((int) v);
            }
        });
        progressAnimator.setDuration(1000);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        progressAnimator.start();
    }

    private void onLoadStart() {
    }

    private void updateLoadState() {
    }

    /**
     * Shows exactly one of the two buttons: refresh once a page has finished, close (stop) while a
     * page is loading.
     */
    private void toggleRefreshButton(boolean showRefresh) {
        refreshImage.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
        closeImage.setVisibility(showRefresh ? View.GONE : View.VISIBLE);
    }

    /**
     * Receives the page events from the X5WebView. Its fields hold the state of the current page:
     * loadSate, whether an SSL dialog is up, and the last progress reported.
     */
    private X5WebView.WebViewCallback webViewListener = new X5WebView.WebViewCallback() {
        public int loadSate;
        public boolean sslErrorShown;
        public int lastProgress;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resets the per-page state so the new page's progress climbs from zero and its first
            // report of 100 counts.
            this.loadSate = LOADING_START;
            this.lastProgress = 0;
            currentUrl = url;
            progressBar.setProgress(0);
            try {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requests an ad from AdCacheService with 13 each time a page starts.
            AdCacheService.loadAd(13);

            onLoadStart();

            Log.e(TAG, url);
            // The bookmark icon follows the address that is now loading, looked up by URL.
            setBookmarkIcon(BookmarkStore.hasBookmark(url));
            toggleRefreshButton(false);
        }

        @Override
        public void onError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            this.loadSate = NORMAL_ERROR;
            updateLoadState();
        }

        @Override
        public void onHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            this.loadSate = NORMAL_ERROR;
            updateLoadState();

        }

        @Override
        public void onSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            Log.e(TAG, error.getPrimaryError() + StringDecoder.decode("") + error.getCertificate().toString());

            // Shows at most one dialog for a run of errors. sslErrorShown is set true after every
            // error and cleared only by a button tap, so more SSL errors while the dialog is up
            // add no further dialogs.
            if (!sslErrorShown) {
                new android.support.v7.app.AlertDialog.Builder(EcBrowserWebActivity.this)
                        .setTitle(StringDecoder.decode(""))
                        .setMessage(StringDecoder.decode("") + currentUrl
                                + StringDecoder.decode("")
                                + StringDecoder.decode("")
                                + "\n"
                                + StringDecoder.decode(""))
                        .setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button only closes the dialog, so the next SSL
                                // error can show a new one.
                                sslErrorShown = false;
                                dialog.dismiss();
                            }
                        }).setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button leaves the browser and wipes its data on the way
                        // out.
                        sslErrorShown = false;
                        dialog.dismiss();
                        clearAndExit(null);
                    }
                })
                        .create().show();
            }

            this.loadSate = SSL_ERROR;
            updateLoadState();
            sslErrorShown = true;
        }

        @Override
        public void onProgress(WebView view, int newProgress) {
            // Ignores reports once the page has reached 100, so a late lower value cannot pull the
            // bar back; onPageStarted resets lastProgress for the next page.
            if (this.lastProgress < 100) {
                this.lastProgress = newProgress;
                updateProgress(lastProgress);
                if (lastProgress == 100 && this.loadSate == LOADING_START) {
                    this.loadSate = LOADING_SUCCESS;
                    updateLoadState();
                }
            }

        }

        @Override
        public void onTitleReceived(WebView view, String title) {
            Log.e(TAG, "" + title);
            // The page title replaces the address in the top bar and becomes the title given to a
            // new bookmark.
            urlView.setText(title);
            currentTitle = title;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (this.loadSate == LOADING_START) {
                this.loadSate = LOADING_SUCCESS;
                updateLoadState();
            }
            // Forces progress to 100 in case the engine never reported it, which fills the bar and
            // then hides it; if 100 was already reported, the guard in onProgress makes this call
            // do nothing.
            onProgress(view, 100);
            // Records the final address, which may differ from the one requested, so that refresh
            // and bookmarks use it.
            currentUrl = url;
            if (view != null) {
                updateNavButtons();
            }

            toggleRefreshButton(true);
        }
    };

    /**
     * Handles the search overlay: a tap outside its box hides the overlay and the keyboard, and
     * the clear button empties the text and hides itself.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.browser_safe_search_touch_layout:
                    onTouchClick(v);
                    break;
                case R.id.browser_safe_search_icon_layout:
                    onIconClick(v);
                    break;
                case R.id.browser_safe_search_clear_layout:
                    onClearClick(v);
                    break;
            }
        }

        private void onIconClick(View v) {
        }

        private void onClearClick(View v) {
            searchEditText.setText("");
            setVisibilityForClearImage(false);
        }

        private void onTouchClick(View v) {
            searchLayout.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(searchEditText);
        }
    };

    /**
     * Routes the top bar: the address text opens the search overlay, close stops loading, refresh
     * reloads currentUrl, and the settings area passes the click to
     * EcBrowserNavigationActivity.onMoreClick.
     */
    private View.OnClickListener topBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.browser_icon_img:
                    onIconClick(v);
                    break;
                case R.id.browser_url_editView:
                    onUrlClick();
                    break;
                case R.id.browser_search_close_img:
                    onStopClick();
                    break;
                case R.id.browser_search_setting_llyt:
                    onSettingClick(v);
                    break;
                case R.id.browser_search_refresh_img:
                    onRefreshClick();
                    break;
            }
        }

        private void onIconClick(View v) {
            new PopupWindow();
        }

        private void onRefreshClick() {
            if (webView != null) {
                webView.loadUrl(currentUrl);
            }
        }

        private void onStopClick() {
            webView.stopLoading();
        }

        // Opens the overlay only when it is not already shown, and fills it with the current
        // address so the user can edit it.
        private void onUrlClick() {
            if (searchLayout.getVisibility() != View.VISIBLE) {
                searchLayout.setVisibility(View.VISIBLE);
                searchEditText.setText(currentUrl);
                searchEditText.requestFocus();
                KeyboardUtils.showKeyboard(searchEditText);
            }
        }

        private void onSettingClick(View v) {
            EcBrowserNavigationActivity.onMoreClick(v);
        }
    };

    /**
     * Routes the bottom bar: back, forward, clean-and-exit, bookmark toggle and home.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.browse_back_llyt:
                    onBackClick(v);
                    break;
                case R.id.browse_forward_llyt:
                    onForwardClick(v);
                    break;
                case R.id.browse_clean_llyt:
                    clearAndExit(v);
                    break;
                case R.id.browse_add_bookmarks_llyt:
                    onBookmarkClick(v);
                    break;
                case R.id.browse_home_llyt:
                    onHomeClick(v);
                    break;
            }
        }

        // Home starts the navigation screen and finishes this one without clearing browser data,
        // unlike clearAndExit.
        private void onHomeClick(View v) {
            EcBrowserNavigationActivity.start(EcBrowserWebActivity.this);
            finish();
        }

        private void onBookmarkClick(View v) {
            // Toggles by address. A page with no bookmark is added under its title, or under the
            // top-bar text when no title has arrived yet; a page that has one has it removed.
            if (!BookmarkStore.hasBookmark(currentUrl)) {
                if (TextUtils.isEmpty(currentTitle)) {
                    currentTitle = urlView.getText().toString();
                }
                BookmarkStore.addBookmark(currentTitle, currentUrl, bookmarkFlag);
                setBookmarkIcon(true);
            } else {
                setBookmarkIcon(false);
                BookmarkStore.removeBookmark(currentUrl);
            }
        }

        private void onForwardClick(View v) {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        }

        private void onBackClick(View v) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three init calls must run before the listener is registered and the first page
        // loads, because the callback and loadPage write to the views those calls look up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_web);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        setSupportActionBar(toolbar);
        initTopBar();
        initNavBar();
        initSearchBar();

        webView = (X5WebView) findViewById(R.id.webView);
        // Registered through a static setter on X5WebView, before the first load, so the events of
        // the first page reach this callback.
        X5WebView.setX5WebViewListener(webViewListener);
        loadIntentUrl();
    }

    /**
     * FLAG_SEARCH turns the target extra into a search. Any other mode loads it as an address, and
     * when the extra is empty or missing it falls back to the intent's data string and logs an
     * analytics event.
     */
    private void loadIntentUrl() {
        if (getIntent().getIntExtra(EXTRA_MODE, -1) == FLAG_SEARCH) {
            loadSearchQuery(getIntent().getStringExtra(EXTRA_TARGET_URL));
        } else {
            String url = getIntent().getStringExtra(EXTRA_TARGET_URL);
            if (TextUtils.isEmpty(url)) {
                url = getIntent().getDataString();
                AnalyticsReporter.logEvent(EventKeys.BROWSER_OPEN_FROM_INTENT);
            }
            loadUrl(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent first, so that loadIntentUrl reads its extras and loads them in
        // this same activity and WebView.
        super.onNewIntent(intent);
        setIntent(intent);
        loadIntentUrl();
    }

    private void initSearchBar() {
        searchLayout = (RelativeLayout) findViewById(R.id.browser_safe_search_layout);
        searchEditText = (EditText) findViewById(R.id.browser_safe_search_etv);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // Done key: if Linkify finds a web address in the text, the text is loaded as one;
                // otherwise it is searched. Linkify.addLinks also attaches link spans to the
                // editable text.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handle = true;
                    if (!Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                        loadSearchQuery(searchEditText.getText().toString());
                    } else {
                        loadUrl(searchEditText.getText().toString());
                    }
                    KeyboardUtils.hideKeyboard(searchEditText);
                }
                return handle;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As the user types, the icon shows web mode or search mode using the same Linkify
                // test as the Done key; the clear button shows only while there is text.
                if (Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                    searchIcon.setImageResource(R.mipmap.browser_safe_search_web_icon);
                } else {
                    searchIcon.setImageResource(R.mipmap.browser_safe_search_bing_icon);
                }
                setVisibilityForClearImage(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Looked up after the listeners are attached; the listeners read these fields only when
        // the text changes later, and by then both are assigned.
        searchIcon = (ImageView) findViewById(R.id.browser_safe_search_icon_img);
        searchClearImage = (ImageView) findViewById(R.id.browser_safe_search_clear_img);

        findViewById(R.id.browser_safe_search_touch_layout).setOnClickListener(searchClickListener);
        findViewById(R.id.browser_safe_search_clear_layout).setOnClickListener(searchClickListener);
        findViewById(R.id.browser_safe_search_icon_layout).setOnClickListener(searchClickListener);
    }

    public void setVisibilityForClearImage(boolean visibility) {
        searchClearImage.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void initTopBar() {
        iconImage = (ImageView) findViewById(R.id.browser_icon_img);
        urlView = (TextView) findViewById(R.id.browser_url_editView);
        closeImage = (ImageView) findViewById(R.id.browser_search_close_img);
        refreshImage = (ImageView) findViewById(R.id.browser_search_refresh_img);
        scanLineImage = (ImageView) findViewById(R.id.browser_scan_line_img);
        settingLayout = (LinearLayout) findViewById(R.id.browser_search_setting_llyt);

        settingLayout.setOnClickListener(topBarClickListener);
        closeImage.setOnClickListener(topBarClickListener);
        refreshImage.setOnClickListener(topBarClickListener);
        urlView.setOnClickListener(topBarClickListener);
        iconImage.setOnClickListener(topBarClickListener);
    }

    private void initNavBar() {
        progressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        backImage = (ImageView) findViewById(R.id.browse_back_img);
        forwardImage = (ImageView) findViewById(R.id.browse_forward_img);
        bookmarkImage = (ImageView) findViewById(R.id.browse_add_bookmarks_img);

        findViewById(R.id.browse_back_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_forward_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_clean_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_add_bookmarks_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_home_llyt).setOnClickListener(navClickListener);

    }

    private void loadSearchQuery(String query) {
        // A search shows the raw query in the top bar, not the URL built from it.
        loadPage(buildSearchUrl(query), query);
    }

    private void loadUrl(String url) {
        // Adds a decoded prefix unless the address already contains either of two decoded markers;
        // the resulting string serves as both the URL and the title shown.
        if (!url.contains(StringDecoder.decode("")) && !url.contains(StringDecoder.decode(""))) {
            url = StringDecoder.decode("") + url;
        }
        loadPage(url, url);
    }

    private void loadPage(String url, String title) {
        // Every load started by this activity passes here. It hides the overlay, records the
        // address before loading so refresh and bookmarks see it, and updates the icons at once;
        // onPageStarted and onPageFinished refine them later.
        Log.e(TAG, StringDecoder.decode("") + url);

        searchLayout.setVisibility(View.GONE);

        currentUrl = url;
        webView.loadUrl(currentUrl);
        // The back/forward state read here is the history before the new page is added;
        // onPageFinished reads it again.
        updateNavButtons();

        currentTitle = title;
        urlView.setText(currentTitle);
        setBookmarkIcon(BookmarkStore.hasBookmark(url));

    }

    private void updateNavButtons() {
        setBackIcon(webView.canGoBack());
        setForwardIcon(webView.canGoForward());
    }

    private void setBookmarkIcon(boolean hasMark) {
        bookmarkImage.setImageResource(hasMark ? R.mipmap.browse_search_bookmarks_press : R.mipmap.browse_search_bookmarks_normal);
    }

    private void setForwardIcon(boolean canForward) {
        forwardImage.setImageResource(canForward ? R.mipmap.browse_search_enter_click : R.mipmap.browse_search_enter_no_click);
    }

    private void setBackIcon(boolean canBack) {
        backImage.setImageResource(canBack ? R.mipmap.browse_search_back_click : R.mipmap.browse_search_back_no_click);
    }

    // Fills the placeholders of the search template with the query and device values
    private String buildSearchUrl(String query) {
        // Each of four decoded placeholders is replaced only if the decoded template contains it.
        // A null query becomes empty, and Uri.encode percent-encodes the query, so "a b&c" goes in
        // as "a%20b%26c". The last two placeholders both receive getSecureSetting.
        String url = StringDecoder.decode("");
        if (query == null) {
            query = "";
        }
        if (url.contains(StringDecoder.decode(""))) {
            url = url.replace(StringDecoder.decode(""), Uri.encode(query));
        }

        if (url.contains(StringDecoder.decode(""))) {
            url = url.replace(StringDecoder.decode(""), SecureSettingsHelper.getFallbackValue(this));
        }

        if (url.contains(StringDecoder.decode(""))) {
            url = url.replace(StringDecoder.decode(""), SecureSettingsHelper.getSecureSetting(this));
        }

        if (url.contains(StringDecoder.decode(""))) {
            url = url.replace(StringDecoder.decode(""), SecureSettingsHelper.getSecureSetting(this));
        }

        return url;
    }

    private void clearAndExit(View v) {
        // Deletes all web storage, then clears the cache including files on disk and the history,
        // then shows the clear animation and finishes this activity.
        WebStorage.getInstance().deleteAllData();
        webView.clearCache(true);
        webView.clearHistory();

        Intent intent = new Intent(this, EcClearAnimationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; only on the first page does it clear everything and
        // leave.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            clearAndExit(null);
        }
    }
}
