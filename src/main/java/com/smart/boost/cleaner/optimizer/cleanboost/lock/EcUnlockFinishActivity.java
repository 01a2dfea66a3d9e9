package com.smart.boost.cleaner.optimizer.cleanboost.lock;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseFinishActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

public class EcUnlockFinishActivity extends BaseFinishActivity {

    @Override
    public void initData() {
        SmartApplication.getInstance()
                .setFakeDataPbClean(
                        1048576L * 10L + System.currentTimeMillis() % (100L * 1048576L));
    }

    @Override
    public int getTitleTextId() {
        return R.string.unlock;
    }

    @Override
    public int getAdPosition() {
        return 10;
    }
}
