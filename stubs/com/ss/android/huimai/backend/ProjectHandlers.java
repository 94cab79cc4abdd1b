/*
 * The backend replacement's part for the debug tools' download screen (CIBuildRepository): the CI
 * job's pages, as HTML lines in the form that its patterns read, from data.json "project_ci_builds"
 * (each build's number, time, apk/mapping/robust urls and changes):
 * - the job page /job/TT_android_Ebusiness/: a row a build, its build-name and build-details links
 *   on one line (update-parent-class ... href="<build page>" ... build-link">time</a></div>);
 * - a build page /job/TT_android_Ebusiness/<number>/: one line a file link (<a href="url">name</a>);
 * - the changes page /job/TT_android_Ebusiness/changes: per build an <h2> line ending with #number,
 *   then per change its message line (</a></h2><ol><li> for the first, </a></li><li> for the next),
 *   its author line (<a href="/user/author/">author</a>) and its id line (changes#id">detail).
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectHandlers implements Backend.Part {

    static final String JOB = "/job/TT_android_Ebusiness/";

    @Override
    public void register(Backend backend) {
        backend.on(JOB, request -> {
            StringBuilder html = new StringBuilder("<table>\n");
            synchronized (backend.data()) {
                JSONArray builds = backend.list("project_ci_builds");
                for (int i = 0; i < builds.length(); i++) {
                    JSONObject build = builds.getJSONObject(i);
                    String page = JOB + build.getInt("number") + "/";
                    html.append("<tr class=\"build-row\"><td><div class=\"pane build-name\"><a class=\"model-link inside build-link display-name\" update-parent-class=\".build-row\" href=\"")
                            .append(page).append("\">#").append(build.getInt("number"))
                            .append("</a></div><div class=\"pane build-details\"><a update-parent-class=\".build-row\" href=\"")
                            .append(page).append("\" class=\"tip model-link inside build-link\">")
                            .append(build.getString("time")).append("</a></div></td></tr>\n");
                }
            }
            return html.append("</table>\n").toString();
        });
        backend.on(JOB + "changes", request -> {
            StringBuilder html = new StringBuilder();
            synchronized (backend.data()) {
                JSONArray builds = backend.list("project_ci_builds");
                for (int i = 0; i < builds.length(); i++) {
                    JSONObject build = builds.getJSONObject(i);
                    html.append("<h2><a href=\"").append(JOB).append(build.getInt("number")).append("/changes\">#")
                            .append(build.getInt("number")).append("\n");
                    JSONArray changes = build.optJSONArray("changes");
                    for (int j = 0; changes != null && j < changes.length(); j++) {
                        JSONObject change = changes.getJSONObject(j);
                        html.append(j == 0 ? "</a></h2><ol><li>" : "</a></li><li>").append(change.getString("message")).append("\n");
                        html.append("(<a href=\"/user/").append(change.getString("author")).append("/\">")
                                .append(change.getString("author")).append("</a>\n");
                        html.append("/ <a href=\"").append(JOB).append(build.getInt("number")).append("/changes#")
                                .append(change.getString("commit_id")).append("\">detail</a>)\n");
                    }
                    html.append("</li></ol>\n");
                }
            }
            return html.toString();
        });
        JSONArray builds = backend.list("project_ci_builds");
        for (int i = 0; i < builds.length(); i++) {
            final int number = builds.optJSONObject(i).optInt("number");
            backend.on(JOB + number + "/", request -> {
                StringBuilder html = new StringBuilder();
                synchronized (backend.data()) {
                    JSONArray all = backend.list("project_ci_builds");
                    for (int j = 0; j < all.length(); j++) {
                        JSONObject build = all.getJSONObject(j);
                        if (build.getInt("number") != number) {
                            continue;
                        }
                        for (String key : new String[]{"apk_url", "mapping_url", "robust_url"}) {
                            String url = build.optString(key);
                            if (!url.isEmpty()) {
                                html.append("<a href=\"").append(url).append("\">")
                                        .append(url.substring(url.lastIndexOf('/') + 1)).append("</a>\n");
                            }
                        }
                    }
                }
                return html.toString();
            });
        }
    }
}
