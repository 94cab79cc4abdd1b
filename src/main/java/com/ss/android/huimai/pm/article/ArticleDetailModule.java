/*
 * Module entry that gives the service framework two creators. Each creator binds a singleton
 * navigator to the API interface it serves: article detail or article list.
 */
package com.ss.android.huimai.pm.article;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.article.module.ArticleDetailApi;
import com.ss.android.huimai.pi.article.module.ArticleListApi;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.ss.android.huimai.pm.article.navigation.ShoppingGuideNavigatorImpl;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailModule implements IModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lives as long as the module. Each getServiceCreators call appends to this same list.
     */
    private List<ICreator<?>> serviceCreators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // If PatchProxy reports a patch for this method, the patched result is returned and the
        // original body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1108, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1108, new Class[0],
                    List.class);
        }
        // Adds entries without clearing the list first, so a second call returns four creators and
        // a third returns six.
        serviceCreators.add(new ServiceCreator<>(ArticleNavigatorImpl.getInstance(),
                ArticleDetailApi.class));
        serviceCreators.add(new ServiceCreator<>(ShoppingGuideNavigatorImpl.getInstance(),
                ArticleListApi.class));

        return serviceCreators;
    }
}
