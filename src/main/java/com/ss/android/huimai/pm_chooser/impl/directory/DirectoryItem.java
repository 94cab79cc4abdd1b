/*
 * Models one chooser entry, either a folder or the "All" entry, with its display name, path, media
 * items, cover, count and selection flag. The count is kept in mediaCount alongside the list.
 * excludesFirst keeps one leading item, the record inserted by DirectoryBuilder, out of the shown
 * count.
 */
package com.ss.android.huimai.pm_chooser.impl.directory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.mediamanager.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class DirectoryItem {


    public static ChangeQuickRedirect redirect;
    private String name;
    private String path;
    private List<MediaItem> items;
    private MediaItem cover;
    private int mediaCount = 0;
    private boolean selected = false;
    private boolean all = false;
    private boolean excludesFirst = false;

    /**
     * The name is the last path segment, so "/storage/emulated/0/DCIM/Camera" gives "Camera". For
     * "/" split returns an empty array, so the name becomes "Unknown".
     */
    public DirectoryItem(String dir) {
        this.path = dir;
        String[] items = dir.split("/");
        if (items.length > 0) {
            this.name = items[items.length - 1];
        } else {
            this.name = "Unknown";
        }
        this.items = new ArrayList<>();
    }

    /**
     * Builds the "All" entry with path "/". The cover is passed in because addItems never sets
     * one.
     */
    public DirectoryItem(boolean isAll, MediaItem cover) {
        this.all = isAll;
        this.name = "All";
        this.path = "/";
        this.items = new ArrayList<>();
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    /**
     * With excludesFirst set, one item is taken off, so 4 stored items show as 3.
     */
    public int getCount() {
        return excludesFirst ? mediaCount - 1 : mediaCount;
    }

    public void addItem(MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, redirect, false, 2647, new Class[]{MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, redirect, false, 2647, new Class[]{MediaItem.class}, Void.TYPE);
            return;
        }
        // Only the first item added becomes the cover; later adds and insertItem leave it
        // unchanged.
        if (items.isEmpty()) {
            this.cover = item;
        }
        this.items.add(item);
        this.mediaCount++;
    }

    public void addItems(List<MediaItem> moreItems) {
        if (PatchProxy.isSupport(new Object[]{moreItems}, this, redirect, false, 2648, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{moreItems}, this, redirect, false, 2648, new Class[]{List.class}, Void.TYPE);
            return;
        }
        items.addAll(moreItems);
        // The count grows by the list size, duplicates included.
        mediaCount += moreItems.size();
    }

    public void setExcludesFirst(boolean excludesFirst) {
        this.excludesFirst = excludesFirst;
    }

    public void insertItem(int index, MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), item}, this, redirect, false, 2649, new Class[]{Integer.TYPE, MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), item}, this, redirect, false, 2649, new Class[]{Integer.TYPE, MediaItem.class}, Void.TYPE);
            return;
        }
        items.add(index, item);
        mediaCount++;
    }

    public MediaItem getCover() {
        return cover;
    }

    /**
     * Returns the live list, so changes made through it bypass mediaCount.
     */
    public List<MediaItem> getItems() {
        return items;
    }

    public boolean isAll() {
        return all;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
