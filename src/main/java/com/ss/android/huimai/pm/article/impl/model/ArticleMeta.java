package com.ss.android.huimai.pm.article.impl.model;

/**
 * Plain mutable holder with no parsing or validation. Every field keeps its Java default (0 or
 * null) until its setter is called.
 */
public class ArticleMeta {
    private long groupId;
    private long itemId;
    private String text;
    private String userName;
    private int aggrType;
    private int groupSource;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public int getAggrType() {
        return aggrType;
    }

    public void setAggrType(int aggrType) {
        this.aggrType = aggrType;
    }

    public int getGroupSource() {
        return groupSource;
    }

    public void setGroupSource(int groupSource) {
        this.groupSource = groupSource;
    }
}
