/*
 * Shows a grid of media items from a shared MediaManager, grouped into directories that a dialog
 * under the title bar can switch between, and returns the chosen items to the hosting activity and
 * to the static ImageChooserLauncher callback. Arguments read in onCreateView fix the chooser type
 * and selection limit, and the limit decides between single mode (a tap returns at once) and multi
 * mode (a tap opens a preview). onActivityCreated builds the adapter and starts a load, and
 * onStart and onStop add and remove the manager listeners. Load and list-change events, and
 * onResume, rebuild the directories through refreshDirectories. Camera shots come back through
 * onActivityResult, are scanned, and arrive in handleMsg through weakHandler.
 */
package com.ss.android.huimai.pm_chooser.impl.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.d;
import com.bytedance.common.utility.g;
import com.bytedance.common.utility.l;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_chooser.ChooserItem;
import com.ss.android.huimai.pm_chooser.MediaHelper;
import com.ss.android.huimai.pm_chooser.R;
import com.ss.android.huimai.pm_chooser.bridge.ImageChooserLauncher;
import com.ss.android.huimai.pm_chooser.impl.MediaChooserAdapter;
import com.ss.android.huimai.pm_chooser.impl.b.CameraLauncher;
import com.ss.android.huimai.pm_chooser.impl.directory.DirectoryBuilder;
import com.ss.android.huimai.pm_chooser.impl.directory.DirectoryDialog;
import com.ss.android.huimai.pm_chooser.impl.directory.DirectoryItem;
import com.ss.android.huimai.pm_chooser.impl.a.StoragePermissionHelper;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.ss.android.socialbase.mediamanager.MediaItem;
import com.ss.android.socialbase.mediamanager.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements d.a_2 so that weakHandler, built with this fragment, delivers its messages to
 * handleMsg.
 */
