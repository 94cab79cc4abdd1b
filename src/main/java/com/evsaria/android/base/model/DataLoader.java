package com.evsaria.android.base.model;

/**
 * bind takes an untyped Object; implementations decide which types they accept.
 */
public interface DataLoader {

    /**
     * 绑定数据
     *
     * @param o 数据对象
     */
    void bind(Object o);

    /**
     * 解除数据绑定
     */
    void unbind();
}
