/*
 * Lets a page host receive a provider supplying the page title and the pull-to-refresh flag.
 */
package com.ss.android.shopping.base.web.bridge.host;

public interface TitleBarHost {

    /**
     * 更新标题
     */
    void setTitleProvider(TitleProvider provider);

    interface TitleProvider {
        /**
         * 得到标题
         */
        String getTitle();

        /**
         * 是否允许下拉刷新
         */
        boolean isPtrEnabled();
    }
}
