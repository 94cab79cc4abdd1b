/*
 * Represents an action button in the SKU flow as a type code plus display text, either parsed from
 * JSON or built directly. The type decides the action: isAddCart and isBuy compare it to fixed
 * codes, and isInvalid rejects a button missing either value. Each method first forwards to a
 * Robust hot patch when one is registered.
 */
package com.evsaria.android.base.model.detail.sku;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class SkuButton implements JsonModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String type;
    private String text;

    public SkuButton(){

    }

    public SkuButton(String type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public void initFromJson(JSONObject jsonObject) throws Exception {
        if(PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 4141, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 4141, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // There is no null check here, unlike DetailGroup, so a null object throws
        // NullPointerException at this call; missing keys give empty strings.
        type = jsonObject.optString("type");
        text = jsonObject.optString("text");
    }

    public String getText(){
        return text;
    }

    public boolean isAddCart(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4142, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4142, new Class[0], Boolean.TYPE);
        } else {
            // TextUtils.equals is null-safe, so a button that was never parsed simply returns
            // false.
            return TextUtils.equals(type, "add_cart");
        }
    }

    public boolean isBuy(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4143, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4143, new Class[0], Boolean.TYPE);
        } else {
            return TextUtils.equals(type, "buy");
        }
    }

    @Override
    public boolean isInvalid() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4144, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4144, new Class[0], Boolean.TYPE);
        } else {
            // Example: type "buy" with empty text is invalid even though isBuy returns true.
            return TextUtils.isEmpty(type) || TextUtils.isEmpty(text);
        }
    }
}
