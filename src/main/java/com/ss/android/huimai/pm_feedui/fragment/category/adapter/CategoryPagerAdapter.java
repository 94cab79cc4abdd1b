/*
 * Supplies one page per category to a ViewPager. It reads the list live from the CategoryModel
 * given through setCategoryModel, which must be set before the pager asks for a count. getItem
 * picks the page by category type: types 0 and 1 build a FeedFragment whose list_type_id comes
 * from the id or topic_id key of the category's extra string. Any other type asks the FeedService
 * for a web fragment, with extra as its URL. setPrimaryItem activates the visible page when it is
 * a VideoPlayControl and releases the previous one. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged recreates every page.
 */
package com.ss.android.huimai.pm_feedui.fragment.category.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedService;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.adapter.FeedFragment;
import com.ss.android.huimai.pm_feedui.fragment.contract.FeedCategoryContract;
import com.ss.android.huimai.pm_feedui.fragment.model.Category;
import com.evsaria.android.base.model.i.FragmentHost;
import com.evsaria.android.utils.log.DebugLog;
import com.evsaria.superb.video.player2.VideoPlayControl;

import java.util.HashMap;
import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed unchanged as page_id to every feed fragment this adapter builds.
     */
    private String pageId;

    private FeedCategoryContract.CategoryModel categoryModel;
    /**
     * Bound to each video page when it becomes primary.
     */
    private final Activity activity;

    /**
     * The active video page, or null when the current page is not a VideoPlayControl.
     */
    private VideoPlayControl primaryItem;

    public CategoryPagerAdapter(String pageId, FragmentManager manager, Activity activity) {
        super(manager);
        this.pageId = pageId;
        this.activity = activity;
    }

    public void setCategoryModel(FeedCategoryContract.CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3340, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3340, new Class[0], Integer.TYPE);
        }
        // The page count follows the model's current list; a null list gives zero pages.
        List<Category> list = getCategories();
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public List<Category> getCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3341, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3341, new Class[0], List.class);
        }
        // No copy is kept: once the model replaces its list, the next count or item call sees the
        // new one. setCategoryModel must have run first.
        return categoryModel.getCategories();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3342, new Class[]{Integer.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3342, new Class[]{Integer.TYPE}, CharSequence.class);
        }
        List<Category> list = getCategories();
        // An out-of-range position or a null entry falls back to the fixed title below rather than
        // throwing.
        if (list != null && position < list.size()) {
            Category category = list.get(position);
            if (category != null) {
                return category.getCategoryName();
            }
        }
        return "未知";
    }

    // 解析 key=value&key=value 形式的参数
    private HashMap<String, String> parseExtra(String jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3343, new Class[]{String.class}, HashMap.class)) {
            return (HashMap)PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 3343, new Class[]{String.class}, HashMap.class);
        }
        // Pairs that do not split into exactly two parts are dropped. For "id=5&flag&a=b=c" the
        // map is {id=5}, and "k=" is dropped too because split discards the trailing empty part. A
        // repeated key keeps its last value. Empty or null input gives an empty map.
        HashMap<String, String> values = new HashMap<>();
        if (!TextUtils.isEmpty(jsonObject)) {
            String[] array = jsonObject.split("&");
            for (String pair : array) {
                String[] keyValue = pair.split("=");
                if (keyValue.length == 2) {
                    values.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return values;
    }

    @Override
    public Fragment getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3344, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3344, new Class[]{Integer.TYPE}, Fragment.class);
        }
        List<Category> list = getCategories();
        if (list != null) {
            // Unlike getPageTitle there is no bounds check; positions are expected to stay below
            // getCount.
            Category category = list.get(position);
            if (category != null) {
                int type = category.getType();
                String extra = category.getExtra();
                // Example: extra "id=3282161205636121334" gives list_type_id
                // "3282161205636121334". If extra has no id key, the fragment is still built with
                // a null id.
                if (type == 0) {
                    HashMap<String, String> map = parseExtra(extra);
                    String id = map.get("id");

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("list_type_id", id);
                        bundle.putString("page_id", pageId);

                        // If reflective creation fails, the error is logged and control falls to
                        // the placeholder page at the end.
                        FeedFragment fragment = FeedFragment.class.newInstance();
                        fragment.setArguments(bundle);
                        return fragment;
                    } catch (Exception e) {
                        DebugLog.logErrorWithThrowable("HomeCategoryAdapter", "异常", e);
                    }
                } else if (type == 1) {
                    // Type 1 reads topic_id instead of id and also passes the whole parsed map as
                    // extra_param, so the feed can use every key.
                    HashMap<String, String> map = parseExtra(extra);
                    String id = map.get("topic_id");
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("list_type_id", id);
                        bundle.putString("page_id", pageId);
                        bundle.putSerializable("extra_param", map);
                        FeedFragment fragment = FeedFragment.class.newInstance();
                        fragment.setArguments(bundle);
                        return fragment;
                    } catch (Exception e) {
                        DebugLog.logErrorWithThrowable("HomeCategoryAdapter", "异常", e);
                    }
                } else {
                    // Other types use extra whole as a URL, without parsing. With no FeedService
                    // registered, this also falls to the placeholder.
                    FeedService feedCallback = FeedManager.getInstance().getFeedCallback();
                    if (feedCallback != null) {
                        FragmentHost host = feedCallback.createWebFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("bundle_url", extra);
                        host.setArguments(bundle1);
                        host.setUserVisible(true);
                        return host.getFragment();
                    }
                }
            }
        }
        // Reached when the list or entry is null, fragment creation failed, or no FeedService
        // exists. Returning an empty Fragment keeps the pager supplied with a page.
        DebugLog.logError("HomeCategoryAdapter", "错了~~~~~咋会为空了");
        return new Fragment();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, false, 3345, new Class[]{View.class, Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, object}, this, changeQuickRedirect, false, 3345, new Class[]{View.class, Object.class}, Boolean.TYPE);
        }
        return super.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3346, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3346, new Class[0], Void.TYPE);
            return;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 3347, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 3347, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Acts only when the primary object changes, so repeated calls for the same page do not
        // rebind or reactivate it.
        if (primaryItem != object) {
            if (primaryItem != null) {
                // The outgoing video page is released before being marked inactive.
                primaryItem.release();
                primaryItem.setActive(false);
            }
            if (object instanceof VideoPlayControl) {
                primaryItem = (VideoPlayControl) object;
                primaryItem.bindActivity(activity);
                primaryItem.setActive(true);
            } else {
                // Clearing here stops a later change from releasing a page that is no longer
                // primary.
                primaryItem = null;
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    public void clearPrimaryItem() {
        // Forgets the page without releasing or deactivating it. A later setPrimaryItem with the
        // same object then counts as a change and activates it again.
        primaryItem = null;
    }

    public VideoPlayControl getPrimaryItem() {
        return primaryItem;
    }

    /**
     * Fragment重建
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every existing page as gone, so after notifyDataSetChanged each position is
        // rebuilt through getItem from the current list. This keeps pages correct even when
        // categories shift position.
        return POSITION_NONE;
    }
}
