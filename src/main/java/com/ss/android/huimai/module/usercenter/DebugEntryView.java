/*
 * Shows a debug panel by inflating a ViewStub and wiring its three views to open debug screens
 * through implicit intents. Two of the buttons are shown or hidden from boolean flags in the
 * private debug_config preferences. The constructor does all setup at once, and updateVisibility
 * can be called again later to reapply the flags.
 */
package com.ss.android.huimai.module.usercenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewStub;

public class DebugEntryView implements View.OnClickListener {

    private ViewStub viewStub;
    private View projectEntranceView;
    private View downloadApkButton;
    private View chooseServerButton;

    public DebugEntryView(View rootView, ViewStub viewStub) {
        this.viewStub = viewStub;
        // Inflating must come first, because the stub's layout views do not exist until then and
        // the findViewById calls below would return null.
        this.viewStub.inflate();

        projectEntranceView = rootView.findViewById(R.id.tv_project_entrance);
        downloadApkButton = rootView.findViewById(R.id.btn_download_apk);
        chooseServerButton = rootView.findViewById(R.id.btn_choose_server);

        projectEntranceView.setOnClickListener(this);
        downloadApkButton.setOnClickListener(this);
        chooseServerButton.setOnClickListener(this);

        updateVisibility(rootView.getContext());
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the stored fields. Each match starts an activity
        // resolved only by its action string, and startActivity throws ActivityNotFoundException
        // if nothing declares that action.
        if (view == projectEntranceView) {
            Intent intent = new Intent();

            intent.setAction("com.ss.android.huimai.debug.project");
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            view.getContext().startActivity(intent);
        } else if (view == downloadApkButton) {
            Intent intent = new Intent();

            intent.setAction("com.ss.android.huimai.debug.download");
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            view.getContext().startActivity(intent);
        } else if (view == chooseServerButton) {
            Intent intent = new Intent();

            intent.setAction("com.ss.android.huimai.debug.chooseserver");
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            view.getContext().startActivity(intent);
        }
    }

    public void updateVisibility(Context context) {
        // When a flag is unset, the download button defaults to visible and the server choice to
        // hidden. GONE also frees the button's layout space.
        if (readDebugFlag(context, "download_apk", true)) {
            downloadApkButton.setVisibility(View.VISIBLE);
        } else {
            downloadApkButton.setVisibility(View.GONE);
        }
        if (readDebugFlag(context, "choose_server", false)) {
            chooseServerButton.setVisibility(View.VISIBLE);
        } else {
            chooseServerButton.setVisibility(View.GONE);
        }
    }

    /**
     * defaultValue is returned only when name is absent from the prefs.
     */
    private boolean readDebugFlag(Context context, String name, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("debug_config", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(name, defaultValue);
    }

}
