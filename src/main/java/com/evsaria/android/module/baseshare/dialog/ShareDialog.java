/*
 * Shows a dialog anchored to the bottom of the screen, with a row of share-platform buttons and an
 * optional row of extra actions, and reports the user's choice through listeners. The constructor
 * stores the requested items and option types and reads screen and icon metrics in pixels. It then
 * finds the views and wires them: a platform view becomes visible only when a matching item is
 * present, and an option view only when its type is listed. launch() stores the ShareListener and
 * shows the dialog. The click handlers read that listener at click time, so the listener passed to
 * launch is the one notified. A pass that runs after layout either centers the visible icons or,
 * when they are wider than the screen, gives the first icon a left margin.
 */
package com.evsaria.android.module.baseshare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.evsaria.android.mi.baseshare.ShareLauncher;
import com.evsaria.android.mi.baseshare.ShareListener;
import com.evsaria.android.mi.baseshare.model.OptionAction;
import com.evsaria.android.mi.baseshare.model.ShareRequestItem;
import com.evsaria.android.module.baseshare.R;
import com.evsaria.android.module.baseshare.channel.config.ChannelConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements ShareLauncher {

    /**
     * Each PatchProxy guard in this class consults this redirect. When PatchProxy.isSupport
     * accepts a call, accessDispatch handles it and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * UI views
     */
    private View dividerView;

    private View optionLayout;
    private View cancelView;

    private ViewGroup shareLayout;
    private ViewGroup scrollLayout;

    private View qqView;
    private View qzoneView;
    private View wechatView;
    private View wechatMomentsView;
    private View weiboView;
    private View wechatEmojiView;

    private View copyUrlView;
    private View reportView;

    /**
     * Screen width and icon margins, in pixels, read once in the constructor and used later by the
     * posted fit check.
     */
    private int screenWidth;
    private int iconWidth;
    private int iconMarginLeft;
    private int iconMarginRight;

    /**
     * 内部配置数据
     */
    private ShareRequestItem[] shareItems;
    /**
     * Decides which extra action views become visible. A null or empty array hides the option row
     * and its divider.
     */
    private OptionAction.OptionActionType[] optionTypes;
    /**
     * Null until launch() sets it. Every handler tests it for null, so a click before launch only
     * closes the dialog.
     */
    private ShareListener shareListener;
    private OptionAction.OptionActionListener optionListener;

    public ShareDialog(@NonNull Context context, ShareRequestItem[] shareItems,
        OptionAction.OptionActionType[] optionTypes, OptionAction.OptionActionListener optionListener) {
        super(context);

        this.shareItems = shareItems;
        this.optionTypes = optionTypes;
        this.optionListener = optionListener;

        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.iconWidth = (int) context.getResources().getDimension(R.dimen.share_icon_width);
        this.iconMarginLeft = (int) context.getResources().getDimension(R.dimen.share_icon_margin_left);
        this.iconMarginRight = (int) context.getResources().getDimension(R.dimen.share_icon_margin_right);
        // initViews must run first, because setupListeners dereferences the views it looks up and
        // reads the fields assigned above.
        initViews();
        setupListeners();
    }

    @Override
    public void launch(Activity activity, ShareListener shareListener, ShareRequestItem[] shareItems) {
        if (PatchProxy.isSupport(new Object[]{activity, shareListener, shareItems}, this, patchRedirect, false, 4311,
            new Class[]{Activity.class, ShareListener.class, ShareRequestItem[].class},
            void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, shareListener, shareItems}, this, patchRedirect, false,
                4311, new Class[]{Activity.class, ShareListener.class, ShareRequestItem[].class},
                void.class);
            return;
        }

        // Stored before show(), so every handler shown afterwards reports to this listener when it
        // reads the field at click time.
        this.shareListener = shareListener;
        this.shareItems = shareItems;
        show();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4312, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4312, new Class[0], void.class);
            return;
        }

        // The content view must be set before the findViewById calls below can resolve anything.
        setContentView(R.layout.sharebase_dialog_share);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Full width, wrap height, bottom gravity, zero decor padding and a transparent background
        // together make the dialog a panel flush with the bottom edge, not a centered inset box.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.Dialog_Animation);

        dividerView = findViewById(R.id.divider_share);
        optionLayout = findViewById(R.id.layout_option);
        cancelView = findViewById(R.id.share_tv_cancel);

        shareLayout = findViewById(R.id.ll_share_layout);
        scrollLayout = findViewById(R.id.sl_share);

        qqView = findViewById(R.id.ll_qq);
        qzoneView = findViewById(R.id.ll_qzone);
        wechatView = findViewById(R.id.ll_wechat);
        wechatMomentsView = findViewById(R.id.ll_wechat_moments);
        weiboView = findViewById(R.id.ll_weibo);
        wechatEmojiView = findViewById(R.id.ll_wechat_emoji);

        copyUrlView = findViewById(R.id.ll_copy_url);
        reportView = findViewById(R.id.layout_report);
    }

    public void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4313, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4313, new Class[0], void.class);
            return;
        }

        int totalOptionCount = 0;
        if (optionTypes != null && optionTypes.length > 0) {
            totalOptionCount = optionTypes.length;
        }

        // With no option types, both the option row and the divider above it are set to GONE, so
        // they take no space in the layout.
        if (totalOptionCount <= 0) {
            dividerView.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
        }

        // Cancel calls shareListener.onStart, if a listener is set, and then cancel(). Unlike
        // dismiss(), cancel() also fires any OnCancelListener.
        cancelView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 4314, new Class[]{View.class},
                    void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 4314,
                        new Class[]{View.class}, void.class);
                    return;
                }

                if (shareListener != null) {
                    shareListener.onStart();
                }
                ShareDialog.this.cancel();
            }
        });

        // A null shareItems skips both platform wiring and the layout pass, so the platform views
        // stay as the layout XML declares them.
        if (shareItems != null) {
            /* 对可用的 share_item 进行展示，并对其赋值、设置事件*/
            for (ShareRequestItem item :
                shareItems) {
                SharePlatform platform = item.getPlatform();
                View targetView = null;
                // Platforms are matched by reference in this order. If
                // ChannelConfig.weixinPlatform is the same object as WEIXIN, the ordinary WeChat
                // view wins. A platform with no match gets no view and is ignored.
                if (platform == SharePlatform.QQ) {
                    targetView = qqView;
                } else if (platform == SharePlatform.QZONE) {
                    targetView = qzoneView;
                } else if (platform == SharePlatform.WEIXIN) {
                    targetView = wechatView;
                } else if (platform == SharePlatform.WEIXIN_MOMENT) {
                    targetView = wechatMomentsView;
                } else if (platform == SharePlatform.SINA_WEIBO) {
                    targetView = weiboView;
                } else if (platform == ChannelConfig.weixinPlatform) {
                    targetView = wechatEmojiView;
                }

                if (targetView != null) {
                    targetView.setVisibility(View.VISIBLE);
                    // The platform is stored in the view's tag and read back in onClick, so each
                    // handler reports its own view's platform. A duplicate item just rebinds the
                    // same view.
                    targetView.setTag(platform);
                    targetView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy
                                .isSupport(new Object[]{v}, this, patchRedirect, false, 4315, new Class[]{View.class},
                                    void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 4315,
                                    new Class[]{View.class}, void.class);
                                return;
                            }

                            if (shareListener != null) {
                                shareListener.onPlatform((SharePlatform) v.getTag());
                            }
                            // Platform clicks call dismiss(), not cancel(), so no cancel listener
                            // runs.
                            ShareDialog.this.dismiss();
                        }
                    });
                }
            }

            // Posted so that it runs after layout. Only then does getWidth return real widths,
            // which are zero before the first layout, and only then have the visibility changes
            // above taken effect.
            shareLayout.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4316, new Class[0],
                        void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4316, new Class[0],
                            void.class);
                        return;
                    }

                    int childCount = shareLayout.getChildCount();

                    List<View> displayViewList = new ArrayList<>();
                    for (int i = 0; i < childCount; i++) {
                        View view = shareLayout.getChildAt(i);
                        // Only VISIBLE children are counted. Views left hidden because no item
                        // matched are excluded from the width sum and the margins.
                        if (view.getVisibility() == View.VISIBLE) {
                            displayViewList.add(view);
                        }
                    }

                    int displayViewListSize = displayViewList.size();
                    if (displayViewListSize <= 0) {
                        return;
                    }

                    int totalIconWidth = 0;
                    for (int i = 0; i < displayViewListSize; i++) {
                        View view = displayViewList.get(i);
                        totalIconWidth += view.getWidth();

                        // Every visible icon except the last gets iconMarginRight, so the spacing
                        // falls between icons and not after the final one.
                        if (i < displayViewListSize - 1) {
                            LinearLayout.LayoutParams layoutParams =
                                (LinearLayout.LayoutParams) view.getLayoutParams();
                            layoutParams.rightMargin = iconMarginRight;
                            view.setLayoutParams(layoutParams);
                        }
                    }

                    // These casts assume the layout XML puts shareLayout inside a FrameLayout and
                    // the icons inside a LinearLayout. Any other parent would throw
                    // ClassCastException.
                    FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) shareLayout.getLayoutParams();
                    // Example: five 60px icons, iconMarginLeft 15, iconMarginRight 20, screenWidth
                    // 360 give 300 + 15 + 5×20 = 415 > 360, so the first icon gets the left margin
                    // and the row keeps its start alignment. Three icons give 180 + 15 + 60 = 255,
                    // which fits, so the row is centered.
                    if (totalIconWidth + (iconMarginLeft + (displayViewListSize * iconMarginRight))
                        > screenWidth) {
                        /*小屏手机，左 margin + 滑动*/
                        LinearLayout.LayoutParams iconLayoutParams =
                            (LinearLayout.LayoutParams) displayViewList.get(0).getLayoutParams();
                        iconLayoutParams.leftMargin = iconMarginLeft;
                    } else {
                        /*大屏手机，水平居中*/
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    }
                    // Reapplying the params requests a new layout, so the changed gravity or
                    // margins take effect.
                    shareLayout.setLayoutParams(layoutParams);
                }
            });

        }

        if (optionTypes != null) {
            for (OptionAction.OptionActionType optionType : optionTypes) {
                View optionView = null;
                // Only ACTION_REPORT and ACTION_COPY_URL have views. Any other type is skipped and
                // its view stays hidden.
                switch (optionType) {
                    case ACTION_REPORT:
                        optionView = reportView;
                        break;
                    case ACTION_COPY_URL:
                        optionView = copyUrlView;
                        break;
                }
                if (optionView != null) {
                    optionView.setVisibility(View.VISIBLE);
                    optionView.setTag(optionType);
                    optionView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy
                                .isSupport(new Object[]{v}, this, patchRedirect, false, 4317, new Class[]{View.class},
                                    void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 4317,
                                    new Class[]{View.class}, void.class);
                                return;
                            }

                            if (optionListener != null) {
                                // The tag holds the option type set above, so optionListener
                                // learns which action was picked before the dialog closes.
                                optionListener.onOptionSelected((OptionAction.OptionActionType) v.getTag());
                            }

                            ShareDialog.this.dismiss();
                        }
                    });
                }
            }
        }
    }

}
