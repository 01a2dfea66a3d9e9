package com.smart.boost.cleaner.optimizer.cleanboost.outer;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseFinishActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

public class EcOutCleanFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleTextId() {
        return R.string.outclean;
    }


    @Override
    public void initData() {
        SmartApplication.getInstance().setFakeDataPbClean(10L * 1024L * 1024L + System.currentTimeMillis() % (100L * 1024L * 1024L));
    }

    @Override
    public int getAdPosition() {
        return 9;
    }
}
