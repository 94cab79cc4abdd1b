/*
 * Shows the package names returned by c.a() in a ListView, pairing each name with the integer that
 * c.c returns for it. PluginAdapter holds that list and the context it inflates rows with, and it
 * reuses convertView rows. The back arrow and the system back key both end in onBackPressed. When
 * this activity is the task root, onBackPressed builds an intent from
 * com.ss.android.common.util.b.a, finishes, and then starts that intent.
 */
package com.ss.android.huimai.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.frameworks.plugin.pm.c;
import com.ss.android.huimai.project.R;
import com.evsaria.android.uikit.base.BaseActivity;

import java.util.List;

public class PluginListActivity extends BaseActivity implements View.OnClickListener {

    private ListView pluginList;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_plugin;
    }

    /**
     * Static, so the only outer reference it keeps is the Context passed to its constructor.
     */
    private static class PluginAdapter extends BaseAdapter {

        private List<String> packageNames;
        private Context context;

        public PluginAdapter(Context context, List<String> packageNames) {
            this.context = context;
            this.packageNames = packageNames;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows zero rows instead of failing.
            return packageNames!=null? packageNames.size():0;
        }

        @Override
        public Object getItem(int position) {
            return packageNames!=null? packageNames.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id does not follow a package if the list order
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null) {
                // Inflated with a null parent, so the layout_ attributes on the item layout's root
                // are not applied.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.setting_plugin_item, null);
            }
            TextView tvPackageName = convertView.findViewById(R.id.profile_setting_tv_plugin_package_name);
            TextView tvVersionCode = convertView.findViewById(R.id.profile_setting_tv_plugin_version_code);
            // The null checks let the item layout leave out either text view without breaking the
            // row.
            if (tvPackageName!=null)
                tvPackageName.setText(packageNames.get(position));
            if (tvVersionCode!=null) {
                int version = c.c(packageNames.get(position));
                // Only a positive version is written; zero or below clears the text.
                if (version>0) {
                    tvVersionCode.setText(String.valueOf(version));
                } else {
                    tvVersionCode.setText("");
                }
            }
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // A second call while finishing returns early, so the follow-up intent cannot be started
        // twice, for example by the arrow and the back key together.
        if (isFinishing()) {
            return;
        }
        Intent nextIntent = null;
        // Only a task-root activity builds a follow-up intent. Otherwise finishing simply returns
        // to the previous activity in the task.
        if (isTaskRoot()) {
            nextIntent = com.ss.android.common.util.b.a(this, getPackageName());
        }
        finish();
        if (nextIntent!=null) {
            startActivity(nextIntent);
        }
    }

    public void initViews() {
        pluginList = findViewById(R.id.profile_setting_lv_plugin);
        backButton = findViewById(R.id.profile_iv_back_plugin);
        backButton.setOnClickListener(this);
        // The package list is fetched once, while the views are set up.
        PluginAdapter adapter = new PluginAdapter(this, c.a());
        pluginList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, so any other id is ignored.
        if (view.getId()==R.id.profile_iv_back_plugin) {
            onBackPressed();
        }
    }

}
