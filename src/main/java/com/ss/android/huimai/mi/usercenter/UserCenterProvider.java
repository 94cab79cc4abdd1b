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
     * 初始化账号认证服务
     * @param context 上下文
     */
    void initAccount(Context context);

    /**
     * 绑定APP用户
     * @param context 上下文
     * @param userId 用户ID
     * @param token 身份标记
     */
    void bindAccount(Context context, String userId, String token);

    /**
     * 返回内容服务
     * @return ContentFeedModule
     */
    ContentFeedModule getContentFeedService();

    /**
     * 查询是否已登录
     * @return 是否已登录
     */
    boolean isLoggedIn2();

    /**
     * 查询当前用户 ID
     * @return 用户ID
     */
    String getUserId2();

    /**
     * @return 是否已授权
     */
    boolean isAuthorized();
}
