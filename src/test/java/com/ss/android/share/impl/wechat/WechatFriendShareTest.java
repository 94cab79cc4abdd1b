/*
 * Sends an image and a mini-program launch through the WeChat paths against a fake SDK, and checks
 * a system image share under StrictMode. ShadowWxApi replaces WXAPIFactory.createWXAPI with a
 * proxy that reports WeChat as installed and records every sendReq argument in a static list,
 * which setUp clears before each test while also initializing ServiceManager and giving
 * WechatApiImpl the app id. The friend test builds a QqRegistry holding only the WeChat factory,
 * shares content whose source is a real PNG, and inspects the single request sent. The
 * mini-program test launches through WechatApiImpl and feeds a bare response to WXEntryViewModel,
 * expecting the callback to record code 0.
 */
package com.ss.android.share.impl.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.StrictMode;

import com.bytedance.ies.servicemanager.AccessChecker;
import com.bytedance.ies.servicemanager.ServiceManager;
import com.ss.android.huimai.mi.wechat.WechatCallback;
import com.ss.android.huimai.module.wechat.WechatApiImpl;
import com.ss.android.huimai.wxapi.WXEntryViewModel;
import com.ss.android.share.impl.utils.SystemShareHelper;
import com.ss.android.share.sdk.ShareSdk;
import com.ss.android.share.sdk.content.LinkShareContent;
import com.ss.android.share.sdk.platform.QqSharelet;
import com.ss.android.share.sdk.platform.SharePlatform;
import com.ss.android.share.sdk.platform.Sharelet;
import com.ss.android.share.sdk.registry.QqRegistry;
import com.ss.android.share.sdk.registry.ShareContext;
import com.ss.android.share.sdk.registry.factory.ShareFactory;
import com.ss.android.share.sdk.registry.factory.WeixinShareFactory;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An image shared to a WeChat friend through the share registry, as the share panel dispatches it,
 * reaches the WeChat SDK as a send request. The shadow of the SDK's factory below plays an
 * installed WeChat app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = WechatFriendShareTest.ShadowWxApi.class,
        instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
public class WechatFriendShareTest {

