/*
 * Shows a read-only, swipeable preview of a list of ChooserItems. start copies the caller's list
 * into the static previewItems and launches the activity with only the entry index in the Intent.
 * onCreate reads both back through readIntentExtras, fills an ImagePagerAdapter and turns to the
 * entry page. finish clears previewItems, so the list lives only from start until this screen
 * closes; a screen created after that point finds nothing and closes itself.
 */
package com.ss.android.huimai.pm_chooser.impl.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_chooser.ChooserItem;
import com.ss.android.huimai.pm_chooser.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends AbsActivity {
    public static ChangeQuickRedirect patchRedirect;
    // Items are handed over through this static field instead of the Intent; cleared in finish()
    private static List<ChooserItem> previewItems;
    private List<ChooserItem> items;

    private int entryIndex;
    private SSViewPager pager;
    private ImagePagerAdapter pagerAdapter;
    private View titleBar;
    private ImageView closeButton;

    public static void start(Activity context, List<ChooserItem> items, int entryIndex) {
        if (PatchProxy.isSupport(new Object[]{context, items, new Integer(entryIndex)}, null, patchRedirect, true, 2716, new Class[]{Activity.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, items, new Integer(entryIndex)}, null, patchRedirect, true, 2716, new Class[]{Activity.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }
        // The copy means later changes to the caller's list do not reach the pager, though the
        // ChooserItem objects themselves are shared; a null items list throws here.
        previewItems = new ArrayList(items);
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("entry_index", entryIndex);
        context.startActivity(intent);
    }

    private boolean readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2717, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2717, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }
        // Defaults to 0 when the extra is absent. This method returns false when the Intent
        // carries no extras at all or the handed-over list is no longer available.
        this.entryIndex = bundle.getInt("entry_index");
        // The static list is read as is, so the adapter receives the same list instance that start
        // created.
        items = previewItems;
        return items != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2718, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 2718, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooser_activity_local_image_preview);

        this.pager = findViewById(R.id.chooser_vp_local_image);
        this.titleBar = findViewById(R.id.chooser_rl_title_bar);
        this.closeButton = findViewById(R.id.chooser_iv_back);

        this.closeButton.setImageResource(R.drawable.ic_close_white);
        // Closing just finishes, and finish in turn releases previewItems.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2720, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2720, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ImagePreviewActivity.this.finish();
            }
        });

        // For example, if the process was restarted while this screen was in the background,
        // previewItems is null again, readIntentExtras returns false and the screen closes without
        // building the pager.
        if (!readIntentExtras()) {
            finish();
            return;
        }

        this.pagerAdapter = new ImagePagerAdapter(this);
        this.pagerAdapter.addImages(this.items);
        this.pager.setAdapter(this.pagerAdapter);
        this.pagerAdapter.notifyDataSetChanged();

        // An index at or past the end is ignored, leaving the pager on its first page; with 3
        // items, entryIndex 3 opens item 0.
        if (this.entryIndex < this.items.size()) {
            this.pager.setCurrentItem(this.entryIndex);
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2719, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        // Cleared after super.finish(), so every exit path, including the close button and the
        // failed-extras path in onCreate, drops the handed-over list.
        previewItems = null;
    }
}
