/*
 * Shows a list of service items in a dialog, each item as an icon beside a title and a
 * description, and the dialog closes when its confirm view is tapped. The constructor fetches
 * device metrics through DetailFacadeImpl and then sets up the layout. addSkuInfos is called after
 * construction and appends one row per item, followed by a 40dp spacer. Every size is given in dp
 * and turned into pixels by that metrics object.
 */
package com.ss.android.huimai.module.detail.impl.dialog.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;
import com.ss.android.huimai.module.detail.impl.dialog.base.BaseDialog;
import com.evsaria.android.base.model.detail.ServiceItem;
import com.evsaria.android.base.model.h.DisplayMetrics2;

import java.util.List;

public class ServiceIntroDialog extends BaseDialog {
    public static ChangeQuickRedirect quickRedirect;

    private View rootView;
    private ViewGroup skuInfoContainer;

    private Context context;
    /**
     * Converts every dp size in the rows and the spacer; it is set in the constructor, before any
     * row can be built.
     */
    private DisplayMetrics2 infoProvider;

    public ServiceIntroDialog(@NonNull Context context) {
        super(context);
        infoProvider = DetailFacadeImpl.getInstance().getEventProvider().getAppEnvironment().getDeviceInfo();
        this.context = context;
        initViews();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    private void initViews() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,492,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,492,new Class[0],Void.TYPE);
            return;
        }
        setContentView(R.layout.dialog_service_intro);
        // rootView is assigned before initRootView() runs, so getRootView() already returns the
        // layout root during that call.
        rootView = findViewById(R.id.ll_dialogRootView);
        initRootView();
        skuInfoContainer = findViewById(R.id.ll_skuInfoContainer);

        // The confirm view only closes the dialog; nothing is reported back to the caller.
        findViewById(R.id.ll_confirm).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View view) {
                if(PatchProxy.isSupport(new Object[]{view},this,quickRedirect,false,495,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{view},this,quickRedirect,false,495,new Class[]{View.class},Void.TYPE);
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * Rows are appended and never cleared, so a second call adds the items again along with
     * another spacer; an empty list still adds the spacer.
     */
    public void addSkuInfos(List<ServiceItem> list) {
        if(PatchProxy.isSupport(new Object[]{list},this,quickRedirect,false,493,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{list},this,quickRedirect,false,493,new Class[]{List.class},Void.TYPE);
            return;
        }
        for (ServiceItem info : list) {
            View itemView = createSkuInfoRow(getContext(), info);
            skuInfoContainer.addView(itemView);
        }

        View footerView = new View(context);
        // The spacer fills the width and is 40dp tall, which leaves room below the last row.
        footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, infoProvider.dpToPx(40.0F)));
        skuInfoContainer.addView(footerView);
    }

    /**
     * Builds one row: a LinearLayout in its default horizontal orientation, padded 16dp left and
     * right and 22dp top and bottom, holding a 20dp icon and a vertical text column placed 14dp to
     * the icon's right.
     */
    private View createSkuInfoRow(Context context, ServiceItem info) {
        if(PatchProxy.isSupport(new Object[]{context,info},this,quickRedirect,false,494,new Class[]{Context.class,ServiceItem.class},View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{context,info},this,quickRedirect,false,494,new Class[]{Context.class,ServiceItem.class},View.class);
        }
        LinearLayout itemView = new LinearLayout(context);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int pV = infoProvider.dpToPx(22.0F);
        int pH = infoProvider.dpToPx(16.0F);
        itemView.setPadding(pH, pV, pH, pV);
        itemView.setLayoutParams(itemParams);

        SimpleDraweeView iconView = new SimpleDraweeView(context);
        int iSize = infoProvider.dpToPx(20.0F);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iSize, iSize);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setLayoutParams(iconParams);
        String icon = info.getIcon();
        // A null or empty icon URL falls back to the local ic_right drawable, so the row never
        // shows a blank icon.
        if (!TextUtils.isEmpty(icon)) {
            iconView.setImageURI(icon);
        } else {
            iconView.setImageResource(R.drawable.ic_right);
        }

        itemView.addView(iconView);

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(infoProvider.dpToPx(14.0F), 0, 0, 0);
        itemView.addView(contentView);

        TextView titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(R.color.gray_50));
        // Only the title is held to one line; the description has no line limit and wraps.
        titleView.setMaxLines(1);
        // setTextSize without a unit uses sp, so titles are 14sp and descriptions 12sp, and both
        // scale with the user's font setting.
        titleView.setTextSize(14);
        titleView.setText(info.getTitle());

        TextView descView = new TextView(context);
        descView.setTextColor(context.getResources().getColor(R.color.gray_99));
        descView.setTextSize(12);
        descView.setText(info.getDesc());
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = infoProvider.dpToPx(5.0F);
        descView.setLayoutParams(descParams);

        // The title is added before the description, so it sits on top in the vertical column.
        contentView.addView(titleView);
        contentView.addView(descView);
        return itemView;
    }
}
