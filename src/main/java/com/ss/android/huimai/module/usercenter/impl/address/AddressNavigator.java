/*
 * A singleton that opens AddressListActivity in one of two modes, chosen by the "type" extra. Type
 * 1 opens the list for an address id and returns a result to the caller. Type 2 opens the plain
 * management list.
 */
package com.ss.android.huimai.module.usercenter.impl.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ss.android.huimai.module.usercenter.impl.address.list2.AddressListActivity;

public class AddressNavigator {

    private static final AddressNavigator instance = new AddressNavigator();

    public static AddressNavigator getInstance() {
        return instance;
    }

    private AddressNavigator() {
    }

    /**
     * 以 type 1 打开地址列表，并等待返回结果
     */
    public void openEditAddress(Context context, String addressId, int requestCode) {
        // A null context or one that is not an Activity does nothing. The result comes back to
        // this activity's onActivityResult under requestCode.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, AddressListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("address_id", addressId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开地址管理列表
     */
    public void openAddressList(Context context) {
        if (context == null) {
            return;
        }
        // Any non-null Context is accepted here, since no result is expected back.
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

}
