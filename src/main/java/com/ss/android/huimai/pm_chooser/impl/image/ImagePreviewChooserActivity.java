/*
 * Previews the images from the MediaManager singleton one page at a time and lets the user mark
 * the current one as selected, up to maxSelectCount, through MediaSelectHelper. Both the list and
 * the selected set come from MediaManager. The screen keeps only currentPosition, which
 * pageChangeListener updates. refreshSelectionState redraws the selection indicator, finish button
 * and count from that shared state, and while the screen is started it also runs on every
 * MediaManager change. The finish button ends with RESULT_OK and the back button with
 * RESULT_CANCELED, delivered to whichever fragment or activity start used.
 */
package com.ss.android.huimai.pm_chooser.impl.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_chooser.R;
import com.ss.android.huimai.pm_chooser.impl.MediaSelectHelper;
import com.ss.android.socialbase.mediamanager.MediaItem;
import com.ss.android.socialbase.mediamanager.MediaManager;

import java.util.List;

public class ImagePreviewChooserActivity extends AbsActivity {
    public static ChangeQuickRedirect patchRedirect;

    private int maxSelectCount;
    private List<MediaItem> mediaList;
    private int entryIndex;

    private SSViewPager pager;
    private ImagePagerAdapter pagerAdapter;
    private MediaManager mediaManager = MediaManager.getInstance();
    /**
     * Index of the page shown; it must stay a valid index into pagerAdapter, because both the
     * click handler and refreshSelectionState look the item up by it.
     */
    private int currentPosition = 0;

