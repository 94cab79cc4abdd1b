/*
 * A share bar with a text label and two platform icons. It starts GONE after inflating its layout;
 * showWithAnimation makes it visible and slides each icon in from the left while fading it in. A
 * click on either icon goes to one OnIconClickListener with a fixed platform key, and the label
 * takes a plain click listener. Every method first asks PatchProxy whether changeQuickRedirect
 * holds a replacement for that method id, and if so runs that replacement instead of the local
 * body.
 */
package com.ss.android.huimai.pm_content_feed.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_content_feed.R;

public class ShareView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView shareTextView;
    private ImageView firstIconView;
    private ImageView secondIconView;

    /**
     * Stays null until setIconClickListener receives a non-null listener, and icon clicks before
     * then are dropped.
     */
    private OnIconClickListener iconClickListener;


    public ShareView(Context context) {
        // Passes null attributes, so initViews still runs through the two-argument constructor.
        this(context, null);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 显示，含动画效果
     */
    public void showWithAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3036, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3036, new Class[0], Void.TYPE);
        } else if (shareTextView != null && firstIconView != null && secondIconView != null) {
            setVisibility(View.VISIBLE);
            // With the local getIconResId both keys map to drawables, so an icon is hidden only
            // when a replacement returns -1.
            int firstIconRes = getIconResId("weixin_moments");
            if (firstIconRes != -1) {
                firstIconView.setVisibility(View.VISIBLE);
                firstIconView.setImageResource(firstIconRes);
            } else {
                firstIconView.setVisibility(View.GONE);
            }
            int secondIconRes = getIconResId("weixin");
            if (secondIconRes != -1) {
                secondIconView.setVisibility(View.VISIBLE);
                secondIconView.setImageResource(secondIconRes);
            } else {
                secondIconView.setVisibility(View.GONE);
            }
            String itemText = shareTextView.getText().toString();
            // Width in pixels of the current label text, measured with the label's own paint; the
            // first icon starts its slide this far to the left.
            float distance = shareTextView.getPaint().measureText(itemText);
            // The second icon travels further: the value l.b returns for 12.0f, plus the text
            // width, plus the first icon's width. For example, 30 + 60 + 40 gives a start offset
            // of -130. getWidth is 0 until the first icon has been laid out.
            float iconTransDistance = l.b(getContext(), 12.0f) + distance + firstIconView.getWidth();
            TranslateAnimation translateAnimation = new TranslateAnimation(-distance, 0, 0, 0);
            translateAnimation.setDuration(350);
            // Both slides last 350 ms on a cubic curve with control points (0.32, 0.94) and (0.6,
            // 1), which moves fast early and settles at the end, while the fade finishes after 100
            // ms.
            translateAnimation.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f));
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setDuration(100);
            // false makes each child keep its own interpolator, so the linear fade and the curved
            // slide run independently; the order in which they are added has no effect.
            AnimationSet animationSet1 = new AnimationSet(false);
            animationSet1.addAnimation(alphaAnimation);
            animationSet1.addAnimation(translateAnimation);
            firstIconView.startAnimation(animationSet1);

            TranslateAnimation translateAnimation2 = new TranslateAnimation(-iconTransDistance, 0, 0, 0);
            translateAnimation2.setDuration(350);
            translateAnimation2.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f));
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation2.setInterpolator(new LinearInterpolator());
            alphaAnimation2.setDuration(100);
            AnimationSet animationSet2 = new AnimationSet(false);
            animationSet2.addAnimation(translateAnimation2);
            animationSet2.addAnimation(alphaAnimation2);
            secondIconView.startAnimation(animationSet2);
        }
    }

    /**
     * 是否显示
     */
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3037, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3037, new Class[0], Boolean.TYPE);
        } else {
            // INVISIBLE and GONE both count as not showing.
            return getVisibility() == View.VISIBLE;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3038, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3038, new Class[0], Void.TYPE);
        } else {
            // The layout is attached as children of this view, and the whole bar stays hidden
            // until showWithAnimation.
            inflate(getContext(), R.layout.feed_share_exposed, this);
            setVisibility(View.GONE);
            shareTextView = findViewById(R.id.feed_share_text);
            firstIconView = findViewById(R.id.feed_share_first);
            secondIconView = findViewById(R.id.feed_share_second);
            firstIconView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3041, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3041, new Class[]{View.class}, Void.TYPE);
                    } else {
                        if (iconClickListener != null) {
                            // These keys are the same names getIconResId maps, so a listener can
                            // pass them on unchanged.
                            iconClickListener.onIconClick("weixin_moments", v);
                        }
                    }
                }
            });
            secondIconView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3042, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3042, new Class[]{View.class}, Void.TYPE);
                    } else {
                        if (iconClickListener != null) {
                            iconClickListener.onIconClick("weixin", v);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取图标资源
     */
    private int getIconResId(String iconName) {
        if (PatchProxy.isSupport(new Object[]{iconName}, this, changeQuickRedirect, false, 3039, new Class[]{String.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{iconName}, this, changeQuickRedirect, false, 3039, new Class[]{String.class}, Integer.TYPE);
        } else {
            // Any name other than the two keys returns -1, which showWithAnimation treats as no
            // icon.
            if ("weixin_moments".equals(iconName)) {
                return R.drawable.feedui_content_ic_share_pengyouquan;
            } else if ("weixin".equals(iconName)) {
                return R.drawable.feedui_content_ic_share_wechat;
            } else {
                return -1;
            }
        }
    }

    /**
     * 文字设置点击事件
     */
    public void setShareTextClickListener(View.OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{clickListener}, this, changeQuickRedirect, false, 3040, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickListener}, this, changeQuickRedirect, false, 3040, new Class[]{View.OnClickListener.class}, Void.TYPE);
        } else {
            // A null listener is ignored, so an existing text click listener cannot be cleared
            // through this method.
            if (shareTextView != null && clickListener != null) {
                shareTextView.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * icon被点击
     */
    public interface OnIconClickListener {
        /**
         * platform is "weixin_moments" from the first icon and "weixin" from the second; view is
         * the clicked ImageView.
         */
        void onIconClick(String platform, View view);
    }

    /**
     * 设置icon点击事件
     */
    public void setIconClickListener(OnIconClickListener listener) {
        // Null is ignored, so once a listener is set it can be replaced but not removed.
        if (listener != null) {
            iconClickListener = listener;
        }
    }
}
