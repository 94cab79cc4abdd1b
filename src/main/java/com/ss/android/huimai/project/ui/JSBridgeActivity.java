/*
 * Hosts a BrowserFragment in the screen's web container and lets the user open any URL typed into
 * an input field through DebugManager's actions. When ConstantsHM.DEBUG is true, a button is added
 * on top of the content view. That button pushes a hand-built "visible" event message into the
 * fragment's WebView by calling ToutiaoJSBridge._handleMessageFromToutiao. The button reads the
 * fragment reference that addWebFragment stores, so the fragment is added first in onCreate.
 */
package com.ss.android.huimai.project.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bytedance.common.utility.l;
import com.bytedance.ies.web.jsbridge.JsBridgeUtil;
import com.ss.android.huimai.project.DebugManager;
import com.ss.android.huimai.project.R;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.utils.constants.ConstantsHM;
import com.evsaria.android.utils.log.DebugLog;
import com.evsaria.android.web.BrowserFragment;

import org.json.JSONObject;

public class JSBridgeActivity extends BaseActivity {

    private EditText urlInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_jsbridge_setting;
    }

    /**
     * Assigned in addWebFragment during onCreate. The debug button's click listener reads its
     * webView field at click time.
     */
    private BrowserFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the button listener is attached, so webFragment is never null by the time a
        // click can arrive.
        addWebFragment();
        urlInput = findViewById(R.id.setting_et_input);
        // Prefills a default address. The click handler reads whatever text the field holds at
        // click time, so any edit replaces this value.
        urlInput.setText("https://shop.example/views/demo/dashboard");
        findViewById(R.id.setting_btn_jsbridge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlInput.getText().toString();
                // An empty string is passed as the second argument. The page is opened through
                // DebugManager, not inside the embedded fragment.
                DebugManager.getInstance().getActions().openPage(activity, "", url);
            }
        });
        if (ConstantsHM.DEBUG) {
            addBridgeButton();
        }
    }

    private void addWebFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        webFragment = new BrowserFragment();
        // replace removes any fragment already in the container, so the container holds a single
        // BrowserFragment after this transaction runs.
        transaction.replace(R.id.setting_fl_jsbridge_web, webFragment);
        transaction.commit();
    }

    private void addBridgeButton() {
        Button bt = new Button(activity);
        bt.setText("调用Bridge");
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The button is added straight to android.R.id.content, so it is drawn over the inflated
        // layout. Its width and height come from l.b applied to 100 and 80, cast to int.
        viewGroup.addView(bt, new FrameLayout.LayoutParams((int) l.b(appContext, 100),(int) l.b(appContext, 80)));
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantsHM.showDebugToast(appContext, "点击调用JsBridge");
                if (webFragment!=null) {
                    WebView webView = webFragment.webView;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("__msg_type", "event");
                        json.put("__event_id", "visible");
                        JSONObject params = new JSONObject();
                        params.put("code", 1);
                        json.put("__params", params);
                        // The message is a JSON object with __msg_type "event", __event_id
                        // "visible" and __params {"code":1}. Its toString() is concatenated into
                        // the javascript: URL, giving ..._handleMessageFromToutiao({...}).
                        JsBridgeUtil.loadJavaScript(webView, "javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + json + ")");
                    } catch (Exception e) {
                        // Failures from building the JSON or from loadJavaScript are only logged.
                        DebugLog.logThrowable("JSBridgeActivity",e);
                    }
                }
            }
        });
    }

}
