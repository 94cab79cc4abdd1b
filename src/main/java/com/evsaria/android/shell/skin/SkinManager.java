/*
 * Fetches the server skin configuration, downloads and verifies the skin archive, stores the
 * config in the "skin" SharedPreferences, and later turns the unpacked images and saved colors
 * into the SkinAssets caches. requestConfig sends the request once per instance. handleConfig
 * clears saved settings on an empty object; otherwise it parses the reply into config and starts a
 * download only while the skin is unexpired and its checksum differs from the saved one. In this
 * class saveConfig runs only from the verified-download callback. loadSkin, which loadSkinAsync
 * runs on a TaskManager task, checks the saved time window, unzips skin.zip, decodes images, fills
 * colorCache and then sets skinLoaded.
 */
package com.evsaria.android.shell.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.plugin.e.m;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.evsaria.android.shell.app.AppConfig;
import com.evsaria.android.utils.TaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class SkinManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parsed form of one config response. Times are in seconds, because callers multiply them by
     * 1000 before comparing with currentTimeMillis. A color field stays null when its JSON block
     * is missing or incomplete.
     */
    public static class SkinConfig {
        public String resourceUrl;
        public long startTime;
        public long endTime;
        public String md5;

        public class TopBarColors {
            public String wordColor;
            public String underlineColor;
        }

        public class KingslotColors {
            public String wordColor;
        }

        public class BottomBarColors {
            public String selectedColor;
            public String normalColor;
        }

        public SkinConfig.TopBarColors topBar = new SkinConfig.TopBarColors();
        public SkinConfig.KingslotColors kingslot = new SkinConfig.KingslotColors();
        public SkinConfig.BottomBarColors bottomBar = new SkinConfig.BottomBarColors();
    }

    /**
     * 皮肤加载成功标志位
     */
    public static volatile boolean skinLoaded = false;

    /**
     * 是否加载完成
     */
    public static volatile boolean loadFinished = false;

    private static SkinManager instance = new SkinManager();
    /**
     * handleConfig replaces this with a fresh SkinConfig for every non-empty response, even one
     * that then fails validation. saveConfig reads whatever it holds when the download callback
     * fires.
     */
    private SkinConfig config;
    /**
     * Set on the first requestConfig call and never reset, so later calls on this singleton send
     * nothing, even when the first request failed.
     */
    private boolean requested;

    /**
     * The a() override returns getSkinDirectory's path, which ends in "/skin/"; code in this
     * package calls b() on this object and appends file names to the result directly.
     */
    public static final m<String> skinDirProvider = new m<String>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String a() {
            return getSkinDirectory();
        }

        public String getSkinDirectory() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4604, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4604, new Class[0], String.class);
            }
            return AppConfig.getCurrentInstance().getApplication().getFilesDir().getAbsolutePath() + "/skin/";
        }
    };


    synchronized public static SkinManager getInstance() {
        return instance;
    }

    private SkinManager() {
    }

    /**
     * Writes reset values rather than removing keys. Both times become -1, which makes loadSkin's
     * window check fail: now < -1000 is false, but now >= -1000 is true. The checksum and colors
     * become empty strings.
     */
    private void clearSkinPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4596, new Class[0], Void.TYPE);
            return;
        }

        SharedPreferences sp = AppConfig.getCurrentInstance().getApplication().getSharedPreferences("skin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("affect_start_time", -1);
        editor.putLong("affect_end_time", -1);
        editor.putString("check_md5", "");
        editor.putString("tab_text_color_normal", "");
        editor.putString("tab_text_color_selected", "");
        editor.putString("kingslot", "");
        editor.putString("word_color", "");
        editor.putString("underline_color", "");
        editor.apply();
    }

    /**
     * Returns false at the first missing or invalid required field (resource_addr, the two affect
     * times, check_md5), leaving config partly filled. The color blocks are optional, and each is
     * taken only when all of its strings are non-empty. For example, start 1500000000 with end
     * 1500000000 fails because end must be strictly later.
     */
    private boolean parseConfig(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4597, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4597, new Class[]{JSONObject.class}, Boolean.TYPE);
        }

        String addr = data.optString("resource_addr", "");
        if (addr == null || "".equals(addr)) {
            return false;
        }
        config.resourceUrl = addr;

        long start = data.optLong("affect_start_time", -1);
        long end = data.optLong("affect_end_time", -1);
        // Both times must fall inside isValidAffectTime's open range, and end must be strictly
        // greater than start.
        if (!isValidAffectTime(start)
                || !isValidAffectTime(end)
                || end <= start
                ) {
            return false;
        }
        config.startTime = start;
        config.endTime = end;

        String md5 = data.optString("check_md5", "");
        if (md5 == null || "".equals(md5)) {
            return false;
        }
        config.md5 = md5;

        JSONObject bottomColors = data.optJSONObject("bottom_bar");
        if (bottomColors != null) {
            // The keys are read with their spelling as sent; if either one is missing or empty,
            // neither bottom-bar color is set.
            String selected = bottomColors.optString("word_color_seleted");
            String normal = bottomColors.optString("word_color_unseleted");
            if (!TextUtils.isEmpty(selected) && !TextUtils.isEmpty(normal)) {
                config.bottomBar.selectedColor = selected;
                config.bottomBar.normalColor = normal;
            }
        }

        JSONObject topColors = data.optJSONObject("top_bar");
        if (topColors != null) {
            String wordColor = topColors.optString("word_color");
            String underlineColor = topColors.optString("underline_color");
            if (!TextUtils.isEmpty(wordColor) && !TextUtils.isEmpty(underlineColor)) {
                config.topBar.wordColor = wordColor;
                config.topBar.underlineColor = underlineColor;
            }
        }

        JSONObject kingslotColor = data.optJSONObject("kingslot");
        if (kingslotColor != null) {
            String wordColor = kingslotColor.optString("word_color");
            if (!TextUtils.isEmpty(wordColor)) {
                config.kingslot.wordColor = wordColor;
            }
        }
        return true;
    }

    public void requestConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4598, new Class[0], Void.TYPE);
            return;
        }

        if (requested) {
            return;
        }
        requested = true;
        SkinConfigRequest.requestSkinConfig(new RequestCallback<JSONObject>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ApiResponse<JSONObject> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 4605, new Class[]{ApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 4605, new Class[]{ApiResponse.class}, Void.TYPE);
                    return;
                }

                // A null response is ignored, and a null getData() result is dropped by
                // handleConfig's own null check.
                if (response != null) {
                    handleConfig(response.getData());
                }
            }

            @Override
            public void onFailure(ApiResponse<JSONObject> response) {
            }

            @Override
            public void onComplete(ApiResponse<JSONObject> response) {
            }
        });
    }

    /**
     * A null argument does nothing and "{}" wipes the saved settings. Any other object is parsed
     * and may start the archive download, and exceptions from either step are printed and
     * swallowed.
     */
    public void handleConfig(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4599, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4599, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        if (data == null) {
            return;
        }
        try {
            if (Logger.debug()) {
                Logger.d("SkinManager", data.toString());
            }
            // The check compares the serialized text, so only an object with no keys counts as
            // empty; {"a":1} goes on to parsing.
            if ("{}".equals(data.toString())) {
                // empty config: clear the saved skin settings
                clearSkinPrefs();
                return;
            }
            // A new instance each time keeps fields from an earlier response out of this one.
            config = new SkinConfig();
            if (!parseConfig(data)) {
                return;
            }
            Logger.d("SkinManager", "parse data success");
            long now = System.currentTimeMillis();
            SharedPreferences sp = AppConfig.getCurrentInstance().getApplication().getSharedPreferences("skin", Context.MODE_PRIVATE);
            String cacheMd5 = sp.getString("check_md5", "");
            // Three conditions start a download. First, the skin must not have expired: endTime is
            // in seconds and now in ms, so with endTime 1600000000 any now below 1600000000000
            // passes. Second, the checksum must differ from the saved one, so an installed archive
            // isn't fetched again. Third, downloader must be non-null. startTime isn't checked
            // here, so a skin that starts later is fetched ahead and loadSkin applies the window.
            if (now < config.endTime * 1000 && !config.md5.equals(cacheMd5) && downloader != null) {
                downloader.start(config.resourceUrl, config.md5, new SkinDownloader.DownloadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4606, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4606, new Class[0], Void.TYPE);
                            return;
                        }

                        if (Logger.debug()) {
                            Logger.d("SkinManager", "download success callback");
                        }
                        // Settings are saved only after the checksum matched. saveConfig reads the
                        // config field at this moment, not the one in place when the download
                        // began.
                        saveConfig();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current config into the "skin" prefs; when config is null, the editor is applied
     * with no changes.
     */
    void saveConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4600, new Class[0], Void.TYPE);
            return;
        }

        SharedPreferences sp = AppConfig.getCurrentInstance().getApplication().getSharedPreferences("skin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (config != null) {
            editor.putLong("affect_start_time", config.startTime);
            editor.putLong("affect_end_time", config.endTime);
            editor.putString("check_md5", config.md5);

            editor.putString("tab_text_color_normal", config.bottomBar.normalColor);
            editor.putString("tab_text_color_selected", config.bottomBar.selectedColor);
            editor.putString("kingslot", config.kingslot.wordColor);
            editor.putString("word_color", config.topBar.wordColor);
            editor.putString("underline_color", config.topBar.underlineColor);
        }

        editor.apply();
        if (Logger.debug()) {
            Logger.d("SkinManager", "save ok");
        }

    }

    /**
     * Does zip extraction and bitmap decoding on the calling thread, and loadSkinAsync wraps it in
     * a task. skinLoaded becomes true only when the window check, the extraction, every image
     * decode and the color copy all finish without throwing.
     */
    public void loadSkin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4601, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4601, new Class[0], Void.TYPE);
            return;
        }

        try {
            SharedPreferences sp = AppConfig.getCurrentInstance().getApplication().getSharedPreferences("skin", Context.MODE_PRIVATE);
            long nowTime = System.currentTimeMillis();
            long startAffectTime = sp.getLong("affect_start_time", -1);
            // Times are stored in seconds. For example, start 1500000000 and end 1600000000 apply
            // the skin for now in [1500000000000, 1600000000000) ms, with the end instant
            // excluded. Missing keys give -1, which fails the check.
            long endAffectTime = sp.getLong("affect_end_time", -1);
            /* 如果当前时间不在 开始和结束时间的范围内则不应用皮肤 */
            if (nowTime < startAffectTime * 1000 || nowTime >= endAffectTime * 1000) {
                if (Logger.debug()) {
                    Logger.d("SkinManager", "time is error start time is " + startAffectTime + "end time is " + endAffectTime);
                }
                // Only the flag is reset; the SkinAssets caches keep whatever an earlier
                // successful load stored.
                skinLoaded = false;
                return;
            }

            final String dir = skinDirProvider.b();
            if (Logger.debug()) {
                Logger.d("SkinManager", dir + "skin.zip");
            }
            File skinFile = new File(dir + "skin.zip");
            // A saved config whose archive is gone resets the saved settings, so the next config
            // response downloads again; skinLoaded keeps its previous value on this path.
            if (!skinFile.exists()) {
                clearSkinPrefs();
                return;
            }

            // Extraction runs on every load and overwrites earlier files with the same names. An
            // entry resolving outside the directory throws and lands in the catch with skinLoaded
            // false.
            SkinFiles.unzip(skinFile, dir);

            // inDensity 480 with inTargetDensity set to the screen's densityDpi makes
            // BitmapFactory scale each image by target/480; on a 320 dpi screen, a 300 px wide
            // image decodes to 200 px.
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inDensity = 480;
            ops.inTargetDensity = AppConfig.getCurrentInstance().getApplication().getResources().getDisplayMetrics().densityDpi;

            // Index i ties each drawable to skinImageNames[i]. A name with no .png file gets no
            // entry, leaving any earlier entry at that index in place.
            for (int i = 0; i < SkinAssets.skinImageNames.length; i++) {
                File file = new File(dir + SkinAssets.skinImageNames[i] + ".png");
                if (file.exists()) {
                    InputStream inputStream = new FileInputStream(file);
                    BitmapDrawable defaultDrawable = new BitmapDrawable(AppConfig.getCurrentInstance().getApplication().getResources(), BitmapFactory.decodeStream(inputStream, null, ops));
                    inputStream.close();
                    // An optional name_press.png turns the image into a StateListDrawable in which
                    // pressed and selected both show the press image. The empty state set matches
                    // every state, and because the first matching set wins, it is added last as
                    // the fallback.
                    file = new File(dir + SkinAssets.skinImageNames[i] + "_press.png");
                    if (file.exists()) {
                        inputStream = new FileInputStream(file);
                        BitmapDrawable selectedDrawable = new BitmapDrawable(AppConfig.getCurrentInstance().getApplication().getResources(), BitmapFactory.decodeStream(inputStream, null, ops));
                        inputStream.close();
                        StateListDrawable pressStateDrawable = new StateListDrawable();
                        int[] pressedState = new int[1];
                        pressedState[0] = android.R.attr.state_pressed;
                        pressStateDrawable.addState(pressedState, selectedDrawable);
                        pressedState = new int[]{android.R.attr.state_selected};
                        pressStateDrawable.addState(pressedState, selectedDrawable);
                        pressedState = new int[0];
                        pressStateDrawable.addState(pressedState, defaultDrawable);
                        SkinAssets.drawableCache.put(i, pressStateDrawable);
                    } else {
                        SkinAssets.drawableCache.put(i, defaultDrawable);
                    }
                }
            }

            // Color slots: 0 bottom-bar normal, 1 bottom-bar selected, 2 kingslot word, 3 top-bar
            // word, 4 top-bar underline. A missing pref puts "" rather than null, which
            // ConcurrentHashMap would reject.
            SkinAssets.colorCache.put(0, sp.getString("tab_text_color_normal", ""));
            SkinAssets.colorCache.put(1, sp.getString("tab_text_color_selected", ""));
            SkinAssets.colorCache.put(2, sp.getString("kingslot", ""));
            SkinAssets.colorCache.put(3, sp.getString("word_color", ""));
            SkinAssets.colorCache.put(4, sp.getString("underline_color", ""));

            skinLoaded = true;

        } catch (Throwable e) {
            if (Logger.debug()) {
                Logger.d("SkinManager", "load error");
            }
            skinLoaded = false;
            e.printStackTrace();
        }
    }

    /**
     * Created with each SkinManager; handleConfig skips the download when this public field has
     * been set to null.
     */
    public SkinDownloader downloader = new SkinDownloader();

    /**
     * Tries three sources in order: a non-empty cached path for the key, then the absolute path of
     * kingslot_<path>.png in the skin directory if that file exists, then null. Any exception also
     * gives null; a null key, for example, makes ConcurrentHashMap.get throw. This method only
     * reads kingslotPathCache and never adds to it.
     */
    public static String getKingslotPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 4602, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 4602, new Class[]{String.class}, String.class);
        }

        try {
            if (!TextUtils.isEmpty(SkinAssets.kingslotPathCache.get(path))) {
                return SkinAssets.kingslotPathCache.get(path);
            }
            File file = new File(skinDirProvider.b() + "kingslot_" + path + ".png");
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Open range in seconds; a value equal to either bound is rejected.
     */
    private boolean isValidAffectTime(long timeSeconds) {
        return 1483200000 < timeSeconds && timeSeconds < 1798732800;
    }

    /**
     * Runs loadSkin on a TaskManager task. loadFinished is false during the run and true
     * afterwards even when loading failed, so it signals only completion, while skinLoaded tells
     * whether the skin was applied.
     */
    public void loadSkinAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4603, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4603, new Class[0], Void.TYPE);
            return;
        }

        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4607, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4607, new Class[0], Void.TYPE);
                    return;
                }

                if (Logger.debug()) {
                    Logger.d("SkinManager", "load start time is " + System.currentTimeMillis());
                }
                loadFinished = false;
                loadSkin();
                loadFinished = true;
                if (Logger.debug()) {
                    Logger.d("SkinManager", "load end time is " + System.currentTimeMillis());
                }
            }
        });
    }

}