public class ImageChooserFragment extends com.bytedance.ies.uikit.a.b implements d.a_2 {
    /**
     * Each method below first asks PatchProxy whether it supports the call; if so, the call is
     * dispatched there and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private View loadingProgress;
    private MediaManager mediaManager = MediaManager.a();
    /**
     * Request codes passed to the camera and preview launches and matched again in
     * onActivityResult.
     */
    private final int requestCamera = 1001;
    private final int requestPreview = 1002;
    private final int cropSize = 100;
    /**
     * The layout values are applied in onCreateView only when they are not -1.
     */
    private int columnCount = 3;
    private int horizontalSpacingDp = 6;
    private int verticalSpacingDp = 6;
    private int paddingDp = 6;
    /**
     * Replaced in onCreateView by MediaHelper.resolveType(chooserType) before any load uses it.
     */
    private int mediaType = MediaManager.h();
    private int chooserType = 0;
    private int maxSelectCount = 9;
    /**
     * Set by capturePhoto and read in onActivityResult to rebuild the photo path, so it must still
     * hold the same name when the camera returns.
     */
    private String cameraFileName;
    /**
     * 0 means single mode and 1 means multi mode, derived in onCreateView from maxSelectCount.
     */
    private int selectMode;
    private d weakHandler = new d(this);
    private GridView imageGrid;
    private MediaChooserAdapter imageAdapter;
    private TextView selectedNumView;
    private TextView finishView;
    private View titleBar;
    private TextView titleView;
    private View expandMoreView;
    private DirectoryDialog directoryDialog;
    /**
     * Null until the first directory is picked or refreshDirectories runs; refreshDirectories then
     * keeps it pointing at the rebuilt directory with the same name.
     */
    private DirectoryItem currentDirectory;
    private int titleResId = R.string.media_image_chooser;
    private View cancelView;
    private final DirectoryDialog.OnDirectorySelectedListener directoryListener = new DirectoryDialog.OnDirectorySelectedListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override // com.ss.android.huimai.pm_chooser.impl.directory.DirectoryDialog.OnDirectorySelectedListener
        public void onDirectorySelected(DirectoryItem directory) {
            if (PatchProxy.isSupport(new Object[]{directory}, this, patchRedirect, false, 2698, new Class[]{DirectoryItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{directory}, this, patchRedirect, false, 2698, new Class[]{DirectoryItem.class}, Void.TYPE);
                return;
            }
            // The chosen directory's items go both to the adapter and to MediaManager, the same
            // pair of calls refreshDirectories makes.
            ImageChooserFragment.this.currentDirectory = directory;
            if (ImageChooserFragment.this.imageAdapter != null) {
                ImageChooserFragment.this.imageAdapter.setItems(ImageChooserFragment.this.currentDirectory.getItems());
            }
            MediaManager.a().a(ImageChooserFragment.this.currentDirectory.getItems());
            String name = ImageChooserFragment.this.currentDirectory.getName();
            // Long names are cut to ten characters plus an ellipsis: "Downloads_archive" (17
            // characters) becomes "Downloads_...", while a name of exactly ten characters is shown
            // as is.
            if (name.length() > 10) {
                name = name.substring(0, 10) + "...";
            }
            ImageChooserFragment.this.titleView.setText(name);
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2699, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2699, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = view.getId();
            // Both the finish view and the selected-count view finish with a null intent, so the
            // result carries no data and the callback gets the list from MediaManager.a().f().
            if (id == R.id.chooser_tv_selected_num || id == R.id.chooser_tv_finish) {
                ImageChooserFragment.this.finishWithResult(null);
            } else if (id == R.id.chooser_tv_cancel) {
                ImageChooserFragment.this.cancelChooser();
            } else if (id == R.id.title_view || id == R.id.expand_more_view) {
                ImageChooserFragment.this.toggleDirectoryDialog();
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override // android.widget.AdapterView.OnItemClickListener
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 2702, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 2702, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            MediaItem item = ImageChooserFragment.this.imageAdapter.getMedia(position);
            // an id of -1 marks the camera entry
            if (item.c() == -1L) {
                ImageChooserFragment.this.checkLimitAndCapture();
            } else if (ImageChooserFragment.this.selectMode == 0) {
                ImageChooserFragment.this.selectItem(item);
            } else {
                ImageChooserFragment.this.openPreview(position);
            }
        }
    };
    private MediaManager.a_2 mediaListChangeListener = new MediaManager.a_2() {
        public static ChangeQuickRedirect patchRedirect;

        @Override // MediaManager.a_2
        public void a(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, 2704, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, 2704, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // The int argument is ignored; any list change rebuilds the directories from the
                // manager's current list.
                ImageChooserFragment.this.refreshDirectories();
            }
        }
    };
    private MediaManager.c_2 selectionChangeListener = new MediaManager.c_2() {
        public static ChangeQuickRedirect patchRedirect;

        @Override // MediaManager.c_2
        public void a() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2705, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2705, new Class[0], Void.TYPE);
            } else {
                ImageChooserFragment.this.updateSelectionView();
            }
        }
    };
    private MediaManager.b mediaLoadListener = new MediaManager.b() {
        public static ChangeQuickRedirect patchRedirect;

        @Override // MediaManager.b
        public void a(boolean changed, List<MediaItem> list) {
            if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), list}, this, patchRedirect, false, 2706, new Class[]{Boolean.TYPE, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), list}, this, patchRedirect, false, 2706, new Class[]{Boolean.TYPE, List.class}, Void.TYPE);
                return;
            }
            // The load can report back after the view is gone, so the views are touched only while
            // the view exists.
            if (!ImageChooserFragment.this.isViewCreated()) {
                return;
            }
            // The grid is refreshed only when the load reports a change.
            ImageChooserFragment.this.loadingProgress.setVisibility(View.INVISIBLE);
            if (changed) {
                ImageChooserFragment.this.refreshDirectories();
            }
        }
    };

    @Override
    @SuppressLint({"InflateParams"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, 2676, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, 2676, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.chooserType = arguments.getInt("media_chooser_type", 0);
            // Without arguments the field defaults stay, but when arguments exist a missing count
            // defaults to 1. Any value other than 1 gives multi mode: 9 gives mode 1, 1 gives mode
            // 0.
            this.maxSelectCount = arguments.getInt("media_max_select_count", 1);
            this.selectMode = this.maxSelectCount != 1 ? 1 : 0;
        }
        // Inflated with a null parent, which is why InflateParams is suppressed here.
        View root = layoutInflater.inflate(R.layout.chooser_fragment_image, (ViewGroup) null);
        this.imageGrid = root.findViewById(R.id.chooser_gv_image);
        this.imageGrid.setOnItemClickListener(this.itemClickListener);
        this.imageGrid.setClipToPadding(false);
        if (this.columnCount != -1) {
            this.imageGrid.setNumColumns(this.columnCount);
        }
        if (this.horizontalSpacingDp != -1) {
            this.imageGrid.setHorizontalSpacing((int) l.b(getActivity(), this.horizontalSpacingDp));
        }
        if (this.verticalSpacingDp != -1) {
            this.imageGrid.setVerticalSpacing((int) l.b(getActivity(), this.verticalSpacingDp));
        }
        if (this.paddingDp != -1) {
            // paddingDp now holds the converted value, and initMedia later passes that value to
            // the adapter together with the spacing field.
            this.paddingDp = (int) l.b(getActivity(), this.paddingDp);
        } else {
            this.paddingDp = 0;
        }
        this.imageGrid.setPadding(this.paddingDp, 0, this.paddingDp, 0);
        this.selectedNumView = root.findViewById(R.id.chooser_tv_selected_num);
        // The count view takes no space in single-select mode.
        this.selectedNumView.setVisibility(1 == this.selectMode ? View.VISIBLE : View.GONE);
        this.finishView = root.findViewById(R.id.chooser_tv_finish);
        this.finishView.setOnClickListener(this.clickListener);
        this.selectedNumView.setOnClickListener(this.clickListener);
        // mediaType is fixed here, before initMedia and any load read it.
        this.mediaType = MediaHelper.resolveType(this.chooserType);
        this.loadingProgress = root.findViewById(R.id.loading_progress);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.titleView = root.findViewById(R.id.title_view);
        this.titleView.setText(R.string.media_image_chooser);
        this.expandMoreView = root.findViewById(R.id.expand_more_view);
        // The title bar's height is known only after layout, so the dialog offset is set in a
        // posted runnable. It runs on the main thread after this method returns, by which time
        // directoryDialog below has been created.
        this.titleBar.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2697, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2697, new Class[0], Void.TYPE);
                    return;
                }
                ImageChooserFragment.this.directoryDialog.setTopOffset(ImageChooserFragment.this.titleBar.getMeasuredHeight() + l.e(ImageChooserFragment.this.getContext()));
            }
        });
        this.cancelView = root.findViewById(R.id.chooser_tv_cancel);
        this.cancelView.setOnClickListener(this.clickListener);
        this.titleView.setOnClickListener(this.clickListener);
        this.expandMoreView.setOnClickListener(this.clickListener);
        // The dialog reports picks to directoryListener, which swaps the grid's items and the
        // title.
        this.directoryDialog = new DirectoryDialog(getContext(), this.directoryListener);
        this.directoryDialog.setCanceledOnTouchOutside(true);
        return root;
    }

    private void toggleDirectoryDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2677, new Class[0], Void.TYPE);
        } else if (this.directoryDialog != null) {
            if (this.directoryDialog.isShowing()) {
                this.directoryDialog.dismiss();
            } else {
                this.directoryDialog.show();
            }
        }
    }

    private void cancelChooser() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2678, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2678, new Class[0], Void.TYPE);
            return;
        }
        // mediaManager.e() is called before the activity check, so it runs even when no activity
        // is attached.
        this.mediaManager.e();
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            // A cancel still reports to the callback, with an empty list rather than null.
            notifyCallback(new ArrayList());
        }
    }

    private void notifyCallback(List<ChooserItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, 2679, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, 2679, new Class[]{List.class}, Void.TYPE);
        } else if (ImageChooserLauncher.callback != null) {
            ImageChooserLauncher.callback.onChooserResult(list);
            ImageChooserLauncher.callback = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, 2680, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, 2680, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        // initMedia must come first because updateSelectionView does nothing until imageAdapter
        // exists.
        initMedia();
        updateSelectionView();
    }

    private void initMedia() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2681, new Class[0], Void.TYPE);
            return;
        }
        // mediaManager is set at field initialisation, so this branch only rebuilds it from the
        // application context when that field is null.
        if (this.mediaManager == null && getActivity() != null) {
            MediaManager.a(getActivity().getApplicationContext());
            this.mediaManager = MediaManager.a();
        }
        this.imageAdapter = new MediaChooserAdapter(getActivity(), this.selectMode, this.maxSelectCount, this.columnCount, this.horizontalSpacingDp, this.paddingDp);
        this.imageAdapter.setDurationRange(MediaHelper.getMinVideoDuration(), MediaHelper.getMaxVideoDuration());
        this.imageGrid.setAdapter(this.imageAdapter);
        // With write permission, a load starts only when g.a accepts the list the manager already
        // holds for mediaType; otherwise the grid is filled from that list by onResume's
        // refreshDirectories.
        if (StoragePermissionHelper.hasWriteStoragePermission(getContext())) {
            if (g.a(this.mediaManager.a(this.mediaType))) {
                loadMedia();
                return;
            }
            return;
        }
        // Without permission the load waits for the request result: the first callback always
        // loads, the second loads only if the permission turns out to be held after all.
        StoragePermissionHelper.requestPermissions(getActivity(), new com.ss.android.socialbase.permission.b.c() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.ss.android.socialbase.permission.b.c
            public void a(String... strArr) {
                if (PatchProxy.isSupport(new Object[]{strArr}, this, patchRedirect, false, 2700, new Class[]{String[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{strArr}, this, patchRedirect, false, 2700, new Class[]{String[].class}, Void.TYPE);
                } else {
                    ImageChooserFragment.this.loadMedia();
                }
            }

            @Override // com.ss.android.socialbase.permission.b.c
            public void b(String... strArr) {
                if (PatchProxy.isSupport(new Object[]{strArr}, this, patchRedirect, false, 2701, new Class[]{String[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{strArr}, this, patchRedirect, false, 2701, new Class[]{String[].class}, Void.TYPE);
                } else if (StoragePermissionHelper.hasWriteStoragePermission(ImageChooserFragment.this.getContext())) {
                    ImageChooserFragment.this.loadMedia();
                }
            }
        });
    }

    private void loadMedia() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2682, new Class[0], Void.TYPE);
            return;
        }
        // The progress view stays visible until mediaLoadListener hides it when the load reports
        // back.
        this.loadingProgress.setVisibility(View.VISIBLE);
        // The result comes back through the listeners registered in onStart, not through a return
        // value.
        this.mediaManager.a(this.mediaType, false);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2683, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2683, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are active only between onStart and onStop; anything that changes while
        // stopped is picked up by the refresh in onResume. imageAdapter must already exist here,
        // which onActivityCreated ensures.
        this.imageAdapter.registerListener();
        this.mediaManager.a(this.selectionChangeListener);
        this.mediaManager.a(this.mediaLoadListener);
        this.mediaManager.a(this.mediaListChangeListener);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2684, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2684, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Rebuilds the grid from the manager's current list on each resume, then brings the finish
        // and count views in line with it.
        refreshDirectories();
        updateSelectionView();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2685, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Removes exactly the listeners added in onStart, in the same order.
        this.imageAdapter.unregisterListener();
        this.mediaManager.b(this.selectionChangeListener);
        this.mediaManager.b(this.mediaLoadListener);
        this.mediaManager.b(this.mediaListChangeListener);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2686, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Dismisses the dialog if it is still open so it does not outlive the fragment.
        if (this.directoryDialog != null && this.directoryDialog.isShowing()) {
            this.directoryDialog.dismiss();
        }
    }

    private void checkLimitAndCapture() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2687, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2687, new Class[0], Void.TYPE);
        } else if (getActivity() == null) {
        } else if (this.mediaManager.g() >= this.maxSelectCount) {
            String message = null;
            if (this.maxSelectCount > 1) {
                message = getActivity().getString(R.string.media_choose_select_limit_error, new Object[]{Integer.valueOf(this.maxSelectCount)});
            } else {
                message = getActivity().getString(R.string.media_choose_only_single);
            }
            ToastUtils.showToastText(getActivity(), message);
        } else {
            // The camera starts only when permission is granted; the denial callback is empty, so
            // a refusal leaves the screen unchanged.
            StoragePermissionHelper.requestPermissions(getActivity(), new com.ss.android.socialbase.permission.b.c() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // com.ss.android.socialbase.permission.b.c
                public void a(String... strArr) {
                    if (PatchProxy.isSupport(new Object[]{strArr}, this, patchRedirect, false, 2703, new Class[]{String[].class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{strArr}, this, patchRedirect, false, 2703, new Class[]{String[].class}, Void.TYPE);
                    } else {
                        ImageChooserFragment.this.capturePhoto();
                    }
                }

                @Override // com.ss.android.socialbase.permission.b.c
                public void b(String... strArr) {
                }
            });
        }
    }

    private void capturePhoto() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2688, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2688, new Class[0], Void.TYPE);
        } else if (4 == this.chooserType || 5 == this.chooserType) {
            // The file name comes from the current time in milliseconds, and the directory from
            // buildDirPath("huimai"), which onActivityResult calls again to find the file.
            this.cameraFileName = System.currentTimeMillis() + ".jpg";
            CameraLauncher.launchCamera(getActivity(), this, requestCamera, CameraLauncher.buildDirPath("huimai"), this.cameraFileName);
        }
    }

    private void openPreview(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 2689, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 2689, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        boolean hasCameraItem = 4 == this.chooserType || 5 == this.chooserType;
        Activity activity = getActivity();
        if (hasCameraItem) {
            // When the chooser type has a camera item, one leading grid cell is left out of the
            // preview's numbering. For example, grid position 3 becomes preview index 2.
            position--;
        }
        ImagePreviewChooserActivity.start(activity, this, requestPreview, position, this.maxSelectCount);
    }

    private void selectItem(MediaItem media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, patchRedirect, false, 2690, new Class[]{MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, patchRedirect, false, 2690, new Class[]{MediaItem.class}, Void.TYPE);
            return;
        }
        // Calls e() on the shared manager before b(media), then finishes with that one item as the
        // result.
        MediaManager.a().e();
        MediaManager.a().b(media);
        // The content Uri is built from the item's id under the external images collection and set
        // as the result intent's data.
        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.c());
        // Source 1 and a null bundle are passed, so the intent holds only the Uri and the five
        // named extras.
        finishWithMedia(null, 1, media.a(), media.b(), contentUri, media.f(), media.g());
        notifyCallback(ImageChooserItem.wrapList(MediaManager.a().f()));
    }

    private void updateSelectionView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2691, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2691, new Class[0], Void.TYPE);
        } else if (isViewCreated() && this.imageAdapter != null) {
            int selectedCount = this.mediaManager.g();
            // The finish view is enabled and marked selected only while the count is above zero.
            this.finishView.setSelected(selectedCount > 0);
            this.finishView.setEnabled(selectedCount > 0);
            boolean showCount = 1 == this.selectMode && selectedCount > 0;
            // In multi-select mode the count view keeps its space while nothing is selected.
            this.selectedNumView.setVisibility(showCount ? View.VISIBLE : View.INVISIBLE);
            // An empty string is shown for a count of zero, and the count itself otherwise.
            this.selectedNumView.setText(selectedCount > 0 ? String.valueOf(this.mediaManager.g()) : "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, 2692, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, 2692, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (resultCode != Activity.RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == requestCamera) {
                // Rebuilds the same path capturePhoto handed to the camera; if the file is not
                // there, nothing further happens.
                String path = CameraLauncher.buildDirPath("huimai") + this.cameraFileName;
                if (StringUtils.isEmpty(path) || !new File(path).exists()) {
                    return;
                }
                // handleMsg acts only on messages whose what is 100, the same value passed here
                // with weakHandler.
                MediaHelper.scanMediaFile(getActivity(), null, path, this.weakHandler, 100, 0, true);
            } else if (requestCode != requestPreview) {
            } else {
                finishWithResult(null);
            }
        }
    }

    private void finishWithResult(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, 2693, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, 2693, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            // The intent is null when this is reached from the finish or count view or from the
            // preview result, and then the result carries no data.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            // The callback gets the list wrapped from MediaManager.a().f(), whether or not an
            // intent was passed.
            notifyCallback(ImageChooserItem.wrapList(MediaManager.a().f()));
        }
    }

    private void finishWithMedia(Bundle bundle, int source, String path, int type, Uri uri, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{bundle, new Integer(source), path, new Integer(type), uri, new Integer(width), new Integer(height)}, this, patchRedirect, false, 2694, new Class[]{Bundle.class, Integer.TYPE, String.class, Integer.TYPE, Uri.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle, new Integer(source), path, new Integer(type), uri, new Integer(width), new Integer(height)}, this, patchRedirect, false, 2694, new Class[]{Bundle.class, Integer.TYPE, String.class, Integer.TYPE, Uri.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (getActivity() == null) {
        } else {
            Intent intent = new Intent();
            if (bundle != null) {
                // The bundle is copied first, so the named extras below replace any keys of the
                // same name it holds.
                intent.putExtras(bundle);
            }
            intent.setData(uri);
            intent.putExtra("media_source", source);
            intent.putExtra("media_path", path);
            intent.putExtra("media_type", type);
            intent.putExtra("media_width", width);
            intent.putExtra("media_height", height);
            finishWithResult(intent);
        }
    }

    private void refreshDirectories() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2695, new Class[0], Void.TYPE);
            return;
        }
        // gridItems is the flat list of an optional leading entry plus every item for mediaType;
        // the directories are built from it.
        ArrayList gridItems = new ArrayList();
        List<MediaItem> mediaList = this.mediaManager.a(this.mediaType);
        if (4 == this.chooserType || 5 == this.chooserType) {
            gridItems.add(MediaItem.a(0));
        }
        gridItems.addAll(mediaList);
        DirectoryBuilder directoryBuilder = new DirectoryBuilder(gridItems);
        directoryBuilder.buildDirectories();
        List<DirectoryItem> directories = directoryBuilder.getDirectories();
        if (directories != null && directories.size() > 0) {
            DirectoryItem firstDirectory = directories.get(0);
            if (firstDirectory.isAll()) {
                // If the first directory is the "all" group, it is renamed to the chooser title.
                firstDirectory.setName(getString(this.titleResId));
            }
            // On the first build the first directory becomes the current one.
            if (this.currentDirectory == null) {
                this.currentDirectory = firstDirectory;
            }
            // The directories are new objects on each rebuild, so the old choice is matched by
            // name. With current "Camera" and a rebuild of [all, Camera, Screenshots], the new
            // Camera object replaces the old one; with no match the old object stays.
            String currentName = this.currentDirectory.getName();
            for (DirectoryItem directory : directories) {
                if (TextUtils.equals(currentName, directory.getName())) {
                    this.currentDirectory = directory;
                    break;
                }
            }
            this.titleView.setEnabled(true);
            this.expandMoreView.setVisibility(View.VISIBLE);
            // With directories present, the title is enabled and the arrow shown, so the dialog
            // can be opened.
            this.directoryDialog.updateDirectories(directories, this.currentDirectory);
            if (this.currentDirectory != null) {
                // The current directory's items are handed to the manager and to the adapter, just
                // as a pick in the dialog does.
                MediaManager.a().a(this.currentDirectory.getItems());
                this.imageAdapter.setItems(this.currentDirectory.getItems());
            }
            return;
        }
        // With no directories, the title cannot open the dialog and the arrow takes no space. The
        // grid still shows gridItems, which holds only the optional leading entry plus the media
        // list.
        this.titleView.setEnabled(false);
        this.expandMoreView.setVisibility(View.GONE);
        this.imageAdapter.setItems(gridItems);
    }

    @Override // com.bytedance.common.utility.collection.d.a_2
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 2696, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 2696, new Class[]{Message.class}, Void.TYPE);
        } else if (message.what == 100) {
            MediaManager.a().b();
            Object obj = message.obj;
            if (obj instanceof MediaItem) {
                MediaItem media = (MediaItem) obj;
                // A scanned MediaItem is passed to mediaManager.a with 0 and the current
                // mediaType, then given to b(media).
                this.mediaManager.a(0, this.mediaType, media);
                // In single mode e() runs before b(media) and the item is then returned through
                // selectItem, which finishes the screen. In multi mode the chooser stays open with
                // the item passed to b.
                if (this.selectMode == 0) {
                    MediaManager.a().e();
                }
                this.mediaManager.b(media);
                if (this.selectMode == 0) {
                    selectItem(media);
                }
            }
        }
    }
}
