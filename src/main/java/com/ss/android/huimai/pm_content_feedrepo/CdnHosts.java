/*
 * Fixed CDN host names, two added at class load, plus video and image host lists that stay null
 * until assigned.
 */
package com.ss.android.huimai.pm_content_feedrepo;

import java.util.ArrayList;
import java.util.List;

public class CdnHosts {

    public static final List<String> cdnHosts = new ArrayList<>();

    static {
        cdnHosts.add("cdn1.example");
        cdnHosts.add("cdn2.example");
    }

    public static List<String> videoHosts;
    public static List<String> imageHosts;
}
