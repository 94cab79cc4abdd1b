/*
 * Adapts a MediaItem to the ChooserItem interface by delegating name, id and description to it;
 * wrapList turns a whole list into wrappers, one per item and in the same order.
 */
package com.ss.android.huimai.pm_chooser.impl.image;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_chooser.ChooserItem;
import com.ss.android.socialbase.mediamanager.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class ImageChooserItem implements ChooserItem {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Public so screens can cast a ChooserItem back to ImageChooserItem and reach the underlying
     * MediaItem, as ImagePreviewChooserActivity does.
     */
    public final MediaItem mediaItem;

    public static List<ChooserItem> wrapList(List<MediaItem> mediaItems) {
        if (PatchProxy.isSupport(new Object[]{mediaItems}, null, patchRedirect, true, 2661, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mediaItems}, null, patchRedirect, true, 2661, new Class[]{List.class}, List.class);
        }
        List<ChooserItem> items = new ArrayList();
        // An empty input yields an empty list; a null input fails here with a NullPointerException
        // from the loop.
        for (MediaItem mediaItem : mediaItems) {
            items.add(new ImageChooserItem(mediaItem));
        }
        return items;
    }

    public ImageChooserItem(MediaItem mediaItem) {
        // The item is stored as given; with a null MediaItem every getter below throws a
        // NullPointerException.
        this.mediaItem = mediaItem;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2662, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2662, new Class[0], String.class);
        }
        return this.mediaItem.getName();
    }

    @Override
    public int getId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2663, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2663, new Class[0], Integer.TYPE)).intValue();
        }
        // The id comes from getItemId, not getMediaId, which is the value
        // ImagePreviewChooserActivity checks for the -1 placeholder.
        return this.mediaItem.getItemId();
    }

    @Override
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2669, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2669, new Class[0], String.class);
        }
        return this.mediaItem.getDescription();
    }
}
