/*
 * Holds no state; it only gives ServerDebugActivity its view model type.
 */
package com.ss.android.huimai.project.serverdebug;

import android.arch.lifecycle.ViewModel;

public class ServerDebugViewModel extends ViewModel {

}
