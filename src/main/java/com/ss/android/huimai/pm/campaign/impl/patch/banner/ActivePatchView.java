/*
 * Shows a campaign patch block: a tappable banner image above a RecyclerView of banner groups laid
 * over a background image, collapsing to zero size when there is nothing to show. The constructor
 * inflates the layout, binds the child views, asks the ActivePatchManager to refresh, hands it a
 * BannerAdapter, and then observes the manager's patch LiveData. Each emitted patch decides which
 * parts are visible and whether the whole view is shown or hidden. Taps on the banner and taps
 * passed back from the adapter's rows both end in onAction, which opens the scheme through the
 * campaign service's CampaignActions.
 */
package com.ss.android.huimai.pm.campaign.impl.patch.banner;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.common.utility.l;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.campaign.actions.CampaignActions;
import com.ss.android.huimai.pm.campaign.CampaignServiceImpl;
import com.ss.android.huimai.pm.campaign.CampaignTracker;
import com.ss.android.huimai.pm.campaign.R;
import com.ss.android.huimai.pm.campaign.impl.patch.ActivePatchManager;
import com.ss.android.huimai.pm.campaign.impl.patch.bean.ActivePatch;
import com.evsaria.android.base.model.ViewProvider;
import com.evsaria.android.uikit.image.ImageLoader;

/**
 * Acts as the click listener for its own banner image, as the BannerActionListener for its
 * adapter, and as the ViewProvider by returning itself.
 */
public class ActivePatchView extends FrameLayout implements View.OnClickListener, BannerActionListener, ViewProvider {
    /**
     * Shared by every PatchProxy check in this class: each method first asks PatchProxy.isSupport,
     * and when that says yes it delegates to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Last patch delivered by the LiveData, possibly null; onClick reads the banner from it.
     */
    private ActivePatch patch;
    private BannerAdapter adapter;
    private SimpleDraweeView bannerImage;
    private SimpleDraweeView bgImage;
    private FrameLayout patchContainer;
    private RecyclerView recyclerView;
    private int screenWidth;
    private ActivePatchManager manager;

    public ActivePatchView(Context context, LifecycleOwner owner, ActivePatchManager manager) {
        super(context);
        this.manager = manager;
        init(context, owner);
    }

    private void init(Context context, LifecycleOwner owner) {
        if (PatchProxy.isSupport(new Object[]{context, owner}, this, quickRedirect, false, 2295, new Class[]{Context.class, LifecycleOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, owner}, this, quickRedirect, false, 2295, new Class[]{Context.class, LifecycleOwner.class}, Void.TYPE);
            return;
        }
        // The value from l.a is stored once as screenWidth and reused for the banner height and
        // the adapter, so it is not re-read later.
        this.screenWidth = l.a(context);
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which bindViews relies on when it searches getView().
        LayoutInflater.from(getContext()).inflate(R.layout.layout_active_patch, this, true);
        // show and hide later edit these same params.
        MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) l.b(context, 10.0f);
        layoutParams.rightMargin = (int) l.b(context, 10.0f);
        layoutParams.bottomMargin = 0;
        setLayoutParams(layoutParams);
        // bindViews must follow the inflate, and the adapter setup below needs the recyclerView it
        // finds.
        bindViews(context);
        this.manager.refresh();
        if (this.adapter == null) {
            // The adapter gets screenWidth and this view as its BannerActionListener, so taps
            // inside its rows reach onAction just as banner taps do.
            this.adapter = new BannerAdapter(this.screenWidth, this);
            this.manager.deliverPatch(this.adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.recyclerView.setAdapter(this.adapter);
        }
        // Observing comes last because onPatchChanged reads adapter.getItemCount(), so the adapter
        // must exist before any patch is delivered.
        observePatch(owner);
    }

