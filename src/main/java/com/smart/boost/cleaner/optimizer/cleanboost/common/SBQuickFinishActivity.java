package com.smart.boost.cleaner.optimizer.cleanboost.common;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

public class SBQuickFinishActivity extends BaseFinishActivity {
    @Override
    public int getTitleTextId() {
        return R.string.quick_clenk_name;
    }
   
    @Override
    public void initData() {
        SmartApplication.getInstance().setFakeDataJcClean((System.currentTimeMillis() % (300L * 1048576L) + ( 100L * 1048576L)));
    }

    @Override
    public int getAdPosition() {
        return 6;
    }
}
