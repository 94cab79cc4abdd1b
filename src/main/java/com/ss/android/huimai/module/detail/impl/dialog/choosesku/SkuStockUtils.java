/*
 * Builds stock totals for partial SKU selections, so a spec combination with some parts left
 * unchosen still maps to a stock number. expandSkuStocks makes a single static pass and returns a
 * new map, but it sets the name and remark on the input SkuInfo objects it keeps for full keys.
 */
package com.ss.android.huimai.module.detail.impl.dialog.choosesku;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.model.SkuInfo;

import java.util.HashMap;
import java.util.Map;

public class SkuStockUtils {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * splitMark is read by String.split as a regular expression. A key of n parts yields 2^n keys.
     * Example, with splitMark "_" and voidToken "#": entries "a_b" with stock 3 and "a_c" with
     * stock 2 give "a_b" 3, "a_c" 2, "a_#" 5, "#_b" 3, "#_c" 2 and "#_#" 5.
     */
    public static Map<String, SkuInfo> expandSkuStocks(Map<String, SkuInfo> data, Map<String, String> nameData, String voidToken, String splitMark) {
        if (PatchProxy.isSupport(new Object[]{data, nameData, voidToken, splitMark}, null, quickRedirect, true, 369, new Class[]{Map.class, Map.class, String.class, String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{data, nameData, voidToken, splitMark}, null, quickRedirect, true, 369, new Class[]{Map.class, Map.class, String.class, String.class}, Map.class);
        }

        Map<String, SkuInfo> targetData = new HashMap<>();

        for (Map.Entry<String, SkuInfo> entry : data.entrySet()) {
            String key = entry.getKey();
            SkuInfo info = entry.getValue();
            String[] keys = key.split(splitMark);
            int length = keys.length;
            int complexity = 1 << length;
            // Each bit of i keeps the part at that position or replaces it with the placeholder token
            for (int i = 0; i < complexity; i++) {
                String newKey = "";
                // title is set only when the first part is kept, so only those keys get a name
                // looked up in nameData.
                String title = null;
                for (int j = 0; j < length; j++) {
                    if (((i >> j) & 1) == 0) {
                        newKey += (voidToken + splitMark);
                    } else {
                        if (j == 0) {
                            title = keys[j];
                        }
                        newKey += (keys[j] + splitMark);
                    }
                }
                // Drops the last character, which is the separator appended after the final part.
                newKey = newKey.substring(0, newKey.length() - 1);

                SkuInfo updatedInfo = targetData.get(newKey);
                // When an earlier entry already built this key, this entry's stock is added to the
                // running total; the name and remark stay as first set.
                if (updatedInfo != null) {
                    updatedInfo.setStockNum(updatedInfo.getStockNum() + info.getStockNum());
                } else {

                    SkuInfo targetInfo;
                    // The key that keeps every part reuses the input SkuInfo, so its other fields
                    // carry over; each partial key gets a fresh SkuInfo that holds only stock,
                    // name and remark.
                    if (TextUtils.equals(newKey, key)) {
                        targetInfo = info;
                    } else {
                        targetInfo = new SkuInfo();
                        targetInfo.setStockNum(info.getStockNum());
                    }

                    if (!TextUtils.isEmpty(title)) {
                        targetInfo.setSkuName(nameData.get(title));
                    }

                    targetInfo.setRemark(newKey);
                    targetData.put(newKey, targetInfo);
                }

            }
        }
        return targetData;
    }

}
