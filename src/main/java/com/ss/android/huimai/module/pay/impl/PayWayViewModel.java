/*
 * A view model subclass that declares no state or behavior.
 */
package com.ss.android.huimai.module.pay.impl;

import android.arch.lifecycle.ViewModel;

public class PayWayViewModel extends ViewModel {

}
