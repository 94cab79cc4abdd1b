/*
 * Holds one feed category read from JSON: two ids, a display name, an extra string and an int
 * type. initFromJson fills the fields from a JSONObject and leaves them untouched when given null.
 * Equality and hashing use only category_id and category_name, so two categories that differ only
 * in id, extra or type compare equal.
 */
package com.ss.android.huimai.pm_feedui.fragment.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public class Category implements JsonModel, Serializable{

    /**
     * These are the intended values of type. Nothing in this class checks type against them.
     */
    public final static int LINK_TYPE_RECOMMEND_LIST = 0;
    public final static int LINK_TYPE_TOPIC_LIST = 1;
    public final static int LINK_TYPE_WEB = 2;

    private String id;
    private String category_id;
    private String category_name;
    private String extra;
    private int type;

    @Override
    public void initFromJson(JSONObject jsonObject) throws IllegalStateException{
        // Same redirect guard as the other methods: if isSupport accepts, accessDispatch handles
        // the call and the field reads below are skipped.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3350, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3350, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // The opt readers do not throw on absent keys. A missing string becomes an empty string,
        // and a missing type becomes 0, which equals LINK_TYPE_RECOMMEND_LIST.
        if (jsonObject != null){
            id = jsonObject.optString("id");
            category_id = jsonObject.optString("category_id");
            category_name = jsonObject.optString("category_name");
            extra = jsonObject.optString("extra");
            type = jsonObject.optInt("type");
        }
    }

    @Override
    public boolean isInvalid() {
        // Reports every Category as valid, whatever fields were parsed.
        return false;
    }

    public String getCategoryId() {
        return category_id;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public String getCategoryName() {
        return category_name;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 3351, new Class[]{Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 3351, new Class[]{Object.class}, Boolean.TYPE);
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Category category = (Category) o;
        // Kept in step with hashCode: both read category_id and category_name, so equal objects
        // hash alike. For example, two entries with category_id "5" and the same name but
        // different types are equal.
        return Objects.equals(category_id, category.category_id) &&
                Objects.equals(category_name, category.category_name);
    }

    @Override
    public int hashCode() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3352, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3352, new Class[0], Integer.TYPE);
        }

        return Objects.hash(category_id, category_name);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
