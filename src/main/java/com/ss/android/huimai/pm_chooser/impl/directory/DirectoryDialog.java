/*
 * A full-width dialog listing media directories from a given top offset down to the screen bottom.
 * Tapping a row marks it selected, reports it to OnDirectorySelectedListener and closes the
 * dialog. The dialog owns one directories list: updateDirectories refills it, and the adapter
 * created in show reads it by reference, so updates made before or after show both appear. Views
 * are inflated and wired in show, so setTopOffset must come before show to take effect.
 */
package com.ss.android.huimai.pm_chooser.impl.directory;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_chooser.R;

import java.util.ArrayList;
import java.util.List;

public class DirectoryDialog extends AlertDialog {


    public static ChangeQuickRedirect redirect;
    private RecyclerView recyclerView;
    private List<DirectoryItem> directories;
    /**
     * The row currently marked selected, kept in step with the items' flags.
     */
    private DirectoryItem selectedDirectory;
    private DirectoryAdapter adapter;
    private View rootView;
    /**
     * Application context, used for the layout manager, the divider and the divider drawable.
     */
    private Context appContext;
    private OnDirectorySelectedListener listener;
    /**
     * Pixels from the screen top where the window starts; 0 until setTopOffset is called.
     */
    private int topOffset;

    public interface OnDirectorySelectedListener {
        void onDirectorySelected(DirectoryItem item);
    }

    /**
     * The title feature is requested here because it must come before setContentView, which show
     * calls.
     */
    public DirectoryDialog(Context context, OnDirectorySelectedListener listener) {
        super(context);
        appContext = context.getApplicationContext();
        directories = new ArrayList<>();
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2655, new Class[0], Void.TYPE);
            return;
        }
        // super.show comes first. The layout is then set and the views found again on every show,
        // with a new adapter each time.
        super.show();
        setContentView(R.layout.chooser_dialog_directory);
        initViews();
        applyWindowLayout();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2656, new Class[0], Void.TYPE);
            return;
        }
        this.rootView = findViewById(R.id.chooser_dir_root);
        // Taps on the root that no row consumes close the dialog without changing the selection.
        rootView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 2659, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 2659, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.chooser_select_dir_rv);
        adapter = new DirectoryAdapter(getContext(), directories);
        adapter.setListener(new DirectoryAdapter.OnDirectoryClickListener() {


            public static ChangeQuickRedirect redirect;

            @Override
            public void onDirectoryClick(DirectoryItem item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, redirect, false, 2660, new Class[]{DirectoryItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, redirect, false, 2660, new Class[]{DirectoryItem.class}, Void.TYPE);
                    return;
                }
                // The previous flag is cleared before the new one is set, and notifyDataSetChanged
                // redraws every row's indicator.
                if (selectedDirectory != null) {
                    selectedDirectory.setSelected(false);
                }
                selectedDirectory = item;
                selectedDirectory.setSelected(true);
                adapter.notifyDataSetChanged();
                // The listener hears of the choice before dismiss, even when the already selected
                // row is tapped again.
                if (listener != null) {
                    listener.onDirectorySelected(selectedDirectory);
                }
                dismiss();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(appContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration divider = new DividerItemDecoration(appContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(appContext.getResources().getDrawable(R.drawable.chooser_item_decoration_transparent));
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
    }

    private void applyWindowLayout() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2657, new Class[0], Void.TYPE);
            return;
        }
        Window w = getWindow();
        // Without a window there is nothing to size, so layout is skipped.
        if (w == null) {
            return;
        }
        WindowManager.LayoutParams params = w.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the width and runs from topOffset to the screen bottom: with a 1920px
        // screen and a 200px offset it is 1720px high at y 200. dimAmount 0 leaves the content
        // behind undimmed.
        params.height = ScreenUtils.getScreenHeight(getContext()) - topOffset;
        params.x = 0;
        params.y = topOffset;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.dimAmount = 0;
        w.setAttributes(params);
        w.setBackgroundDrawable(null);
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Refills the shared list and flags the item whose path equals the path of selected, clearing
     * all others; a null list changes nothing. If no path matches, every flag is cleared but
     * selectedDirectory keeps its old value. Before the first show, adapter is null and the list
     * is only stored.
     */
    public void updateDirectories(List<DirectoryItem> updated, DirectoryItem selected) {
        if (PatchProxy.isSupport(new Object[]{updated, selected}, this, redirect, false, 2658, new Class[]{List.class, DirectoryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updated, selected}, this, redirect, false, 2658, new Class[]{List.class, DirectoryItem.class}, Void.TYPE);
            return;
        }
        if (updated != null) {
            directories.clear();
            directories.addAll(updated);
            for (DirectoryItem item : directories) {
                if (selected != null && TextUtils.equals(item.getPath(), selected.getPath())) {
                    item.setSelected(true);
                    selectedDirectory = item;
                } else {
                    item.setSelected(false);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
