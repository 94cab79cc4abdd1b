package com.ss.android.huimai.pm.message.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ss.android.huimai.pm.message.bean.MessageBean;
import com.ss.android.huimai.pm.message.list.MessageListManager;
import com.ss.android.socialbase.basenetwork.HttpRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message requests to the server: the conversation list and deleting a conversation. Both run on
 * the caller's thread.
 */
public class MessageRepository {

    /**
     * Returns null when the request fails or the answer is not a success.
     */
    public static MessageBean loadMessages() {
        try {
            String response = HttpRequest.with("https://mall.example/api/v1/message/list").execute();
            if (!TextUtils.isEmpty(response) && new JSONObject(response).optInt("code", -1) == 0) {
                return new Gson().fromJson(response, MessageBean.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean deleteMessage(String shopId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("shop_id", shopId);
            String response = HttpRequest.with("https://mall.example/api/v1/message/delete").params(params).execute();
            return !TextUtils.isEmpty(response) && new JSONObject(response).optInt("code", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tells the count listener whether any conversation in the list is unread.
     */
    public static void updateUnreadState() {
        List<MessageBean.Data.ListBean> items = MessageListManager.getInstance().getItems();
        boolean unread = false;
        for (MessageBean.Data.ListBean item : items) {
            if (item.getType() == 0 && "1".equals(item.getIsUnRead())) {
                unread = true;
                break;
            }
        }
        MessageListManager.getInstance().notifyUnread(unread);
    }
}
