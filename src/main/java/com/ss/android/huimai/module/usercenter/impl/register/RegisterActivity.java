/*
 * Registration screen: an activity that shows the activity_register layout and is typed to
 * RegisterViewModel.
 */
package com.ss.android.huimai.module.usercenter.impl.register;

import com.ss.android.huimai.module.usercenter.R;
import com.evsaria.android.uikit.base.BaseActivity;

public class RegisterActivity extends BaseActivity<RegisterViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }
}
