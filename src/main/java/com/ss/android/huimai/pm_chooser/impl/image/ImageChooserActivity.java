/*
 * Hosts the image chooser screen: start packs the chooser type and selection limit into an Intent,
 * and onCreate hands all of the Intent's extras to a new ImageChooserFragment as its arguments,
 * then places the fragment in chooser_image_container. Fresco's in-memory image caches are cleared
 * both when the screen is created and when it is destroyed. onDestroy also clears the MediaManager
 * singleton that ImagePreviewChooserActivity reads from. Results from activities started on this
 * screen are forwarded to the fragment.
 */
package com.ss.android.huimai.pm_chooser.impl.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_chooser.R;
import com.ss.android.socialbase.mediamanager.MediaManager;
import com.evsaria.android.uikit.base.BaseActivity;

public class ImageChooserActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    Fragment fragment;

    public static void start(Context context, int type, int maxSelectCount) {
        // Every method here first asks PatchProxy whether patchRedirect takes over this call; if
        // it does, accessDispatch runs instead and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), new Integer(maxSelectCount)}, null, patchRedirect, true, 2672, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), new Integer(maxSelectCount)}, null, patchRedirect, true, 2672, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, ImageChooserActivity.class);
        // These keys must match what the fragment reads from its arguments, because onCreate
        // forwards the extras bundle unchanged.
        intent.putExtra("media_chooser_type", type);
        intent.putExtra("media_max_select_count", maxSelectCount);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chooser_activity_image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2673, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 2673, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Fresco.getImagePipeline().clearMemoryCaches();

        this.fragment = new ImageChooserFragment();
        // Without an Intent the fragment is created with no arguments at all.
        if (getIntent() != null) {
            this.fragment.setArguments(getIntent().getExtras());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.chooser_image_container, this.fragment);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2674, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Resets the MediaManager singleton when this screen is destroyed;
        // ImagePreviewChooserActivity takes its media list from that same singleton.
        MediaManager.getInstance().clear();
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 2675, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 2675, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // The fragment field is set only in onCreate, so this depends on onCreate having run; the
        // fragment sees the result before the base class handles it.
        this.fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatusBarPaddingEnabled() {
        return false;
    }
}
