/*
 * Bookmark list screen: it shows a toolbar and a vertical RecyclerView whose BookmarkAdapter loads
 * the stored bookmarks when it is created.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.bookmark;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor.AppLockKeys;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

public class EcBookmarkListActivity extends BaseActivity {

    private RecyclerView bookmarkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);
        // Setting this flag to false makes later bookmark taps in the navigation menu go to
        // password verification instead of password setup.
        CommonUtils.setBooleanPref(this, AppLockKeys.firstBookmarkLock, false);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.browse_bookmark_toolbar);
        setSupportActionBar(toolbar);

        bookmarkList = (RecyclerView) findViewById(R.id.browse_bookmark_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        bookmarkList.setLayoutManager(linearLayoutManager);
        // Each onCreate builds a new adapter, so the list reflects whatever is stored at that
        // moment.
        bookmarkList.setAdapter(new BookmarkAdapter());
    }
}
