/*
 * Answers display and resource queries from the application context captured at construction.
 * Density and dimension, color and drawable lookups go through Resources. The dp conversion, width
 * and status bar height come from methods of com.bytedance.common.utility.l. Every method first
 * offers the call to a Robust patch. WrappedBaseModel reaches dpToPx, getColor and getDrawable
 * through AppEnvironment.getDeviceInfo.
 */
package com.ss.android.shopping.base.bridge3;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.h.DisplayMetrics2;

public class ResourceProvider implements DisplayMetrics2 {

    public static ChangeQuickRedirect patchRedirect;

    private Context context;

    public ResourceProvider(Context context) {
        // Only the application context is kept, so lookups use the app's configuration rather than
        // a particular Activity's theme.
        this.context = context.getApplicationContext();
    }

    @Override
    public float getDensity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3866, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3866, new Class[0], Float.TYPE)).floatValue();
        }
        // Density is the dp-to-px scale; for example 2.0 on a 320 dpi screen means 1 dp maps to 2
        // px.
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int dpToPx(float dip) {
        if (PatchProxy.isSupport(new Object[]{new Float(dip)}, this, patchRedirect, false, 3867, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dip)}, this, patchRedirect, false, 3867, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        // The float result is truncated toward zero by the int cast; for example 37.9 becomes 37.
        return (int) com.bytedance.common.utility.l.b(context, dip);
    }

    @Override
    public int getWidth() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3869, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3869, new Class[0], Integer.TYPE)).intValue();
        }
        return com.bytedance.common.utility.l.a(context);
    }

    @Override
    public int getStatusBarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3870, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3870, new Class[0], Integer.TYPE)).intValue();
        }
        return com.bytedance.common.utility.l.e(context);
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, patchRedirect, false, 3872, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, patchRedirect, false, 3872, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // getDimensionPixelOffset truncates the dimension to an int; for example 10.6 px becomes
        // 10.
        return context.getResources().getDimensionPixelOffset(id);
    }

    @Override
    public int getColor(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, patchRedirect, false, 3873, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, patchRedirect, false, 3873, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // The theme-less getColor resolves against the app's resources and throws
        // NotFoundException for an unknown id.
        return context.getResources().getColor(id);
    }

    @Override
    public Drawable getDrawable(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, patchRedirect, false, 3874, new Class[]{Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, patchRedirect, false, 3874, new Class[]{Integer.TYPE}, Drawable.class);
        }
        // The one-argument getDrawable resolves without a theme, so theme-attribute references
        // inside the drawable are not applied.
        return context.getResources().getDrawable(id);
    }
}
