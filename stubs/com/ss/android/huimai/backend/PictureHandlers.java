/*
 * Backend replacement, picture part: stands in for the shop's picture servers. Each picture that
 * data.json names (an http(s) address ending in .png, .jpg, .jpeg, .gif or .webp) is served at its
 * path as a plain PNG of one colour (told apart by its path) in the size that the data gives beside
 * it (width and height of the same entry, else DEFAULT_SIZE square). Every text answer names those
 * pictures on the host that the app reached (its Host), as the video part names its media, since
 * the app's image client (Fresco over OkHttp) fetches a picture at the address it is given.
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PictureHandlers implements Backend.Part {

    static final int DEFAULT_SIZE = 400;
    private static final Pattern PICTURE = Pattern.compile("https?://[^/\\s\"]+/\\S+\\.(png|jpe?g|gif|webp)");

    private final Set<String> origins = new LinkedHashSet<>();

    @Override
    public void register(Backend backend) {
        synchronized (backend.data()) {
            find(backend, backend.data(), backend.data());
        }
        backend.rewrite((host, text) -> {
            for (String origin : origins) {
                text = text.replace(origin + "/", "http://" + host + "/")
                        .replace(origin.replace("/", "\\/") + "\\/", "http:\\/\\/" + host + "\\/");
            }
            return text;
        });
    }

    /** Registers each picture named under this JSON value, with the size of the entry that names it. */
    private void find(Backend backend, Object value, JSONObject entry) {
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                find(backend, ((JSONArray) value).opt(i), entry);
            }
        } else if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                find(backend, ((JSONObject) value).opt(it.next()), (JSONObject) value);
            }
        } else if (value instanceof String && PICTURE.matcher((String) value).matches()) {
            URI uri = URI.create((String) value);
            origins.add(uri.getScheme() + "://" + uri.getRawAuthority());
            int width = entry.optInt("width", DEFAULT_SIZE);
            int height = entry.optInt("height", DEFAULT_SIZE);
            int rgb = Color.HSBtoRGB((uri.getRawPath().hashCode() & 0xfff) / 4096f, 0.45f, 0.9f);
            backend.on(uri.getRawPath(), request -> png(width, height, rgb));
        }
    }

    /** A PNG of the given size in one colour. */
    static byte[] png(int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[width];
        Arrays.fill(row, rgb);
        for (int y = 0; y < height; y++) {
            image.setRGB(0, y, width, 1, row, 0, width);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
