/*
 * Drives the account service through the quick login view model and checks the session it keeps.
 * setUp hands the singleton AccountServiceImpl a provider built as a dynamic proxy and ends any
 * session a previous test left, since the singleton outlives each test. Each test logs in through
 * QuickLoginViewModel.login, idles the main looper so posted results arrive, and then reads
 * isLogin, getUserInfo and the int messages the model posts.
 */
package com.ss.android.huimai.module.usercenter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ss.android.huimai.mi.usercenter.UserCenterProvider;
import com.ss.android.huimai.mi.usercenter.UserCenterStateListener;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.impl.login.QuickLoginViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServiceImplTest {

    private Application app;
    private AccountServiceImpl service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host's provider: no session cookie check, no WeChat.
        UserCenterProvider provider = (UserCenterProvider) Proxy.newProxyInstance(UserCenterProvider.class.getClassLoader(),
                new Class[]{UserCenterProvider.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        service = AccountServiceImpl.getInstance();
        service.setProvider(app, provider);
        // Without this, a session from the other test would still be live and isLogin would start
        // out true.
        service.onLogout(null);
    }

    /**
     * observeForever needs no lifecycle owner, so every int the model posts from here on lands in
     * the list; it is attached before initialize and login so their messages are caught too.
     */
    private static List<Integer> messages(QuickLoginViewModel model) {
        List<Integer> messages = new ArrayList<>();
        model.getIntLiveData().observeForever(messages::add);
        return messages;
    }

    /** The quick login screen's view model signs in with the typed phone and code; logout ends the session. */
    @Test
    public void loginWithPhoneAndCodeThenLogout() {
        QuickLoginViewModel model = new QuickLoginViewModel();
        List<Integer> messages = messages(model);
        model.initialize(app, null, true);
        assertFalse(service.isLogin());

        model.login("13812345678", "2468", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.isLogin());
        // Both the user id and the description come from the phone number that signed in.
        assertEquals("13812345678", service.getUserInfo().getUserId());
        assertEquals("13812345678", service.getUserInfo().getDesc());
        assertTrue(messages.contains(R.string.uc_login_succeed));

        final boolean[] done = {false};
        service.logout(app, new UserCenterStateListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onStateChanged(int state) {
            }
        });
        // Idling runs the work that logout posted; done[0] turning true shows that onSuccess was
        // reached.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        assertFalse(service.isLogin());

        // The login form opened after logout offers the phone that signed in.
        QuickLoginViewModel again = new QuickLoginViewModel();
        again.initialize(app, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13812345678", again.getMobileNumber().getValue());
    }

    /** A wrong code and an empty phone give the screen's own messages and no session. */
    @Test
    public void wrongCodeAndEmptyPhoneShowTheirErrors() {
        QuickLoginViewModel model = new QuickLoginViewModel();
        List<Integer> messages = messages(model);
        model.initialize(app, null, true);

        // A code of "x" is refused with the verify-error message and leaves no session.
        model.login("13812345678", "x", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.contains(R.string.uc_verify_err));
        assertFalse(service.isLogin());

        messages.clear();
        model.login("", "2468", null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the clear, the mobile-missing message is the first thing the model posts for an
        // empty phone.
        assertEquals(Integer.valueOf(R.string.uc_mobile_null), messages.get(0));
        assertFalse(service.isLogin());
    }
}
