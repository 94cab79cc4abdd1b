/*
 * Shows a two-step guide overlay built from the hmar_introduce_guidevideo layout. Each finger lift
 * moves it forward: the first lift hides the up-glide hint and shows the product introduction, and
 * the second hides the whole overlay. setLDRectangle passes a highlight rectangle to the embedded
 * UserGuideView, which draws it. Every constructor inflates the children first, so setLDRectangle
 * and touch handling can use them.
 */
package com.ss.android.huimai.pm.article.impl2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl2.model.PageInfo;

public class GuideVideoIntroduceView extends RelativeLayout {
    /**
     * When PatchProxy.isSupport reports a redirect registered in this field, each guarded method
     * hands its arguments to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout introduceProductView;
    private RelativeLayout upGlideLayout;
    private UserGuideView guideProductView;
    private PageInfo ldRectangle;
    /**
     * Holds 1 while the up-glide hint is shown and 2 after the first lift; only initView and
     * nextStep write it.
     */
    private int step;


    public GuideVideoIntroduceView(Context context) {
        super(context);
        initView(context);
    }

    public GuideVideoIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuideVideoIntroduceView(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the child fields are set before setLDRectangle or a touch
     * can use them, and step starts at 1.
     */
    private void initView(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, this, changeQuickRedirect, false, 2014, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext}, this, changeQuickRedirect, false, 2014, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        step = 1;
        // Attaches the layout's views as children of this view; the casts below assume those ids
        // resolve to RelativeLayouts and a UserGuideView.
        LayoutInflater.from(mContext).inflate(R.layout.hmar_introduce_guidevideo, this);
        introduceProductView = ((RelativeLayout) findViewById(R.id.rv_introduce_product));
        upGlideLayout = ((RelativeLayout) findViewById(R.id.rl_introduce_up_glide));
        guideProductView = ((UserGuideView) findViewById(R.id.uv_guide_product));


    }

    /**
     * Keeps the rectangle and forwards it to guideProductView, which redraws at once; a null rect
     * there means no highlight is drawn.
     */
    public void setLDRectangle(PageInfo rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, 2015, new Class[]{PageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, 2015, new Class[]{PageInfo.class}, Void.TYPE);
            return;
        }
        this.ldRectangle = rect;
        guideProductView.setLDRectangle(rect);
    }

    /**
     * Returns true for every action, including ACTION_DOWN, which is what lets this view receive
     * the matching ACTION_UP, so the overlay consumes the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2016, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2016, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                nextStep();
                break;
            default:

                break;
        }
        return true;
    }

    /**
     * From step 1 it swaps the hint for the introduction; from any later step it hides this view,
     * e.g. first lift → step 2, second lift → GONE.
     */
    private void nextStep() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2017, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2017, new Class[0], Void.TYPE);
            return;
        }
        if (step == 1) {
            step = 2;
            upGlideLayout.setVisibility(GONE);
            introduceProductView.setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
