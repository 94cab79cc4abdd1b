/*
 * A process-wide singleton that passes address callbacks between screens through a map with two
 * fixed keys. Each put replaces the entry stored under its key. Each take removes the entry as it
 * returns it, so a stored callback is handed out once, and later takes return null until the next
 * put.
 */
package com.ss.android.huimai.module.usercenter.impl.address;

import com.ss.android.huimai.module.usercenter.impl.address.list.callback.AddressCallback;
import com.ss.android.huimai.module.usercenter.impl.address.list.callback.Refreshable;

import java.util.WeakHashMap;

public class AddressHolder {

    private static final AddressHolder instance = new AddressHolder();

    public static AddressHolder getInstance() {
        return instance;
    }

    private WeakHashMap<String, Object> pendingStore = new WeakHashMap<>();

    private AddressHolder() {
    }

    public void putEditAddress(AddressCallback callback) {
        pendingStore.put("edit_address", callback);
    }

    public AddressCallback takeEditAddress() {
        return (AddressCallback) pendingStore.remove("edit_address");
    }

    public void putManageAddressList(Refreshable refreshable) {
        pendingStore.put("manage_address_list", refreshable);
    }

    public Refreshable takeManageAddressList() {
        return (Refreshable) pendingStore.remove("manage_address_list");
    }

}
