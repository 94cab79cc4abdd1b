/*
 * Scrapes a CI server's HTML pages to build the list of downloadable builds. fetchApkInfos first
 * reads the changes page into a map from build number to commits. It then scans the job page for
 * build rows and fetches each row's build page to pick out APK, mapping and robust links,
 * attaching the row label and the matching commits. Requests run one after another on the calling
 * thread, two plus one per build. Pages are parsed line by line with regular expressions, so the
 * results depend on the exact markup.
 */
package com.ss.android.huimai.project.download.repository;

import com.ss.android.socialbase.basenetwork.NetworkService;
import com.ss.android.socialbase.basenetwork.b_2;
import com.ss.android.socialbase.basenetwork.model.a_2;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CIBuildRepository {


    /**
     * Created eagerly and shared; the repository keeps no state between calls.
     */
    private static CIBuildRepository instance = new CIBuildRepository();

    private CIBuildRepository() {
    }

    public static CIBuildRepository getInstance() {
        return instance;
    }


    /**
     * Reads the whole response into memory. For every line it reports each non-overlapping match
     * of the pattern to the callback, synchronously and in page order, so a match can never span
     * two lines.
     */
    private void scanUrl(String urlString, String pattern, LineCallback lineCallback) throws Exception {
        b_2 request = NetworkService.createRequest(urlString);
        request.a(Collections.singletonList(new a_2("Accept-Language", "zh-CN,zh;q=0.9")));
        BufferedReader bufferedReader = new BufferedReader(new StringReader(request.execute()));
        String line = null;
        Pattern pattern1 = Pattern.compile(pattern);
        while ((line = bufferedReader.readLine()) != null) {
            Matcher matcher = pattern1.matcher(line);
            while (matcher.find()) {
                String find = matcher.group();
                if (lineCallback != null) {
                    lineCallback.onLine(find);
                }
            }
        }
    }

    /**
     * A failure reading the changes page or the job page propagates to the caller, while a failure
     * on one build's page is printed and that build is left out. The result keeps job page order.
     */
    public List<ApkInfo> fetchApkInfos() throws Exception {
        Map<String, List<CommitInfo>> commitMsg = fetchCommitMap();
        log("commitMsg size:" + commitMsg.size());
        // Each build row gives the build page path (group 1) and the build label (group 2)
        List<ApkInfo> apkInfos = new ArrayList<>();
        // The outer pattern cuts each build row out of a line, and the callback re-parses that
        // fragment with a fuller pattern; a row the inner pattern doesn't match is skipped.
        scanUrl("https://ci.example/job/TT_android_Ebusiness/", "update-parent-class.*?build-link\">.*?</a></div>", new LineCallback() {
            @Override
            public void onLine(String line) {
                String inPattern = "class=\"pane build-details\"><a update-parent-class=\".build-row\" href=\"(.*?)\" class=\"tip model-link inside build-link\">(.*?)</a></div>";
                Pattern pattern = Pattern.compile(inPattern);
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    String matcherGroup1 = matcher.group(1);
                    String matcherGroup2 = matcher.group(2);
                    // The captured path is server-relative, so the host is prefixed before
                    // fetching.
                    matcherGroup1 = "https://ci.example" + matcherGroup1;
                    try {
                        ApkInfo apkInfo = fetchApkInfo(matcherGroup1);
                        if (apkInfo != null) {
                            apkInfo.createTime = matcherGroup2;
                            // Joins on the build number: the key from a changes page title has to
                            // equal the first digit run of the build URL, and when there is no
                            // entry commits stays null.
                            apkInfo.commits = commitMsg.get(apkInfo.id);
                            apkInfos.add(apkInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return apkInfos;
    }

    /**
     * Returns the first run of digits, so a path ending /job/X/123/ gives "123", and a string
     * without digits gives "". The loop returns on its first pass, so it acts as an if.
     */
    private String extractBuildNumber(String urlString) {
        Pattern pattern = Pattern.compile("\\d+");//匹配字符串中的数字
        Matcher matcher = pattern.matcher(urlString);
        while (matcher.find()){
            return matcher.group();
        }
        return "";
    }

    /**
     * Scans the build page for anchors whose href starts with the storage prefix and sorts each
     * one by extension, trying .apk, then .txt for mapping, then .robust. A later link of the same
     * kind overwrites an earlier one, an unmatched anchor is logged, and a kind with no link stays
     * null.
     */
    private ApkInfo fetchApkInfo(String urlString) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new StringReader(NetworkService.createRequest(urlString).execute()));
        String line = null;
        Pattern apkUrlPattern = Pattern.compile("<a href=\"" + "http://tosv.example/obj/iOSPackageBackUp/job" + ".*?</a>");
        String apkID = extractBuildNumber(urlString);
        ApkInfo apkInfo = new ApkInfo(apkID);
        while ((line = bufferedReader.readLine()) != null) {
            Matcher matcher = apkUrlPattern.matcher(line);
            while (matcher.find()) {
                String ss = matcher.group();
                // The .* is greedy, so the capture extends to the last occurrence of the extension
                // followed by a quote and bracket; for example <a href="p/a.apk">a.apk</a> gives
                // p/a.apk.
                Pattern apkPattern = Pattern.compile("<a href=\"(.*\\.apk)\">");
                Pattern mappingPattern = Pattern.compile("<a href=\"(.*\\.txt)\">");
                Pattern robustPattern = Pattern.compile("<a href=\"(.*\\.robust)\">");
                String apkUrl = matchGroup(apkPattern, ss);
                if (apkUrl != null) {
                    apkInfo.apkUrl = apkUrl;
                    // continue skips the remaining kinds once one matches, so each anchor sets at
                    // most one field.
                    continue;
                }
                String mappingUrl = matchGroup(mappingPattern, ss);
                if (mappingUrl != null) {
                    apkInfo.mappingUrl = mappingUrl;
                    continue;
                }
                String robustUrl = matchGroup(robustPattern, ss);
                if (robustUrl != null) {
                    apkInfo.robustUrl = robustUrl;
                } else {
                    log("未知：" + ss);
                }
            }
        }

        return apkInfo;
    }

    /**
     * Walks the changes page as a small state machine. A title line opens a new list keyed by the
     * text after #. Each commit-start or next-commit line appends a new CommitInfo to the current
     * list. Author and commit-id lines fill in the most recent CommitInfo. Commits seen before the
     * first title belong to no list.
     */
    private Map<String, List<CommitInfo>> fetchCommitMap() throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new StringReader(NetworkService.createRequest("https://ci.example/job/TT_android_Ebusiness/changes").execute()));
        Pattern commitTitlePattern = Pattern.compile("<h2><a href=.*/changes\">#(.*)");
        Pattern commitStartPattern = Pattern.compile("</a></h2><ol><li>(.*)");
        Pattern commitPattern = Pattern.compile("</a></li><li>(.*)");
        Pattern commitAuthorPattern = Pattern.compile("<a href=\"/user/.*/\">(.*)</a>");
        Pattern commitIdPattern = Pattern.compile("<a href.*?/changes#(.*?)\">detail");
        List<CommitInfo> commitInfoList = null;
        Map<String, List<CommitInfo>> commitMsg = new HashMap<>();
        String line = null;
        CommitInfo commitInfo = null;
        while ((line = bufferedReader.readLine()) != null) {
            Matcher commitIdMatcher = commitIdPattern.matcher(line);
            // This check runs on every line ahead of the title/commit chain, so an id on the same
            // line as a new commit is given to the previous CommitInfo.
            if (commitIdMatcher.find()) {
                if (commitInfo != null) {
                    commitInfo.commitId = commitIdMatcher.group(1);
                }
            }

            Matcher matcher = commitTitlePattern.matcher(line);
            if (matcher.find()) {
                // The capture runs to the end of the line, so the key equals a build number only
                // when nothing follows the digits; for example a line ending in #123 gives "123".
                String id = matcher.group(1);
                commitInfoList = new ArrayList<>();
                // A repeated title replaces the earlier list stored under the same key.
                commitMsg.put(id, commitInfoList);
            } else {
                Matcher commitMatcher = commitStartPattern.matcher(line);
                if (commitMatcher.find()) {
                    commitInfo = new CommitInfo();
                    commitInfo.message = commitMatcher.group(1);
                    if (commitInfoList != null) {
                        commitInfoList.add(commitInfo);
                    }
                } else {
                    Matcher commitMatcher1 = commitPattern.matcher(line);
                    if (commitMatcher1.find()) {
                        commitInfo = new CommitInfo();
                        commitInfo.message = commitMatcher1.group(1);
                        if (commitInfoList != null) {
                            commitInfoList.add(commitInfo);
                        }
                    } else {
                        Matcher commitAuthorMatcher = commitAuthorPattern.matcher(line);
                        if (commitAuthorMatcher.find()) {
                            if (commitInfo != null) {
                                commitInfo.author = commitAuthorMatcher.group(1);
                            }
                        }
                    }
                }
            }
        }
        return commitMsg;
    }

    /**
     * Inner non-static class so the repository can set its fields directly; each instance needs an
     * enclosing repository, which fetchApkInfo supplies.
     */
    public class ApkInfo {
        private String id;
        private String createTime;
        private String apkUrl;
        private String mappingUrl;
        private String robustUrl;
        private List<CommitInfo> commits;

        public ApkInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getMappingUrl() {
            return mappingUrl;
        }

        public String getRobustUrl() {
            return robustUrl;
        }

        public List<CommitInfo> getCommits() {
            return commits;
        }

        @Override
        public String toString() {
            return "ApkInfo{" +
                    "id='" + id + '\'' +
                    ", apkUrl='" + apkUrl + '\'' +
                    ", mappingUrl='" + mappingUrl + '\'' +
                    ", robustUrl='" + robustUrl + '\'' +
                    ", commitMsg size=" + (commits == null ? "0" : commits.size()) +
                    '}';
        }
    }

    /**
     * Fields are package-private and filled in stages by fetchCommitMap; any of them stays null if
     * its line never appears.
     */
    public static class CommitInfo {
        String message;
        String author;
        String commitId;

        public String getMessage() {
            return message;
        }

        public String getAuthor() {
            return author;
        }

        public String getCommitId() {
            return commitId;
        }
    }

    /**
     * Returns group 1 of the first match anywhere in the text, or null when nothing matches, so
     * each pattern passed here needs a capturing group.
     */
    private String matchGroup(Pattern pattern, String match) {
        Matcher matcher = pattern.matcher(match);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    /**
     * Writes to standard output rather than the Android log.
     */
    private void log(String ss) {
        System.out.println(ss);
    }

    /**
     * Receives each matched fragment from scanUrl on the same thread, while the scan is still
     * running.
     */
    public interface LineCallback {
        void onLine(String line);
    }
}
