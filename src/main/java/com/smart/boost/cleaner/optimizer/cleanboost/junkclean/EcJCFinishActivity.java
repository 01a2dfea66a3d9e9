package com.smart.boost.cleaner.optimizer.cleanboost.junkclean;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseFinishActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

public class EcJCFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleTextId() {
        return R.string.junk_clean;
    }

    @Override
    public void initData() {
        SmartApplication.getInstance().setFakeDataJcClean( 1048576L * 100 + (System.currentTimeMillis() % (300 * 1048576 )));
    }

    @Override
    public int getAdPosition() {
        return 3;
    }
}
