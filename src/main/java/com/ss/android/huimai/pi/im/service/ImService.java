package com.ss.android.huimai.pi.im.service;

import android.content.Context;
import android.net.Uri;

import com.ss.android.huimai.pi.im.depend.ChatService;

/**
 * The chat with a shop's customer service: opened for a shop and goods, from a deep link with the
 * host "im", or as the chat home.
 */
@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.huimai.pm.im.IMModule",
        b = "com.ss.android.huimai.pm.im")
public interface ImService {
    void setChatService(ChatService chatService);

    boolean handleUri(Context context, Uri uri);

    void openChat(Context context, String shopName, String goodsId, String shopPhone, String shopId);

    void openChatHome(Context context);
}
