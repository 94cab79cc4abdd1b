/*
 * A view model for registration with no members of its own; everything it does comes from
 * LoadingViewModel.
 */
package com.ss.android.huimai.module.usercenter.impl.register;

import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

public class RegisterViewModel extends LoadingViewModel {

}
