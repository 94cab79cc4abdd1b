/*
 * Binds a spinner to the fixed serverUrls list and stores the chosen URL as
 * ServerDebugConfig.serverHost. init sets itself as the listener, fills the adapter and then
 * selects the stored host. Each selection is written back through onItemSelected.
 */
package com.ss.android.huimai.project.serverdebug.spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.debugconfig.ServerDebugConfig;
import com.evsaria.android.utils.log.DebugLog;

public class ServerSpinnerController implements AdapterView.OnItemSelectedListener {
    public static String[] serverUrls = {
            "https://dev.shop.example",
            "https://shop.example",
            "https://shopit.example"
    };

    private ServerDebugConfig settings;  // 读取配置文件
    private AppCompatSpinner spinner;  // 服务器列表

    /**
     * 初始化Spinner
     */
    public void init(Context context, AppCompatSpinner spinner) {
        this.settings = ServerDebugConfig.getInstance(context);
        this.spinner = spinner;
        // The listener is set before setSelection runs, so restoring the stored host also passes
        // through onItemSelected and writes the same value back.
        this.spinner.setOnItemSelectedListener(this);

        // 初始化列表
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(serverUrls);
        this.spinner.setAdapter(adapter);
        selectCurrentServer();
    }

    private void selectCurrentServer() {
        String serverHost = (String) ServerDebugConfig.getInstance(DebugManager.getInstance().getActions().getAppEnvironment().getContext()).serverHost.getValue();
        // A host that is empty or not in serverUrls leaves the spinner's selection unchanged.
        if (!TextUtils.isEmpty(serverHost)) {
            for (int i = 0; i < serverUrls.length; i++) {
                if (TextUtils.equals(serverUrls[i], serverHost)) {
                    spinner.setSelection(i, true);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions index serverUrls directly, since the adapter holds the same entries in the
        // same order.
        DebugLog.logError("ChangeServerViewController", "item " + serverUrls[position] + " 被选中了");
        if (settings != null) {
            // settings is null until init runs, so a selection before then stores nothing.
            settings.serverHost.setValue(serverUrls[position]).commit();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        DebugLog.logError("ChangeServerViewController", "什么都没被选中");
    }
}
