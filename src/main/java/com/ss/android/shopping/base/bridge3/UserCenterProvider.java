/*
 * Reports login state and user id by looking up UserCenterService through com.bytedance.ies.sm.d.a
 * on every call, with nothing cached. If the lookup returns null, the methods give false and null,
 * so callers receive a value instead of an exception.
 */
package com.ss.android.shopping.base.bridge3;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.evsaria.android.base.model.ShareInfo;
import com.evsaria.android.base.model.h.NetworkState;

public class UserCenterProvider implements NetworkState {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean isLoggedIn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3890, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3890, new Class[0], Boolean.TYPE)).booleanValue();
        }
        UserCenterService userCenterService = com.bytedance.ies.sm.d.a(UserCenterService.class);
        // With no service, the user is treated as not logged in.
        if (userCenterService != null) {
            return userCenterService.isLoggedIn();
        }
        return false;
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3891, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3891, new Class[0], String.class);
        }
        UserCenterService userCenterService = com.bytedance.ies.sm.d.a(UserCenterService.class);
        if (userCenterService != null) {
            // A missing service and missing user info both lead to a null return, so callers must
            // handle a null id.
            ShareInfo shareInfo = userCenterService.getUserInfo();
            if (shareInfo != null) {
                return shareInfo.getUserId();
            }
        }
        return null;
    }
}
