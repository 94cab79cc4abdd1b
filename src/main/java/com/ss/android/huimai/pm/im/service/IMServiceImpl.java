/*
 * Opens a customer chat page for a shop, either from a deep link or from direct calls, through an
 * injected ChatService. Each entry point posts a ChatOpenTask to a main-looper Handler. The task
 * waits for a device id, logs the user in if needed, builds the chat URL and asks ChatService to
 * open it. openChat and openChatHome dereference the service directly, so setChatService must come
 * first. The task holds the context and the service only weakly and stops quietly if either has
 * been collected.
 */
package com.ss.android.huimai.pm.im.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.huimai.pi.im.depend.ChatService;
import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.huimai.pm.im.R;
import com.ss.android.huimai.pm.im.impl.IMLog;
import com.evsaria.android.base.model.callback.Callback;

import java.lang.ref.WeakReference;

public class IMServiceImpl implements ImService {
    private static class InstanceHolder {
        private static IMServiceImpl instance = new IMServiceImpl();
    }

    /**
     * Bound to the main looper, so tasks and their retries run on the UI thread whichever thread
     * calls in.
     */
    private Handler mainHandler;
    private ChatService chatService;

    private IMServiceImpl() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static IMServiceImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void setChatService(ChatService chatService) {
        this.chatService = chatService;
    }

    public ChatService getChatService() {
        return chatService;
    }

    @Override
    public boolean handleUri(Context context, Uri uri) {
        // Only URIs whose host is im are claimed; any other URI returns false. For example,
        // shop_id=7 and order_id=9 lead to theOtherId=7 and fromOrder=9 in the chat URL.
        if (TextUtils.equals(uri.getHost(), "im")) {
            String shopName = uri.getQueryParameter("shop_name");
            String shopId = uri.getQueryParameter("shop_id");
            String orderId = uri.getQueryParameter("order_id");
            String shopPhone = uri.getQueryParameter("shop_phone");
            uri.getQueryParameter("from");

            // There is no login check here, unlike openChat: the task logs the user in itself. The
            // order id is passed on and the goods id stays null.
            mainHandler.post(new ChatOpenTask(context,
                    getChatService(),
                    shopName,
                    null,
                    orderId,
                    shopPhone,
                    shopId));
            return true;
        }
        return false;
    }

    @Override
    public void openChat(Context context, String shopName, String goodsId, String shopPhone, String shopId) {
        // When the user is not logged in, this shows a toast and stops instead of starting the
        // login flow that the deep-link path uses.
        if (!getChatService().isLogin()) {
            getChatService().showToast(R.string.hmim_toast_login_first);
            return;
        }
        mainHandler.post(new ChatOpenTask(context,
                getChatService(),
                shopName,
                goodsId,
                null,
                shopPhone,
                shopId));
    }

    @Override
    public void openChatHome(Context context) {
        if (!getChatService().isLogin()) {
            getChatService().showToast(R.string.hmim_toast_login_first);
            return;
        }
        // An empty shop name and null ids produce a URL carrying only selfId and deviceId.
        mainHandler.post(new ChatOpenTask(context,
                getChatService(),
                "",
                null,
                null,
                null,
                null));
    }

    private class ChatOpenTask implements Runnable {
        private WeakReference<Context> contextRef;
        private WeakReference<ChatService> chatServiceRef;
        private String shopName, goodsId, orderId;
        private String shopId;
        private String shopPhone;

        /**
         * Caps the device-id wait at 10 extra attempts 300 ms apart, about 3 s. After that the
         * task continues even with an empty id.
         */
        private int maxRetries = 10;
        private int retryCount = 0;

        public ChatOpenTask(Context context, ChatService chatService, String shopName, String goodsId, String orderId, String shopPhone, String shopId) {
            this.contextRef = new WeakReference<>(context);
            this.chatServiceRef = new WeakReference<>(chatService);
            this.shopName = shopName;
            this.goodsId = goodsId;
            this.orderId = orderId;
            this.shopId = shopId;
            this.shopPhone = shopPhone;
        }

        public ChatService getChatService() {
            if (chatServiceRef != null) {
                return chatServiceRef.get();
            }
            return null;
        }

        public Context getContext() {
            if (contextRef != null) {
                return contextRef.get();
            }
            return null;
        }

        @Override
        public void run() {
            ChatService chatService = getChatService();
            Context context = getContext();
            // Either reference may have been cleared while the task waited in the queue, so both
            // are checked on every run, including retries.
            if (chatService == null || context == null) {
                return;
            }
            // Read again on each attempt, so a device id that shows up between retries is picked
            // up.
            final String deviceId = getChatService().getAppInfo().getDeviceId();
            // wait for the device id to become available, retrying a limited number of times
            if (retryCount < maxRetries && TextUtils.isEmpty(deviceId)) {
                ++retryCount;
                // Reposting this same instance keeps retryCount across attempts.
                mainHandler.postDelayed(this, 300);
                return;
            }

            if (!chatService.isLogin()) {
                chatService.login(context, new Callback() {
                    @Override
                    public void call() {
                        // The user id is read inside the callback, after login, so it belongs to
                        // the newly logged-in user.
                        String userId = getChatService().getUserId();
                        String url = buildChatUrl(deviceId, userId, goodsId, orderId, shopId, shopPhone, shopName);
                        chatService.openChatPage(context, shopName, url);
                    }
                });
            } else {
                // Already logged in: the URL is built and the page opened at once, in the same
                // run.
                String userId = getChatService().getUserId();
                String url = buildChatUrl(deviceId, userId, goodsId, orderId, shopId, shopPhone, shopName);
                chatService.openChatPage(context, shopName, url);
            }
        }

        /**
         * Builds the customer chat page URL from the given ids; empty optional values are skipped.
         */
        private String buildChatUrl(String deviceId, String userId, String goodsId, String orderId, String shopId, String shopPhone, String shopName) {
            // Both ids are logged through IMLog, which reads its logger from NetApiService rather
            // than from HandyKitConfig.
            IMLog.logDebug("IMService", "uid:" + userId + ",deviceId:" + deviceId);
            StringBuilder builder = new StringBuilder("https://im.mall.example/mobile_customer/?");
            // selfId and deviceId are always appended, even when empty. Uri.encode percent-escapes
            // each value, so a shop name such as A B becomes A%20B.
            builder.append("selfId=" + Uri.encode(userId));
            builder.append("&deviceId=" + Uri.encode(deviceId));
            if (!TextUtils.isEmpty(goodsId)) {
                builder.append("&fromGoods=" + Uri.encode(goodsId));
            }
            if (!TextUtils.isEmpty(orderId)) {
                builder.append("&fromOrder=" + Uri.encode(orderId));
            }
            if (!TextUtils.isEmpty(shopPhone)) {
                builder.append("&shopPhone=" + Uri.encode(shopPhone));
            }
            if (!TextUtils.isEmpty(shopId)) {
                builder.append("&theOtherId=" + Uri.encode(shopId));
            }
            if (!TextUtils.isEmpty(shopName)) {
                builder.append("&shopName=" + Uri.encode(shopName));
            }
            return builder.toString();
        }
    }
}
