/*
 * Read-only accessors for one address's id, recipient name, phone and whole-address text.
 */
package com.evsaria.android.base.model;

/**
 * 收件地址数据模型
 */
public interface ReceiverAddress {
    String getId();
    String getReceiverName();
    String getPhone();
    String getWholeAddress();
}
