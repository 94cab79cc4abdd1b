package com.ss.android.huimai.mi.usercenter;

import android.content.Context;

import com.ss.android.huimai.mi.wechat.WechatService;
import com.ss.android.huimai.pi_content_feed.service.ContentFeedModule;
import com.evsaria.android.base.model.h.UiBridge;

/**
 * 数据提供者，提供usercenter模块所需的数据
 */
public interface UserCenterProvider extends UiBridge{
    /* 获取微信服务 */
    WechatService getWechatService();

    /**
     * 打开客服会话
     * @param context 上下文
     */
    void openCustomerService(Context context);

    /**
     * 打开网页
     * @param context 上下文
     * @param title 标题
     * @param url 网页地址
     */
    void openWebPage(Context context, String title, String url);

    /**
     * 返回内容服务
     * @return ContentFeedModule
     */
    ContentFeedModule getContentFeedService();

    /**
     * 查询登录是否还要求有效的 session
     * @return 是否要求 session 校验
     */
    boolean isSessionCheckRequired();

    /**
     * 查询注销账号页面的地址
     * @return 注销地址
     */
    String getLogoffUrl();

    /**
     * @return 是否开放微信登录
     */
    boolean isWechatLoginEnabled();
}
