/*
 * Start page of the in-app browser. It offers a search bar that either opens a typed web address
 * or runs a search, a one-page grid of fixed quick links, an overflow menu leading to
 * password-gated bookmarks, and an ad slot. onCreate sets things up in a fixed order: ad load,
 * search bar fields, quick links, click handlers. It opens the search bar at once when launched
 * with state 1. initSearchBar assigns the search fields that the shared clickListener, the text
 * watcher and showSearchBar later read, so none of those may run before it. Ad slot 12 follows the
 * lifecycle: loaded in onCreate, shown in onResume, released in onDestroy.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.service.AdCacheService;
import com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor.AppLockKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor.EcPasswordVerifyActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor.EcSetPasswordActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.util.KeyboardUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.search.EcBrowserWebActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

import java.util.List;

public class EcBrowserNavigationActivity extends BaseActivity {
    /**
     * Key for an int extra; onCreate treats 1 as "open the search bar now", and a missing extra
     * reads as 0.
     */
    public static final String EXTRA_ACTIVITY_STATE = StringDecoder.decode("");
    private ImageView clearIcon;
    private FrameLayout adContainer;
    /**
     * One listener serves the three search-bar areas by view id; it exists before initSearchBar
     * runs but reads searchLayout and searchEditText only at click time.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.browser_safe_search_clear_layout:
                    onClearClick(view);
                    return;
                case R.id.browser_safe_search_icon_layout:
                    onIconClick(view);
                    return;
                case R.id.browser_safe_search_touch_layout:
                    onTouchClick(view);
                    return;
                default:
                    return;
            }
        }

        // Closes the search overlay and keyboard but keeps the typed text.
        private void onTouchClick(View view) {
            searchLayout.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(searchEditText);
        }

        private void onIconClick(View view) {
        }

        // setText also triggers the text watcher, which hides the clear icon for empty text; the
        // explicit call reaches the same state.
        private void onClearClick(View view) {
            searchEditText.setText("");
            setVisibilityForClearImage(false);
        }
    };
    private EditText searchEditText;
    private ImageView searchIcon;
    private RelativeLayout searchLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EcBrowserNavigationActivity.class));
    }

    public static void start(Context context, int state) {
        Intent intent = new Intent(context, EcBrowserNavigationActivity.class);
        // Passing 1 here makes onCreate show the search bar immediately.
        intent.putExtra(EXTRA_ACTIVITY_STATE, state);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_browser_navigation);
        try {
            // Wrapped so an exception while building or writing the log line is printed and setup
            // continues.
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slot 12 is requested before adContainer is looked up; onResume shows it into that
        // container and onDestroy releases the same slot.
        AdCacheService.loadAd(12);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        // Must come before the showSearchBar call below and before any click handler that touches
        // searchLayout or searchEditText.
        initSearchBar();
        setupQuickLinks();
        findViewById(R.id.browser_safe_more_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EcBrowserNavigationActivity.onMoreClick(view);
            }
        });
        findViewById(R.id.browser_safe_search_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EcBrowserNavigationActivity.this.showSearchBar();
            }
        });
        if (getIntent().getIntExtra(EXTRA_ACTIVITY_STATE, 0) == 1) {
            showSearchBar();
        }
    }

    protected void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheService.showAd(12, adContainer);
    }

    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheService.releaseAd(12);
    }

    private void setupQuickLinks() {
        RecyclerView recyclerView = new RecyclerView(this);
        final List<QuickLink> defaultLinks = QuickLink.getDefaultLinks();
        // Four columns, so the seven default links fill one row of four and a second row of three.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated cell.
                return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_browse_quicklink, viewGroup, false)) {
                };
            }

            public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
                ((ImageView) viewHolder.itemView.findViewById(R.id.quicklink_icon)).setImageResource(defaultLinks.get(i).iconRes);
                ((TextView) viewHolder.itemView.findViewById(R.id.quicklink_title)).setText(defaultLinks.get(i).title);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Reads the link at the holder's current position when tapped, not at the
                        // bind index.
                        EcBrowserWebActivity.visit(view.getContext(), defaultLinks.get(viewHolder.getAdapterPosition()).url);
                    }
                });
            }

            public int getItemCount() {
                return defaultLinks.size();
            }
        });
        ((ViewPager) findViewById(R.id.browse_navigation_viewpager)).setAdapter(new PagerAdapter() {
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            // getCount is 1, so only position 0 is requested; the grid is added to the pager and
            // returned as its own key, which isViewFromObject matches by identity.
            public Object instantiateItem(ViewGroup viewGroup, int i) {
                if (i == 0) {
                    viewGroup.addView(recyclerView);
                    return recyclerView;
                }
                return null;
            }

            public int getCount() {
                return 1;
            }

            public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
                // Detaching the grid lets the pager add the same view again if it recreates page
                // 0.
                viewGroup.removeView((View) obj);
            }
        });
    }

    private void showSearchBar() {
        // When the bar is already visible the current text and focus are kept; otherwise the bar
        // is shown empty with focus and keyboard.
        if (searchLayout.getVisibility() != View.VISIBLE) {
            searchLayout.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            searchEditText.requestFocus();
            KeyboardUtils.showKeyboard(searchEditText);
        }
    }

    /**
     * Static so it needs only the anchor view; the popup is built on each call and shown below
     * that view.
     */
    public static void onMoreClick(View view) {
        final PopupWindow popupWindow = new PopupWindow(view.getContext());
        View menuView = LayoutInflater.from(view.getContext()).inflate(R.layout.browse_menu_layout, null);
        menuView.findViewById(R.id.browse_menu_bookmarks_llyt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
                // First access sets a password, later ones verify it
                if (CommonUtils.getBooleanPref(view.getContext(), AppLockKeys.firstBookmarkLock, true)) {
                    view.getContext().startActivity(new Intent(view.getContext(), EcSetPasswordActivity.class));
                } else {
                    Intent intent = new Intent(view.getContext(), EcPasswordVerifyActivity.class);
                    view.getContext().startActivity(intent);
                }
            }
        });
        View addShortcutItem = menuView.findViewById(R.id.browse_menu_add_shortcut_llyt);
        // The add-shortcut and notification entries are hidden, and their handlers only dismiss
        // the popup.
        addShortcutItem.setVisibility(View.GONE);
        addShortcutItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        View openNotifyItem = menuView.findViewById(R.id.browse_menu_open_notify_llyt);
        openNotifyItem.setVisibility(View.GONE);
        openNotifyItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(menuView);
        // Lets a touch outside the menu dismiss the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
    }

    private void initSearchBar() {
        searchLayout = (RelativeLayout) findViewById(R.id.browser_safe_search_layout);
        searchEditText = (EditText) findViewById(R.id.browser_safe_search_etv);
        // The editor-action handler below acts only on DONE, so the keyboard is set to offer that
        // action.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                // True when the text contains a web URL: that text is opened directly; anything
                // else is sent to search. The activity finishes either way.
                if (Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                    EcBrowserWebActivity.visit(EcBrowserNavigationActivity.this, searchEditText.getText().toString());
                    finish();
                } else {
                    EcBrowserWebActivity.startSearchActivity(EcBrowserNavigationActivity.this, searchEditText.getText().toString());
                    finish();
                }
                // Still runs after finish(), because finish only schedules the activity's end and
                // does not leave this method.
                KeyboardUtils.hideKeyboard(searchEditText);
                return true;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Runs on every edit, including setText("") from showSearchBar and onClearClick,
                // switching between the web and search icons as the text does or does not contain
                // a URL.
                if (Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                    searchIcon.setImageResource(R.mipmap.browser_safe_search_web_icon);
                } else {
                    searchIcon.setImageResource(R.mipmap.browser_safe_search_bing_icon);
                }
                setVisibilityForClearImage(!TextUtils.isEmpty(charSequence));
            }
        });
        // Assigned after the watcher is attached; the watcher fires only on later text changes, so
        // searchIcon is set by then.
        searchIcon = (ImageView) findViewById(R.id.browser_safe_search_icon_img);
        clearIcon = (ImageView) findViewById(R.id.browser_safe_search_clear_img);
        findViewById(R.id.browser_safe_search_touch_layout).setOnClickListener(clickListener);
        findViewById(R.id.browser_safe_search_clear_layout).setOnClickListener(clickListener);
        findViewById(R.id.browser_safe_search_icon_layout).setOnClickListener(clickListener);
    }

    /**
     * Shared by the clear button and the text watcher; hidden uses GONE so the icon takes no
     * layout space.
     */
    public void setVisibilityForClearImage(boolean visible) {
        clearIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
