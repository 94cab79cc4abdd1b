/*
 * Subclass of ImageLoader that adds nothing; it only passes the Context to the parent constructor.
 */
package com.ss.android.huimai.pm.article.provider;

import android.content.Context;

import com.ss.android.image.ImageLoader;

public class ArticleImageLoader extends ImageLoader {
    public ArticleImageLoader(Context context) {
        super(context);
    }
}