    /** Plays an installed WeChat app: the SDK's API that WXAPIFactory hands out records what is sent. */
    @Implements(WXAPIFactory.class)
    public static class ShadowWxApi {
        /**
         * Static because every proxy and test shares it; the instrumentedPackages setting is what
         * lets Robolectric shadow this non-Android factory at all.
         */
        static final List<BaseReq> sent = new ArrayList<>();

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            // Dispatches by name only, so overloads of a method get the same
                            // answer.
                            switch (method.getName()) {
                                case "sendReq":
                                    sent.add((BaseReq) args[0]);
                                    return true;
                                case "isWXAppInstalled":
                                case "registerApp":
                                    return true;
                                default:
                                    Class<?> type = method.getReturnType();
                                    // A proxy must not return null for a primitive return type,
                                    // since unboxing it throws NullPointerException, so boolean
                                    // and int methods get false and 0.
                                    return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                            }
                        }
                    });
        }
    }

    /**
     * Collects codes from wechatCallback and objects from the listener's onCallbackCreated, so the
     * mini-program test can check that exactly one code, 0, arrived.
     */
    private final List<Object> results = new ArrayList<>();

    private final WechatCallback wechatCallback = (code, desc, extra) -> results.add(code);

    /**
     * Only onCallbackCreated records anything; the other outcomes are ignored, and the friend test
     * checks the sent request instead.
     */
    private final ShareSdk listener = new ShareSdk() {
        @Override
        public void onShareFinished() {
        }

        @Override
        public void onCallbackCreated(Object obj) {
            results.add(obj);
        }

        @Override
        public void onShareResult(int platform, String msg) {
        }

        @Override
        public void onShareCancel() {
        }

        @Override
        public void onAppNotInstalled() {
        }

        @Override
        public void onShareSuccess() {
        }
    };

    // The panel's link content (ShareImageItem) hands the loaded image's path on as its source.
    private static LinkShareContent linkContent(final String imagePath) {
        // Apart from the extra text, title and summary, every field is null or zero, so only
        // getSource carries the image.
        return new LinkShareContent() {
            @Override
            public String getExtraText() {
                return "https://m.shop.example/p/7";
            }

            @Override
            public String getTitle() {
                return "好物推荐";
            }

            @Override
            public String getSummary() {
                return "保温杯";
            }

            @Override
            public String getTargetUrl() {
                return null;
            }

            @Override
            public byte[] getThumbnailBytes() {
                return null;
            }

            @Override
            public String getImageUrl() {
                return null;
            }

            @Override
            public String getSource() {
                return imagePath;
            }

            @Override
            public String getAuthor() {
                return null;
            }

            @Override
            public long getTimestamp() {
                return 0;
            }
        };
    }

    @Before
    public void setUp() {
        // Cleared first because the list is static and would otherwise hold requests from earlier
        // tests.
        ShadowWxApi.sent.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The checker accepts every key and version.
        ServiceManager.init(new ServiceManager.Builder().setApplication(app).setChecker(new AccessChecker() {
            @Override
            public boolean check(String key, int version) {
                return true;
            }
        }));
        // Supplies the app id the WeChat API is configured with; the registry context below
        // reports the same id.
        WechatApiImpl.getInstance().setConfigProvider(app, () -> "wx_test_app");
    }

    @Test
    public void imageSharedToAFriendReachesTheSdkAsASendRequest() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = new File(activity.getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 40x30 PNG, so the image bytes read from the path are non-empty, which the
            // last assertions require.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LinkShareContent item = linkContent(image.getPath());

        Map<SharePlatform, ShareFactory<? extends Sharelet>> factories = new HashMap<>();
        // Only the WEIXIN factory is registered, and the registry is asked for that same platform.
        factories.put(SharePlatform.WEIXIN, new WeixinShareFactory());
        QqSharelet sharelet = new QqRegistry(new ShareContext() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public String getAppId() {
                return "wx_test_app";
            }

            @Override
            public String getCacheDir() {
                return activity.getCacheDir().getPath();
            }

            @Override
            public String getAppName() {
                return "app";
            }

            @Override
            public String getAppKey() {
                return "key";
            }
        }, factories).getQqSharelet(SharePlatform.WEIXIN);

        assertTrue(sharelet.share(1, item, listener));

        assertEquals(1, ShadowWxApi.sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) ShadowWxApi.sent.get(0);
        // WXSceneSession is the SDK's scene for a chat with one friend, as opposed to the
        // timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The cast fails unless the content was sent as an image object rather than a link.
        WXImageObject sentImage = (WXImageObject) req.message.mediaObject;
        assertNotNull(sentImage.imageData);
        assertTrue(sentImage.imageData.length > 0);
    }

    /** On a platform that refuses file uris leaving the app, a system image share fails instead of crashing. */
    @Test
    public void systemImageShareOnAPlatformRefusingFileUrisFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = new File(activity.getCacheDir(), "poster.png");
        assertTrue(image.createNewFile());
        StrictMode.enableDeathOnFileUriExposure();
        try {
            assertFalse(SystemShareHelper.shareImage(activity, image.getPath(), "好物推荐", SystemShareHelper.PLATFORM.WeiXin));
        } finally {
            // Put back in finally so a failed assertion cannot leave the strict policy on for
            // later tests.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }

    /** A mini program's answer without an extMsg still reaches the page that launched it. */
    @Test
    public void miniProgramAnswerWithoutMessageReachesTheCaller() {
        // With the proxy answering sendReq with true, the launch is expected to report true as
        // well.
        assertTrue(WechatApiImpl.getInstance().launchMiniProgram(RuntimeEnvironment.getApplication(), "gh_shop", "pages/pay", 0, wechatCallback));
        // A freshly built Resp leaves extMsg null, the case this test covers; the view model must
        // still route it to the callback stored by the launch.
        new WXEntryViewModel().onResp(new WXLaunchMiniProgram.Resp());
        // The string form shows exactly one entry, code 0, so the callback fired once and the
        // listener added nothing.
        assertEquals("[0]", results.toString());
    }
}
