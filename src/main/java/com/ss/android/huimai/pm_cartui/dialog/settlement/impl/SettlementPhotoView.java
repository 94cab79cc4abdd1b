/*
 * Builds the dialog body: up to four thumbnails from URL strings, plus a total-count label when
 * more than four are passed. On construction it creates its own presenter and registers itself
 * with it. Each added batch is then reported to that presenter. URLs accumulate across calls, and
 * the four slots always show the first four URLs ever added.
 */
package com.ss.android.huimai.pm_cartui.dialog.settlement.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.pm_cartui.R;
import com.ss.android.huimai.pm_cartui.dialog.settlement.contract.SettlementContracts;

import java.util.ArrayList;
import java.util.List;

public class SettlementPhotoView extends LinearLayout implements SettlementContracts.PhotoView {

    private Context context;

    private SettlementContracts.Presenter presenter = new SettlementPresenter();

    private TextView countText;

    /**
     * There are four fixed slots, filled by initViews from the inflated layout; addPhotos relies
     * on all four being present.
     */
    private SimpleDraweeView[] photos = new SimpleDraweeView[4];
    private List<String> photoUrls = new ArrayList<>();

    public SettlementPhotoView(@NonNull Context context) {
        super(context);
        this.context = context;
        presenter.setView(this);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout.
        View view = inflate(context, R.layout.dialog_settlement, this);
        photos[0] = view.findViewById(R.id.sdv_photo1);
        photos[1] = view.findViewById(R.id.sdv_photo2);
        photos[2] = view.findViewById(R.id.sdv_photo3);
        photos[3] = view.findViewById(R.id.sdv_photo4);
        countText = view.findViewById(R.id.tv_cover);
        countText.setVisibility(GONE);
    }

    @Override
    public boolean addPhotos(List<String> urls) {
        // A null or empty list returns false and leaves every view unchanged.
        if (null == urls || urls.size() <= 0) {
            return false;
        }

        // Slots are filled from the accumulated list. A later call shows new URLs only in slots
        // the earlier calls left empty.
        photoUrls.addAll(urls);

        presenter.onPhotosAdded(urls);

        // Example: after 2 URLs, slots 0 and 1 are visible and slots 2 and 3 are hidden.
        for (int i = 0; i < photos.length; i++) {
            if (i < photoUrls.size()) {
                String url = photoUrls.get(i);
                photos[i].setImageURI(url);
                photos[i].setVisibility(VISIBLE);
            } else {
                photos[i].setVisibility(GONE);
            }
        }

        // The label counts only this call's list, not the accumulated total. Example: 6 URLs show
        // four thumbnails and the text 共6件.
        if (urls.size() > photos.length) {
            countText.setText("共" + urls.size() + "件");
            countText.setVisibility(VISIBLE);
        } else {
            countText.setVisibility(GONE);
        }

        return false;
    }
}
