/*
 * Gives a LinearLayout a name taken from its XML attributes, which BottomBar reads when it maps
 * tab names to child positions for setSelectionByName.
 */
package com.evsaria.android.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.R;

public class TabView extends LinearLayout {
    /**
     * Passed to PatchProxy by readAttributes; when PatchProxy.isSupport reports true, attribute
     * reading is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * This constructor reads no attributes, so the name stays null and BottomBar indexes the tab
     * under a null key.
     */
    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    private String name;

    private void readAttributes(AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{attributeSet}, this, patchRedirect, false, 4930, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attributeSet}, this, patchRedirect, false, 4930, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        // name is null when the attribute is absent. The TypedArray is recycled right after
        // reading, so it must not be used later.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.TabView);
        name = a.getString(R.styleable.TabView_name);
        a.recycle();
    }

    public String getTabName() {
        return name;
    }
}
