package com.ss.android.huimai.module.usercenter.impl.address.bean;

import com.evsaria.android.base.model.ReceiverAddress;

import java.io.Serializable;

/**
 * One receiving address. Province, city and district are kept as the JSON text of their
 * {"id", "name"} objects, as the region picker hands them over; the checkout reads it as a
 * ReceiverAddress.
 */
public class AddressBean implements ReceiverAddress, Serializable {

    private String id;
    private String receiverName;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String detail;
    private boolean isDefault;

    public AddressBean(String id, String receiverName, String phone, String province, String city, String area, String detail, boolean isDefault) {
        this.id = id;
        this.receiverName = receiverName;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.area = area;
        this.detail = detail;
        this.isDefault = isDefault;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getReceiverName() {
        return receiverName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * The region names one after another, as the region picker shows them.
     */
    public String getAddressRegion() {
        return AddressBeanParser.regionName(province) + AddressBeanParser.regionName(city) + AddressBeanParser.regionName(area);
    }

    @Override
    public String getWholeAddress() {
        return getAddressRegion() + (detail == null ? "" : detail);
    }
}
