/*
 * Backend replacement, base part: the feedback upload of the user center (FeedbackSubmitter): an
 * image upload answering its web_uri, and the feedback message itself, both answering
 * message "success" as FeedbackSubmitter reads it. Both come as multipart forms. State lives under
 * the data.json key "base_feedback" (the messages received) and "base_uploads" (the images).
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseHandlers implements Backend.Part {

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("/2/data/upload_image/", this::uploadImage);
        backend.on("/feedback/1/post_message/", this::postMessage);
    }

    /** An image part named "image": stored by size, answered with its web_uri. */
    private Object uploadImage(Backend.Request request) throws Exception {
        Map<String, String> parts = multipart(request);
        String image = parts.get("image");
        if (image == null || image.isEmpty()) {
            return new JSONObject().put("message", "error").put("data", new JSONObject().put("description", "no image"));
        }
        JSONArray uploads = backend.list("base_uploads");
        String webUri;
        synchronized (backend.data()) {
            webUri = "feedback/image/" + (uploads.length() + 1);
            uploads.put(new JSONObject().put("web_uri", webUri).put("size", image.length()));
        }
        return new JSONObject().put("message", "success").put("data", new JSONObject().put("web_uri", webUri));
    }

    /** A feedback message: content and appkey are needed; contact and image_uri are kept when sent. */
    private Object postMessage(Backend.Request request) throws Exception {
        Map<String, String> parts = multipart(request);
        parts.putAll(request.params);
        String content = parts.get("content");
        if (content == null || content.trim().isEmpty() || parts.get("appkey") == null) {
            return new JSONObject().put("message", "error").put("data", new JSONObject().put("description", "no content"));
        }
        JSONObject message = new JSONObject().put("content", content);
        for (String key : new String[]{"appkey", "contact", "image_uri"}) {
            if (parts.get(key) != null) {
                message.put(key, parts.get(key));
            }
        }
        JSONArray feedback = backend.list("base_feedback");
        synchronized (backend.data()) {
            message.put("id", feedback.length() + 1);
            feedback.put(message);
        }
        return new JSONObject().put("message", "success").put("data", new JSONObject().put("id", message.getInt("id")));
    }

    /** The fields of a multipart/form-data body, by name (a file part's value is its content). */
    static Map<String, String> multipart(Backend.Request request) {
        Map<String, String> fields = new LinkedHashMap<>();
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || request.body == null) {
            return fields;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        for (String part : request.body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name, value);
        }
        return fields;
    }
}
