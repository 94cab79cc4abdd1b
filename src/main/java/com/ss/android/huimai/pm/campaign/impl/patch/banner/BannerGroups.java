/*
 * Turns an ActivePatch into dense, indexed banner groups for the adapter: each item of the patch
 * that has banners becomes one group of up to four banners plus a type code. getCount rebuilds
 * both the type list and the index-to-banners map from the current patch, so getItemType and
 * getBanners reflect the most recent getCount call. When the patch has no items, the cached data
 * is dropped and the count is zero.
 */
package com.ss.android.huimai.pm.campaign.impl.patch.banner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.impl.patch.bean.ActivePatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class BannerGroups {
    public static ChangeQuickRedirect quickRedirect;
    private ActivePatch patch;
    /**
     * Maps each group index to its banners; rebuilt by buildGroups, and null when there is no
     * data.
     */
    private HashMap<Integer, BannerItem[]> itemBanners;
    /**
     * Type for each group index: 1, 2 or 3 for that many banners, and 4 for more.
     */
    private List<Integer> itemTypes;

    public static class BannerItem {
        public String uri;
        public String scheme;
        public int schemeType;
        public String id;
    }

    public void setPatch(ActivePatch patch) {
        if (PatchProxy.isSupport(new Object[]{patch}, this, quickRedirect, false, 2288, new Class[]{ActivePatch.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{patch}, this, quickRedirect, false, 2288, new Class[]{ActivePatch.class}, Void.TYPE);
        } else if (!Objects.equals(patch, this.patch)) {
            this.patch = patch;
        }
    }

    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2289, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2289, new Class[0], Integer.TYPE)).intValue();
        }
        return buildGroups();
    }

    private int buildGroups() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2290, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2290, new Class[0], Integer.TYPE)).intValue();
        }
        // Null items and items without banners are skipped and use no index, so the groups stay
        // dense: items with 3, none, 0 and 6 banners give group 0 of type 3 and group 1 of type 4.
        int groupCount = 0;
        if (hasData()) {
            this.itemTypes = new ArrayList<>();
            this.itemBanners = new HashMap<>();
            for (ActivePatch.Item item : this.patch.getItemList()) {
                if (item != null && item.getBannerList() != null && item.getBannerList().size() > 0) {
                    fillGroup(groupCount, item.getBannerList());
                    switch (item.getBannerList().size()) {
                        case 1:
                            this.itemTypes.add(1);
                            break;
                        case 2:
                            this.itemTypes.add(2);
                            break;
                        case 3:
                            this.itemTypes.add(3);
                            break;
                        default:
                            this.itemTypes.add(4);
                            break;
                    }
                    groupCount++;
                }
            }
        }
        return groupCount;
    }

    // Each group holds at most four banners.
    private void fillGroup(int groupIdx, List<ActivePatch.Banner> bannerList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupIdx), bannerList}, this, quickRedirect, false, 2291, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(groupIdx), bannerList}, this, quickRedirect, false, 2291, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        BannerItem[] groupItems = null;
        int idx = 0;
        // Only the first four list positions are read, even if some are null: [null, A, B, C, D]
        // yields A, B, C and drops D.
        int max = bannerList.size() > 4 ? 4 : bannerList.size();
        int i = 0;
        while (i < max) {
            ActivePatch.Banner banner = bannerList.get(i);
            if (banner != null) {
                // idx counts only non-null banners, so a null leaves a trailing empty slot: [A,
                // null, B] gives an array of length 3 holding A, B, null. Since idx stays below 4,
                // the array is created once, at the first non-null banner. If every banner read is
                // null, no array is stored for that group.
                int itemIdx = idx % 4;
                if (itemIdx == 0) {
                    groupItems = new BannerItem[max];
                    this.itemBanners.put(Integer.valueOf(groupIdx), groupItems);
                }
                BannerItem item = new BannerItem();
                // getImageModel is dereferenced without a check, so every non-null banner must
                // carry an image model.
                item.uri = banner.getImageModel().getUri();
                item.schemeType = banner.getSchemeType();
                item.scheme = banner.getScheme();
                item.id = banner.getId();
                groupItems[itemIdx] = item;
                idx++;
            }
            i++;
        }
    }

    private boolean hasData() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2292, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2292, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.patch == null || this.patch.getItemList() == null || this.patch.getItemList().size() == 0) {
            // Clearing here means a patch that has lost its items also makes getItemType return 0.
            if (this.itemTypes != null) {
                this.itemTypes.clear();
                this.itemTypes = null;
            }
            if (this.itemBanners != null) {
                this.itemBanners.clear();
                this.itemBanners = null;
            }
            return false;
        } else {
            return true;
        }
    }

    public BannerItem[] getBanners(int groupPos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupPos)}, this, quickRedirect, false, 2293, new Class[]{Integer.TYPE}, BannerItem[].class)) {
            return (BannerItem[]) PatchProxy.accessDispatch(new Object[]{new Integer(groupPos)}, this, quickRedirect, false, 2293, new Class[]{Integer.TYPE}, BannerItem[].class);
        }
        // Returns null for an index that has no stored array.
        return this.itemBanners.get(Integer.valueOf(groupPos));
    }

    public int getItemType(int groupIdx) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupIdx)}, this, quickRedirect, false, 2294, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(groupIdx)}, this, quickRedirect, false, 2294, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (this.itemTypes != null) {
            // Throws IndexOutOfBoundsException for an index beyond the groups counted last;
            // returns 0 when no data has been built.
            return this.itemTypes.get(groupIdx).intValue();
        } else {
            return 0;
        }
    }
}
