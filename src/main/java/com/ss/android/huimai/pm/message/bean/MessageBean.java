package com.ss.android.huimai.pm.message.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The message list answer: the conversations with shops, newest first.
 */
public class MessageBean {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("list")
        private List<ListBean> list;
        @SerializedName("has_more")
        private boolean hasMore;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        /**
         * One row: a conversation with a shop (type 0), or the loading (1) or end (2) footer.
         */
        public static class ListBean {
            private int type;
            @SerializedName("shop_id")
            private String shopId;
            @SerializedName("shop_name")
            private String shopName;
            @SerializedName("shop_logo")
            private String shopLogo;
            @SerializedName("last_msg")
            private String lastMsg;
            @SerializedName("last_time")
            private String lastTime;
            @SerializedName("is_unread")
            private String isUnRead = "0";
            @SerializedName("is_show")
            private String isShow = "0";

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getLastMsg() {
                return lastMsg;
            }

            public String getLastTime() {
                return lastTime;
            }

            public String getIsUnRead() {
                return isUnRead;
            }

            public void setIsUnRead(String isUnRead) {
                this.isUnRead = isUnRead;
            }

            public String getIsShow() {
                return isShow;
            }
        }
    }
}