    private void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 2296, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 2296, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.bannerImage = getView().findViewById(R.id.active_banner);
        this.bgImage = getView().findViewById(R.id.iv_patch_bg);
        this.recyclerView = getView().findViewById(R.id.rv_patch);
        this.patchContainer = getView().findViewById(R.id.active_patch);
        this.bannerImage.setOnClickListener(this);
        // The banner keeps a 708:174 aspect ratio across the padded screen width.
        ViewGroup.LayoutParams scaleLp = this.bannerImage.getLayoutParams();
        // Worked example: if screenWidth minus the l.b value is 1040, the height is 1040 * 174 /
        // 708 = 255.6, which the int cast truncates to 255.
        scaleLp.height = (int) ((this.screenWidth - l.b(context, 20.0f)) * 174.0f / 708.0f);
        this.bannerImage.setLayoutParams(scaleLp);
    }

    private void observePatch(LifecycleOwner owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, quickRedirect, false, 2297, new Class[]{LifecycleOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, quickRedirect, false, 2297, new Class[]{LifecycleOwner.class}, Void.TYPE);
            return;
        }
        // LiveData delivers values only while owner is active and drops the observer when owner is
        // destroyed, so nothing here unregisters it.
        this.manager.getPatchLiveData().observe(owner, new Observer() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void onChanged(@Nullable Object t) {
                onPatchChanged((ActivePatch) t);
            }

            public void onPatchChanged(@Nullable ActivePatch patch) {
                if (PatchProxy.isSupport(new Object[]{patch}, this, quickRedirect, false, 2302, new Class[]{ActivePatch.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{patch}, this, quickRedirect, false, 2302, new Class[]{ActivePatch.class}, Void.TYPE);
                    return;
                }
                // The patch is stored before the checks, so a null patch also clears what onClick
                // sees.
                ActivePatchView.this.patch = patch;
                // The view shows when there is a patch and it has either banner groups or a
                // banner. For example, a patch with a banner and no groups shows just the banner,
                // while a patch with neither, or no patch at all, hides the whole view.
                // getItemCount recounts the adapter's groups on every call.
                if (patch != null && (ActivePatchView.this.adapter.getItemCount() != 0 || patch.getBanner() != null)) {
                    if (patch.getBanner() != null && patch.getBanner().getImageModel() != null) {
                        ActivePatchView.this.bannerImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(ActivePatchView.this.bannerImage, patch.getBanner().getImageModel().getUri());
                    } else {
                        ActivePatchView.this.bannerImage.setVisibility(View.GONE);
                    }
                    // The background container needs both an under image and at least one group;
                    // otherwise it is gone, even when the banner shows.
                    if (patch.getUnderImg() != null && ActivePatchView.this.adapter.getItemCount() > 0) {
                        ActivePatchView.this.patchContainer.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(ActivePatchView.this.bgImage, patch.getUnderImg().getUri());
                    } else {
                        ActivePatchView.this.patchContainer.setVisibility(View.GONE);
                    }
                    ActivePatchView.this.show();
                } else {
                    ActivePatchView.this.hide();
                }
                // The adapter is notified in both branches, so its rows also refresh when the view
                // is hidden.
                ActivePatchView.this.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Acts only while the view is visible, so repeated hides leave the params alone. It zeroes the
     * margins and height in place on the MarginLayoutParams set in init, which collapses the space
     * the view took.
     */
    private void hide() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2298, new Class[0], Void.TYPE);
        } else if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            MarginLayoutParams mp = (MarginLayoutParams) getLayoutParams();
            mp.topMargin = 0;
            mp.bottomMargin = 0;
            mp.height = 0;
        }
    }

    /**
     * Unlike hide, this always reapplies its settings: it makes the view visible, sets the top and
     * bottom margins from l.b, and restores the wrap-content height, undoing hide's zero height.
     * The cast relies on the MarginLayoutParams set in init.
     */
    private void show() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2299, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(View.VISIBLE);
        MarginLayoutParams mp = (MarginLayoutParams) getLayoutParams();
        mp.topMargin = (int) l.b(getContext(), 3.0f);
        mp.bottomMargin = (int) l.b(getContext(), 12.0f);
        mp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onAction(int schemeType, String scheme) {
        // CampaignActions is looked up on each call, and when none is returned the tap does
        // nothing. Type 2 uses the three-argument openUrl with an empty second argument, type 1
        // uses the two-argument form, and any other type is ignored.
        if (PatchProxy.isSupport(new Object[]{new Integer(schemeType), scheme}, this, quickRedirect, false, 2300, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(schemeType), scheme}, this, quickRedirect, false, 2300, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        CampaignActions actions = CampaignServiceImpl.getInstance().fetchListener();
        if (schemeType == 2) {
            if (actions != null) {
                actions.openUrl(getContext(), "", scheme);
            }
        } else if (schemeType == 1 && actions != null) {
            actions.openUrl(getContext(), scheme);
        }
    }

    @Override
    public FrameLayout getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the banner image with a patch banner present count. The click is tracked
        // with the banner id before the scheme is opened, so it is tracked even when onAction then
        // finds no CampaignActions.
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 2301, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 2301, new Class[]{View.class}, Void.TYPE);
        } else if (v == this.bannerImage && this.patch != null && this.patch.getBanner() != null) {
            CampaignTracker.trackNoslipBannerClick(this.patch.getBanner().getId());
            onAction(this.patch.getBanner().getSchemeType(), this.patch.getBanner().getScheme());
        }
    }
}
