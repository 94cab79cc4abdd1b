package com.ss.android.huimai.pm.campaign.impl.newcustomer.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ss.android.huimai.pm.campaign.impl.newcustomer.NewCustomerCallback;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.view.NewCustomerListData;

/**
 * Base holder for the new-customer list. Subclasses override bindData.
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    protected int itemWidth;
    protected NewCustomerCallback listener;

    /**
     * 构造函数
     *
     * @param parent    父View
     * @param layoutId  布局ID
     * @param width     item宽度
     * @param listener  列表点击监听
     */
    public BaseViewHolder2(ViewGroup parent, int layoutId, int width, NewCustomerCallback listener) {
        // attachToRoot is false because RecyclerView attaches the view itself. Passing the parent
        // still gives the view matching layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // Top items pass 0, so only product rows use this width.
        itemWidth = width;
        this.listener = listener;
    }

    /**
     * 绑定数据
     *
     * @param obj   元数据对象
     * @param pos   item位置
     */
    public void bindData(NewCustomerListData obj,int pos) {
    }
}
