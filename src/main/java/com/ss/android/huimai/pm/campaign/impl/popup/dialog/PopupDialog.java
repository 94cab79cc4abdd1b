package com.ss.android.huimai.pm.campaign.impl.popup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsaria.android.base.model.callback.Callback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.pi.campaign.actions.CampaignActions;
import com.ss.android.huimai.pm.campaign.CampaignServiceImpl;

/**
 * A campaign popup: its image at the given size; a tap opens the popup's link (after login when
 * the popup needs it) and closes the popup.
 */
public class PopupDialog extends Dialog implements View.OnClickListener {

    private final SimpleDraweeView imageView;
    private String link;
    private boolean needLogin;
    private String popupId;

    public PopupDialog(Context context) {
        super(context);
        imageView = new SimpleDraweeView(context);
        imageView.setOnClickListener(this);
        FrameLayout root = new FrameLayout(context);
        root.addView(imageView);
        setContentView(root);
    }

    public void setup(String link, boolean needLogin, String imageUrl, int width, int height, String id) {
        this.link = link;
        setup(needLogin, imageUrl, width, height, id);
    }

    public void setup(boolean needLogin, String imageUrl, int width, int height, String id) {
        this.needLogin = needLogin;
        this.popupId = id;
        float density = getContext().getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width > 0 ? (int) (width * density / 2) : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? (int) (height * density / 2) : ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(params);
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setImageURI(imageUrl);
        }
    }

    @Override
    public void onClick(View v) {
        final CampaignActions actions = CampaignServiceImpl.getInstance().fetchListener();
        final Context context = getContext();
        dismiss();
        if (actions == null) {
            return;
        }
        Callback open = new Callback() {
            @Override
            public void call() {
                if (!TextUtils.isEmpty(link)) {
                    actions.openUrl(context, "", link);
                }
            }
        };
        if (needLogin && !actions.isLoggedIn()) {
            actions.login(context, open, null, false);
        } else {
            open.call();
        }
    }
}
