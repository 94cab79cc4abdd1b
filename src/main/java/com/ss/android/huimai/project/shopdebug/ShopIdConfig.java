/*
 * Singleton over the private "debug_shop_id" preferences file. ShopIdPopup keeps its entries in
 * shopIdArray as one string, with each id followed by a semicolon; productIdArray defaults to
 * empty.
 */
package com.ss.android.huimai.project.shopdebug;

import android.content.Context;

import com.evsaria.android.utils.preference.PreferenceHelper;

public class ShopIdConfig extends PreferenceHelper {
    public StringPreference shopIdArray = new StringPreference("debug_shop_id_array", "");
    public StringPreference productIdArray = new StringPreference("debug_product_id_array", "");

    private static volatile ShopIdConfig instance;

    public static ShopIdConfig getInstance(Context context) {
        // Unlike the sibling configs, this resolves the application context on every call, even
        // when the instance already exists.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (ShopIdConfig.class) {
                if (instance == null) {
                    instance = new ShopIdConfig(context);
                }
            }
        }
        return instance;
    }

    private ShopIdConfig(Context context) {
        super(context.getSharedPreferences("debug_shop_id", Context.MODE_PRIVATE));
    }
}
