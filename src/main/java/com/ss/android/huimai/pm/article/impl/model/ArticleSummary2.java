/*
 * Holds an author, title and summary that are fixed in the constructor and then only read, since
 * the class has no setters.
 */
package com.ss.android.huimai.pm.article.impl.model;

public class ArticleSummary2 {
    private User user;
    private String title;
    private String summary;

    public ArticleSummary2(User user, String title, String summary) {
        this.user = user;
        this.title = title;
        this.summary = summary;
    }

    public User getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
