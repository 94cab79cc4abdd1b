/*
 * Turns the direct children of this LinearLayout into a tab bar. Once inflated, each child is
 * tagged with its position and wired to this bar's click handler, and each TabView child is also
 * indexed by its tab name. Every click, real or posted by setSelection, runs through onClick. That
 * method asks the OnTabSelectedListener whether to block or allow a switch, moves the selected
 * state from the old view to the new one, and reports repeat clicks on the current tab as either a
 * reselect or a double click.
 */
package com.evsaria.android.uikit.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BottomBar extends LinearLayout implements View.OnClickListener {
    /**
     * Passed to PatchProxy by each method; whenever PatchProxy.isSupport reports true, the method
     * hands its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public BottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private View selectedView;
    /**
     * -1 means nothing is selected yet, so the first click on any tab takes the selection branch
     * of onClick.
     */
    private int selectedIndex = -1;
    /**
     * Set for the length of a click so that a click arriving while listener callbacks run is
     * dropped.
     */
    private volatile boolean clicking = false;
    private OnTabSelectedListener listener;

    /**
     * Times of the last two clicks on the already selected tab; both are reset to 0 after a double
     * click so that a third quick click is reported as a reselect.
     */
    private long currentClickTime;
    private long lastClickTime;

    /**
     * Filled only by initTabs; if two TabViews share a name, the later position overwrites the
     * earlier one.
     */
    private Map<String, Integer> tabIndexByName = new HashMap<>();

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4895, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Only children present at inflation get a tag and this listener; onClick relies on that
        // tag being an Integer.
        initTabs();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4896, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4896, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (clicking) {
            return;
        }
        // Checked before the selected index is compared, so a blocked tab gets neither select,
        // reselect nor double-click callbacks.
        if (listener != null && listener.shouldBlockTab((int)view.getTag())) {
            return;
        }
        clicking = true;
        int index = (int) view.getTag();
        if (index != selectedIndex) {
            // With no listener canSelect is false, so clicks never change the selection.
            boolean canSelect = listener != null && listener.onTabSelectRequest(index, view);
            if (canSelect) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                // Also called on the very first selection, with index -1 and a null view.
                listener.onTabUnselected(selectedIndex, selectedView);
                selectedIndex = index;
                selectedView = view;
                selectedView.setSelected(true);
            }
        } else {
            // two clicks on the selected tab within 500 ms count as a double click
            lastClickTime = currentClickTime;
            currentClickTime = System.currentTimeMillis();
            // Example: clicks on the selected tab at 1000 ms and 1300 ms differ by 300, which is
            // under 500, so the second is a double click; at 1000 and 1600 it is a reselect.
            if (currentClickTime - lastClickTime < 500) {
                currentClickTime = 0;
                lastClickTime = 0;
                if (listener != null) {
                    listener.onTabDoubleClick(selectedIndex, selectedView);
                }
            } else {
                if (listener != null) {
                    listener.onTabReselected(selectedIndex, selectedView);
                }
            }
        }
        clicking = false;
    }

    private void initTabs() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4897, new Class[0], Void.TYPE);
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof TabView) {
                tabIndexByName.put(((TabView) child).getTabName(), i);
            }
            // The tag is the position among all children, hidden and non-TabView ones included, so
            // it always matches getChildAt.
            child.setTag(i);
            child.setOnClickListener(this);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(final int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, patchRedirect, false, 4898, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, patchRedirect, false, 4898, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Indexes at or beyond the child count are ignored.
        if (index < getChildCount()) {
            // Deferred to the view's message queue and then routed through onClick, so the
            // listener can still veto it, and passing the current index counts as a reselect or a
            // double click.
            post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4902, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4902, new Class[0], Void.TYPE);
                        return;
                    }
                    onClick(getChildAt(index));
                }
            });
        }
    }

    public void setSelectionByName(String tabName) {
        if (PatchProxy.isSupport(new Object[]{tabName}, this, patchRedirect, false, 4899, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabName}, this, patchRedirect, false, 4899, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Integer index = tabIndexByName.get(tabName);
        if (index != null) {
            setSelection(index);
        }
    }

    public void hideTab(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, patchRedirect, false, 4900, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, patchRedirect, false, 4900, new Class[]{int.class}, Void.TYPE);
            return;
        }
        View tab = getChildAt(index);
        // Other tabs keep their tags, so later indexes still refer to the same children.
        tab.setVisibility(GONE);
    }

    /**
     * For a new tab the calls come in this order: shouldBlockTab, onTabSelectRequest, then
     * onTabUnselected for the old tab once it has been deselected.
     */
    public interface OnTabSelectedListener {
        boolean shouldBlockTab(int index);
        boolean onTabSelectRequest(int index, View view);
        void onTabReselected(int index, View view);
        void onTabDoubleClick(int index, View view);
        void onTabUnselected(int index, View view);
    }
}
