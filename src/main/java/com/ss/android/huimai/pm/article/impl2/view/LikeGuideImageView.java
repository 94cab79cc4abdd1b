/*
 * Implements a like button image that keeps a checked flag and shows a light or dark icon for it.
 * It registers itself as its own click handler and stores any listener set from outside in a
 * separate field. A click first flips the flag and animates, then forwards the click to that
 * listener. setChecked and toggle change the flag and icon with no animation and no forwarding,
 * and nothing sets an icon until the first setChecked, toggle or click.
 */
package com.ss.android.huimai.pm.article.impl2.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;

public class LikeGuideImageView extends AppCompatImageView implements View.OnClickListener, Checkable {

    /**
     * When PatchProxy.isSupport reports a redirect registered in this field, each guarded method
     * passes its call to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean checked;
    /**
     * Outside listener: setOnClickListener stores it here instead of replacing this view's own
     * handler, and setting null just stops forwarding.
     */
    private View.OnClickListener clickListener;

    public LikeGuideImageView(Context context) {
        this(context, null);
    }

    public LikeGuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    private void initClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2018, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2018, new Class[0], Void.TYPE);
            return;
        }
        // Goes through the superclass because the override below would otherwise capture this view
        // as the outside listener.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void setChecked(boolean isChecked) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, (Object) this, changeQuickRedirect, false, 2019, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, (Object) this, changeQuickRedirect, false, 2019, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            checked = isChecked;
            updateBackground();
        }
    }

    /**
     * Maps checked to the dark icon and unchecked to the light one; setChecked, toggle and the
     * delayed step after the like animation all use it.
     */
    private void updateBackground() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2020, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object) this, changeQuickRedirect, false, 2020, new Class[0], Void.TYPE);
            return;
        }

        if (checked) {
            setBackgroundResource(R.drawable.hmar_sg_icon_like_dark);
        } else {
            setBackgroundResource(R.drawable.hmar_sg_icon_like_light);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {

        if (PatchProxy.isSupport(new Object[0], (Object) this, changeQuickRedirect, false, 2021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object) this, changeQuickRedirect, false, 2021, new Class[0], Void.TYPE);
        } else {
            checked = !checked;
            updateBackground();
        }
    }

    /**
     * Checking plays the like animation, then 500 ms later shows the icon for whatever checked
     * holds at that time; unchecking shows the light icon at once. The outside listener runs after
     * the flag has changed, so isChecked inside it reports the new value.
     */
    @Override
    public void onClick(View v) {

        if (PatchProxy.isSupport(new Object[]{v}, (Object) this, changeQuickRedirect, false, 2022, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, (Object) this, changeQuickRedirect, false, 2022, new Class[]{View.class}, Void.TYPE);
        } else {
            if (!checked) {

                // set check and show animation target.
                checked = true;
                // The cast assumes this resource is an AnimationDrawable; it is started only after
                // being set as the background so the frames play in place.
                AnimationDrawable animationDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.hmar_sg_icon_like_anim);
                setBackground(animationDrawable);
                animationDrawable.start();

                // Runs on the view's UI thread; if the user unchecks within the 500 ms,
                // updateBackground then leaves the light icon.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Inside the Runnable, this is the anonymous object, so the redirect check
                        // is keyed on that instance.
                        if (PatchProxy.isSupport(new Object[0], (Object) this, changeQuickRedirect, false, 2023, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], (Object) this, changeQuickRedirect, false, 2023, new Class[0], Void.TYPE);
                        } else {
                            updateBackground();
                        }
                    }
                }, 500);

            } else {

                checked = false;
                // set uncheck
                setBackgroundResource(R.drawable.hmar_sg_icon_like_light);
            }

            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }
}
