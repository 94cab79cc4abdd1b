/*
 * Shows the KingKong tool entries as a four-column grid that hides itself while it has nothing to
 * show. Construction stores the manager, sets the layout manager and params, creates a
 * ToolAdapter, asks the manager to refresh, and observes the manager's KingKong list for the given
 * lifecycle owner. Each list emission goes through the adapter's setItems, then hide or show is
 * chosen from the adapter's count, and those methods change visibility, top margin and height
 * together. getView returns the strip itself to callers that take a ViewProvider2.
 */
package com.ss.android.huimai.pm.campaign.impl.kingkong.view;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.impl.kingkong.KingKongManager;
import com.ss.android.huimai.pm.campaign.impl.kingkong.bean.KingKong;
import com.evsaria.android.base.model.ViewProvider2;
import com.evsaria.android.shell.skin.SkinAssets;
import com.evsaria.android.shell.skin.SkinManager;

import java.util.List;

public class ToolStripView extends RecyclerView implements ViewProvider2 {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Created once in setup and read by the observer, so it must be set before observeData runs.
     */
    private ToolAdapter adapter;

    /**
     * Supplies the observed list and is asked to refresh once, when the adapter is created.
     */
    private KingKongManager manager;

    @Override
    public RecyclerView getView() {
        return this;
    }

    public ToolStripView(Context context, LifecycleOwner lifecycleOwner, KingKongManager manager) {
        super(context);
        this.manager = manager;
        // setup runs after manager is assigned because it calls manager.refresh() and observes the
        // manager's list.
        setup(context, lifecycleOwner);
    }

    private void setup(Context context, LifecycleOwner lifecycleOwner) {
        if (PatchProxy.isSupport(new Object[]{context, lifecycleOwner}, this, patchRedirect, false, 2155, new Class[]{Context.class, LifecycleOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, lifecycleOwner}, this, patchRedirect, false, 2155, new Class[]{Context.class, LifecycleOwner.class}, Void.TYPE);
            return;
        }
        this.setFocusableInTouchMode(false);
        setLayoutManager(createLayoutManager(context));
        // MarginLayoutParams are set here because hide and show cast getLayoutParams() to
        // MarginLayoutParams to change topMargin and height.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 0;
        setLayoutParams(params);
        // On a new view the field is still null, so this block runs once; refresh is requested
        // before the adapter is attached.
        if (adapter == null) {
            adapter = new ToolAdapter(getContext());
            manager.refresh();
            setAdapter(adapter);
        }
        observeData(lifecycleOwner);
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 2156, new Class[]{Context.class}, RecyclerView.LayoutManager.class)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 2156, new Class[]{Context.class}, RecyclerView.LayoutManager.class);
        }
        // Four cells per row; six entries, for example, fill one row of four and a second row of
        // two.
        return new GridLayoutManager(context, 4);
    }

    private void observeData(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.isSupport(new Object[]{lifecycleOwner}, this, patchRedirect, false, 2157, new Class[]{LifecycleOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lifecycleOwner}, this, patchRedirect, false, 2157, new Class[]{LifecycleOwner.class}, Void.TYPE);
            return;
        }
        // LiveData stops delivering once the owner is destroyed, so the strip follows that owner's
        // lifecycle.
        manager.getKingKongList().observe(lifecycleOwner, new Observer() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(@Nullable Object o) {
                // The raw Observer receives an Object, and the cast relies on the LiveData
                // carrying a List of KingKong.
                updateItems((List<KingKong>) o);
            }

            public void updateItems(@Nullable List<KingKong> items) {
                if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, 2160, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{items}, this, patchRedirect, false, 2160, new Class[]{List.class}, Void.TYPE);
                    return;
                }

                // setItems ignores null or empty lists, so the count below is 0 only while no
                // non-empty list has arrived; an empty emission after data keeps the strip shown
                // with the old entries.
                adapter.setItems(items);

                if (adapter.getItemCount() == 0) {
                    hide();
                } else {
                    show();
                }

                // Also redraws in the case where setItems ignored the list and did not notify.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2158, new Class[0], Void.TYPE);
            return;
        }

        // Acts only on a visible strip; along with GONE, a zero height and top margin keep it from
        // reserving the space that show added.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            params.topMargin = 0;
            params.height = 0;
        }
    }

    private void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2159, new Class[0], Void.TYPE);
            return;
        }
        // A strip set to INVISIBLE elsewhere stays invisible, while a VISIBLE or GONE strip
        // becomes VISIBLE.
        if (getVisibility() != View.INVISIBLE) {
            setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            // A top margin of 6, converted by dip2Px for this context, separates the strip from
            // the view above it.
            params.topMargin = (int) UIUtils.dip2Px(getContext(), 6f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            try {
                // The skin background is applied only in show, so a skin loaded while the strip is
                // hidden takes effect at the next show.
                if (SkinManager.skinLoaded) {
                    this.setBackground(SkinAssets.drawableCache.get(6));
                }
            } catch (Throwable e) {
            }
        }
    }

}