    private View titleBar;
    private View backButton;
    private TextView finishButton;
    private TextView selectedCountText;
    private TextView selectedIndicator;
    private View selectedWrapper;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2730, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2730, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();
            if (id == R.id.chooser_v_media_selected_wrapper) {
                // Toggles the item on the current page. Nothing is redrawn here; the indicator
                // changes only when refreshSelectionState runs, from mediaListener or a page
                // change.
                MediaItem mediaItem = ((ImageChooserItem) ImagePreviewChooserActivity.this.pagerAdapter.getImage(ImagePreviewChooserActivity.this.currentPosition)).mediaItem;
                MediaSelectHelper.toggleSelection(ImagePreviewChooserActivity.this, mediaItem, ImagePreviewChooserActivity.this.maxSelectCount);
            } else if (id == R.id.chooser_iv_back) {
                ImagePreviewChooserActivity.this.cancelWithResult();
            } else if (id == R.id.chooser_tv_finish || id == R.id.chooser_tv_selected_num) {
                ImagePreviewChooserActivity.this.finishWithResult();
            }
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 2731, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 2731, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // The new page is stored first because refreshSelectionState reads currentPosition to
            // pick the item it reflects.
            ImagePreviewChooserActivity.this.currentPosition = position;
            ImagePreviewChooserActivity.this.refreshSelectionState();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private MediaManager.OnMediaChangeListener mediaListener = new MediaManager.OnMediaChangeListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onMediaChanged() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2732, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2732, new Class[0], Void.TYPE);
                return;
            }
            // Changes that arrive while the screen is finishing are dropped. The listener is only
            // registered between onStart and onStop.
            if (!!ImagePreviewChooserActivity.this.isFinishing()) {
                return;
            }
            ImagePreviewChooserActivity.this.refreshSelectionState();
        }
    };

    /**
     * Launches the preview for a result under requestCode. No media list is passed; the screen
     * shows whatever MediaManager's list holds when it opens. With a fragment, the result goes to
     * that fragment's onActivityResult, otherwise to the activity. A null Activity makes this a
     * no-op even when a fragment is given.
     */
    public static void start(Activity context, Fragment fragment, int requestCode, int entryIndex, int maxSelectCount) {
        if (PatchProxy.isSupport(new Object[]{context, fragment, new Integer(requestCode), new Integer(entryIndex), new Integer(maxSelectCount)}, null, patchRedirect, true, 2721, new Class[]{Activity.class, Fragment.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, fragment, new Integer(requestCode), new Integer(entryIndex), new Integer(maxSelectCount)}, null, patchRedirect, true, 2721, new Class[]{Activity.class, Fragment.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewChooserActivity.class);
        intent.putExtra("entry_index", entryIndex);
        intent.putExtra("media_max_select_count", maxSelectCount);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2722, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 2722, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooser_activity_local_image_preview);

        this.pager = findViewById(R.id.chooser_vp_local_image);
        this.titleBar = findViewById(R.id.chooser_rl_title_bar);
        this.backButton = findViewById(R.id.chooser_iv_back);
        this.finishButton = findViewById(R.id.chooser_tv_finish);
        this.selectedCountText = findViewById(R.id.chooser_tv_selected_num);
        this.selectedIndicator = findViewById(R.id.chooser_tv_media_selected_indicator);
        this.selectedWrapper = findViewById(R.id.chooser_v_media_selected_wrapper);

        // Attached before the pager gets its adapter and entry page, so page changes from then on
        // update currentPosition.
        this.pager.setOnPageChangeListener(this.pageChangeListener);

        backButton.setOnClickListener(this.itemClickListener);
        finishButton.setOnClickListener(this.itemClickListener);
        selectedWrapper.setOnClickListener(this.itemClickListener);

        // readIntentExtras fails only when the Intent has no extras; the caller then receives
        // RESULT_CANCELED.
        if (!readIntentExtras()) {
            cancelWithResult();
            return;
        }

        this.pagerAdapter = new ImagePagerAdapter(this);
        this.pagerAdapter.addImages(ImageChooserItem.wrapList(mediaList));
        this.pager.setAdapter(pagerAdapter);
        this.pagerAdapter.notifyDataSetChanged();

        // Both the page jump and the first refresh are skipped when entryIndex is at or past the
        // end. With 2 images and entryIndex 2, the pager opens on image 0, and the indicator,
        // finish button and count are not refreshed until the first page or media change.
        if (entryIndex < mediaList.size()) {
            this.pager.setCurrentItem(entryIndex);
            refreshSelectionState();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2723, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2723, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
    }

    private boolean readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2724, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2724, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }
        // Missing extras read as 0, so an absent limit gives maxSelectCount 0.
        this.entryIndex = bundle.getInt("entry_index");
        this.maxSelectCount = bundle.getInt("media_max_select_count");
        this.mediaList = this.mediaManager.getMediaList();
        // Drop a leading placeholder entry, marked by id -1
        if (this.mediaList != null && this.mediaList.size() > 0 && this.mediaList.get(0).getMediaId() == -1L) {
            // Positions shift with this removal: from [placeholder, A, B] the pager shows [A, B],
            // and entryIndex 1 opens B, so entryIndex counts from the list without the
            // placeholder.
            this.mediaList.remove(0);
        }
        return true;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2725, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2725, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Registered here and removed in onStop, so redraws driven by MediaManager happen only
        // between these two callbacks.
        this.mediaManager.addListener(this.mediaListener);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2726, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2726, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        this.mediaManager.removeListener(this.mediaListener);
    }

    private void refreshSelectionState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2727, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2727, new Class[0], Void.TYPE);
            return;
        }
        // Both are forced visible on every refresh, whatever their state in the layout.
        this.finishButton.setVisibility(View.VISIBLE);
        this.selectedIndicator.setVisibility(View.VISIBLE);

        // The cast relies on every page holding an ImageChooserItem, which onCreate ensures by
        // wrapping mediaList with ImageChooserItem.wrapList.
        MediaItem mediaItem = ((ImageChooserItem) this.pagerAdapter.getImage(this.currentPosition)).mediaItem;
        // Membership is tested with contains, so it depends on how MediaItem defines equality.
        this.selectedIndicator.setSelected(MediaManager.getInstance().getSelectedMedia().contains(mediaItem));
        int selectedNum = MediaManager.getInstance().getSelectedCount();
        // For example, 3 selected items enable and select the finish button and show "3". With
        // none, the button is disabled and the count view is set INVISIBLE, keeping its space,
        // with its text emptied.
        this.finishButton.setSelected(selectedNum > 0);
        this.finishButton.setEnabled(selectedNum > 0);

        this.selectedCountText.setVisibility(selectedNum > 0 ? View.VISIBLE : View.INVISIBLE);
        this.selectedCountText.setText(selectedNum > 0 ? String.valueOf(selectedNum) : "");
    }

    private void finishWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2728, new Class[0], Void.TYPE);
            return;
        }
        // No data Intent is attached.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void cancelWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2729, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2729, new Class[0], Void.TYPE);
            return;
        }
        // Both the back button and missing extras end here.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
