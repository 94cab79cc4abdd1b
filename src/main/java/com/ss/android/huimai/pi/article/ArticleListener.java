package com.ss.android.huimai.pi.article;

/**
 * Listens to the article image provider; the provider keeps a placeholder instance of it.
 */
public interface ArticleListener {
}
