package com.ss.android.huimai.module.usercenter.impl.address.data;

import com.ss.android.huimai.module.usercenter.impl.address.bean.AddressBean;

import java.util.List;

/**
 * The address list as the server gives it: the rows and the most addresses a user may keep.
 */
public class AddressResponse {

    private List<AddressBean> addresses;
    private int total;

    public AddressResponse(List<AddressBean> addresses, int total) {
        this.addresses = addresses;
        this.total = total;
    }

    public List<AddressBean> getAddresses() {
        return addresses;
    }

    public int getTotal() {
        return total;
    }
}
