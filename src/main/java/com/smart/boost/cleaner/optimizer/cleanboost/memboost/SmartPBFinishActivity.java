package com.smart.boost.cleaner.optimizer.cleanboost.memboost;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseFinishActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

public class SmartPBFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleTextId() {
        return R.string.memory_speed;
    }

    @Override
    public void initData() {
        SmartApplication.getInstance().setFakeDataPbClean(10 * 1048576L + System.currentTimeMillis() % (100 * 1048576L));
    }

    @Override
    public int getAdPosition() {
        return 2;
    }
}
