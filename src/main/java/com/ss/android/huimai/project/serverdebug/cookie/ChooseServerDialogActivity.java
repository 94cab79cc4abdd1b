/*
 * Dialog-style screen listing the debug cookie environments from DebugCookieManager, each with a
 * radio button, plus a button that clears the session. Checking a radio button or tapping its row
 * calls ChooseServerViewModel.selectItem. Both selectItem and clearCookie update the shared items
 * and post to the view model's notifier. The observer here then calls notifyDataSetChanged, so
 * every row is rebuilt from the new checked flags. Taps that reach the root view close the screen,
 * and the content is animated in once its first layout is measured.
 */
package com.ss.android.huimai.project.serverdebug.cookie;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.R;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.base.StatusBarUtils;

import java.util.List;

public class ChooseServerDialogActivity extends BaseActivity<ChooseServerViewModel> {
    private LinearLayout contentLayout; //cookie列表布局
    private ListView cookieList;  //列表
    private ServerCookieAdapter adapter;  //列表适配器
    private Button switchButton; //设置按钮

    protected void setStatusBar() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_cookie_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is set translucent here; setStatusBar does nothing.
        StatusBarUtils.setTranslucentStatusBar(ChooseServerDialogActivity.this);

        super.onCreate(savedInstanceState);
        initViews();
        // The observer is registered before any selection can happen, so every change posted by
        // the view model redraws the list.
        observeCookieChanges(this);
        getViewModel().reset();
    }

    @Override
    public int getTransitionMode() {
        return 3;
    }

    private void initViews() {

        View root = findViewById(getRootViewId());
        // The top padding is two fifths of the value l.b returns for this activity.
        int marginTop = l.b(activity) * 2 / 5;
        root.setPadding(0, marginTop, 0, 0);
        // Taps that reach the root view, such as on the top padding, finish the activity.
        root.setOnClickListener(new View.OnClickListener() {   //点击容器消失
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentLayout = findViewById(R.id.ll_content);
        switchButton = findViewById(R.id.switch_set_debug_cookie);
        cookieList = findViewById(R.id.lv_debug_cookie);
        // The adapter shows the list held by DebugCookieManager, so changes the manager makes to
        // those items appear after a refresh.
        adapter = new ServerCookieAdapter(activity);
        cookieList.setAdapter(adapter);

        // 设置按钮处理
        switchButton.setOnClickListener(new View.OnClickListener() { //清除
            @Override
            public void onClick(View v) {
                // Clearing empties the stored session and every domain's cookie, leaving no row
                // checked.
                getViewModel().clearCookie(activity);
            }
        });

        //动画效果

        animateIn(root);

    }

    private void animateIn(View root) {
        DebugManager.getInstance().getActions().getAppEnvironment().getAnimatorFactory().createAnimator(root, 0f, 1f); // alpha 渐显
        // The content height is known only after layout, so the animation waits for the first
        // global layout.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = contentLayout.getViewTreeObserver();
                // Removing the listener first makes the animation run once, not on every later
                // layout pass.
                obs.removeOnGlobalLayoutListener(this);
                int currentHeight = contentLayout.getMeasuredHeight();
                // The animator is given the measured height and then 0, e.g. 600 then 0 for
                // content 600 pixels tall.
                DebugManager.getInstance().getActions().getAppEnvironment().getAnimatorFactory().createAnimator(contentLayout, 250, new float[]{currentHeight, 0.f}); //ChooseServer底部弹出
            }
        });
    }

    private void observeCookieChanges(FragmentActivity activity) {
        getViewModel().getChangeNotifier().observe(activity, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // Rows are rebuilt on each refresh, so the new checked flags show without other
                // updates.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * cookie列表
     */
    private class ServerCookieAdapter extends BaseAdapter {

        private DebugCookieManager manager;  //单例对象
        private Context context;  //上下文
        /**
         * This is the manager's own list, not a copy, so updateChecked calls on its items show
         * here.
         */
        private List<DebugCookieManager.CookieItem> items;  //列表

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public ServerCookieAdapter(Context context) {
            this.manager = DebugCookieManager.getInstance();
            this.context = context;
            items = manager.getItems();
        }

        @Override
        public int getCount() {
            return items.size();
        }   //列表长度

        public DebugCookieManager.CookieItem getItemAt(int position) {
            return items.get(position);
        }  //获取一项cookie

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because the manager builds the list once.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is built every time.
            DebugCookieManager.CookieItem item = getItemAt(position);
            return buildItemView(context, item);
        }

        /**
         * 单独一项的布局
         */
        private View buildItemView(Context context, DebugCookieManager.CookieItem item) {
            //间隔
            RelativeLayout layout = new RelativeLayout(context);
            int itemHeight = (int) l.b(context.getApplicationContext(), 50);
            int padding = (int) l.b(context.getApplicationContext(), 16);
            layout.setPadding(padding, 0, padding, 0);
            layout.setMinimumHeight(itemHeight);

            //文字描述
            TextView text = new TextView(context);
            text.setTextColor(context.getResources().getColor(R.color.gray_33));
            text.setSingleLine();
            text.setTextSize(14.f);
            text.setText(item.getValue());  //文字内容
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            text.setLayoutParams(params);

            //选中按钮
            RadioButton radioButton = new RadioButton(context);
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            radioButton.setLayoutParams(params);
            // The checked state is set before the listener is attached, so drawing a row never
            // triggers a selection.
            radioButton.setChecked(item.isChecked());
            radioButton.setOnCheckedChangeListener(new ServerCheckedListener(item));

            //加入主体
            layout.addView(text);
            layout.addView(radioButton);

            //线
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.divider_line_color));
            // A one-pixel line pinned to the bottom separates the rows.
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    1
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            line.setLayoutParams(params);
            layout.addView(line);

            //点击事件
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking the radio button fires ServerCheckedListener only if it was
                    // unchecked, so tapping the already selected row does nothing.
                    radioButton.setChecked(true);
                }
            });

            return layout;
        }
    }

    /**
     * Passes its row's item to selectItem whenever the radio button's state changes, using the
     * application context of the button.
     */
    public class ServerCheckedListener implements CompoundButton.OnCheckedChangeListener {
        DebugCookieManager.CookieItem item;

        public ServerCheckedListener(DebugCookieManager.CookieItem item) {
            this.item = item;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Context context = buttonView.getContext();
            // A button without a context leaves the selection unchanged.
            if (context == null) {
                return;
            }
            context = context.getApplicationContext();
            getViewModel().selectItem(context, item);
        }
    }
}
