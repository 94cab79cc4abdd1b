/*
 * Groups a copy of media items into one DirectoryItem per parent folder, plus an "All" entry at
 * the front. buildDirectories must run before getDirectories returns anything, and a later call
 * rebuilds from scratch. An item whose record marker is -1 is filed in no folder. Instead, its
 * record id is put at the head of each folder.
 */
package com.ss.android.huimai.pm_chooser.impl.directory;

import android.text.TextUtils;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.mediamanager.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectoryBuilder {


    public static ChangeQuickRedirect redirect;
    /**
     * Folders in the order their first item appeared, each paired with its path; "All" is pushed
     * to index 0.
     */
    private final List<Pair<DirectoryItem, String>> directories = new ArrayList<>();
    /**
     * Finds a folder's entry by parent path, so items from the same folder share one
     * DirectoryItem.
     */
    private final Map<String, DirectoryItem> directoriesByPath = new HashMap<>();
    private final List<MediaItem> mediaItems = new ArrayList<>();

    /**
     * Copies the given items, so later changes to the caller's list do not affect the grouping. A
     * null list throws here.
     */
    public DirectoryBuilder(List<MediaItem> mediaItems) {
        this.mediaItems.addAll(mediaItems);
    }

    public void buildDirectories() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2643, new Class[0], Void.TYPE);
            return;
        }
        groupByFolder(mediaItems);
    }


    /**
     * Returns a new list on each call, in folder order with "All" first when present. The list is
     * empty before buildDirectories runs.
     */
    public List<DirectoryItem> getDirectories() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 2644, new Class[0], List.class)) {
            return (List<DirectoryItem>) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 2644, new Class[0], List.class);
        }
        List<DirectoryItem> result = new ArrayList<>();
        for (Pair<DirectoryItem, String> item : directories) {
            result.add(item.first);
        }
        return result;
    }

    private void groupByFolder(List<MediaItem> mediaItems) {
        if (PatchProxy.isSupport(new Object[]{mediaItems}, this, redirect, false, 2645, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaItems}, this, redirect, false, 2645, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mediaItems == null) {
            return;
        }
        // Clearing both collections makes a repeated call rebuild rather than append.
        directoriesByPath.clear();
        directories.clear();

        boolean hasRecord = false;
        int recordId = 0;
        for (MediaItem item : mediaItems) {
            // Only the last marker's record id is kept.
            if (item.getRecordMarker() == -1) {
                hasRecord = true;
                recordId = item.getRecordId();
                continue;
            }
            String path = item.getFilePath();
            String folder = null;
            // folder stays null for an empty path or a missing file, and the check below drops
            // such items.
            if (!TextUtils.isEmpty(path)) {
                File f = new File(path);
                if (f.exists()) {
                    folder = f.getParent();
                }
            }
            if (TextUtils.isEmpty(folder)) {
                //手机内没有该文件了
                continue;
            }
            DirectoryItem curDir = directoriesByPath.get(folder);
            if (curDir == null) {
                curDir = new DirectoryItem(folder);
                // The flag is read as it stands when the folder is first seen, so a folder created
                // before the marker item does not exclude its first entry.
                curDir.setExcludesFirst(hasRecord);
                directoriesByPath.put(folder, curDir);
                directories.add(new Pair<>(curDir, folder));
            }
            curDir.addItem(item);
        }
        //unshift "All"
        if (this.mediaItems != null && this.mediaItems.size() > (hasRecord ? 1 : 0)) {
            // "All" is built only if items remain beyond the marker: one marker plus one photo
            // gives size 2, which exceeds 1. Its cover is index 1 when a marker was seen. It takes
            // every input item, including the marker and files missing on disk.
            int index = hasRecord ? 1 : 0;
            DirectoryItem allItems = new DirectoryItem(true, this.mediaItems.get(index));
            allItems.setExcludesFirst(hasRecord);
            allItems.addItems(this.mediaItems);
            directories.add(0, new Pair<DirectoryItem, String>(allItems, "/"));
        }
        if (hasRecord) {
            for (String key : directoriesByPath.keySet()) {
                // Each folder gets the record item at index 0, which raises mediaCount by one, and
                // getCount subtracts it back where excludesFirst is set. A folder with 3 photos
                // then stores 4 and reports 3.
                directoriesByPath.get(key).insertItem(0, MediaItem.fromRecordId(recordId));
            }
        }
    }

}
