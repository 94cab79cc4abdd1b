/*
 * Keeps the loaded addresses, the total the server reported and the id of the selected address.
 * refresh replaces the list from a response and then checks the selection: a selected id that
 * matches an entry is kept, and otherwise it becomes the id of the last entry flagged default, or
 * null. getSelectedAddress finds the entry for the id by a linear scan, and removeAddress drops
 * the first entry with a matching id. The methods with a body other than a getter or setter first
 * ask PatchProxy, and a registered patch runs in place of the body.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;
import com.ss.android.huimai.module.usercenter.impl.address.data.AddressResponse;

import java.util.ArrayList;
import java.util.List;

public class AddressListModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 地址列表数据
    private List<AddressBean> addresses = new ArrayList<>();
    // 地址总数
    private int total;
    // 选中地址ID
    private String selectedId;

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * 获取已加载的地址列表
     */
    public List<AddressBean> getAddresses() {
        // Returns the model's own list, not a copy, so an adapter holding it sees refresh and
        // removeAddress changes directly.
        return addresses;
    }

    public AddressBean getSelectedAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 663, new Class[0], AddressBean.class)) {
            return (AddressBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 663, new Class[0], AddressBean.class);
        }
        // A null or empty id means nothing is selected, so the scan is skipped.
        if (TextUtils.isEmpty(selectedId)) {
            return null;
        }
        for (AddressBean addressBean : addresses) {
            if (TextUtils.equals(selectedId, addressBean.getId())) {
                return addressBean;
            }
        }
        return null;
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * 处理地址列表响应
     */
    public void refresh(AddressResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 664, new Class[]{AddressResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 664, new Class[]{AddressResponse.class}, Void.TYPE);
            return;
        }
        if (response == null) {
            return;
        }
        // 更新地址列表
        if (response.getAddresses() != null) {
            // The total and the list change only when the response carries a list; a response with
            // a null list keeps both, but the selection is still checked against the old list
            // below.
            total = response.getTotal();
            addresses.clear();
            addresses.addAll(response.getAddresses());
        }
        // 更新地址选中状态
        String defaultId = null;
        boolean selectorFound = false;
        // Example: entries A and B where B is default, and selectedId "X"; no id matches, so
        // selectedId becomes B's id. With no default entry it becomes null, and if several entries
        // are default the last one wins.
        for (AddressBean addressBean : addresses) {
            String addressId = addressBean.getId();
            if (TextUtils.equals(selectedId, addressId)) {
                // 选中地址存在
                selectorFound = true;
            }
            if (addressBean.isDefault()) {
                // 默认的地址ID
                defaultId = addressId;
            }
        }
        if (!selectorFound) {
            // 选中地址不存在或未指定，取默认地址为选中地址
            this.selectedId = defaultId;
        }
    }

    public int getTotal() {
        return total;
    }

    public int getAddressCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 665, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 665, new Class[0], Integer.TYPE)).intValue();
        }
        return addresses.size();
    }

    /**
     * 从列表中删除指定ID的地址
     */
    public void removeAddress(String addressId) {
        if (PatchProxy.isSupport(new Object[]{addressId}, this, changeQuickRedirect, false, 666, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{addressId}, this, changeQuickRedirect, false, 666, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Only the first match is removed, and selectedId is left as it is even if it named the
        // removed entry.
        for (AddressBean address : addresses) {
            if (TextUtils.equals(address.getId(), addressId)) {
                // 从列表中删除地址
                addresses.remove(address);
                // Leaving the for-each right after removing keeps the iterator from running on
                // over a list changed beneath it, which can throw ConcurrentModificationException.
                break;
            }
        }
    }
}
