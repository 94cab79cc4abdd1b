/*
 * Keeps the signed-in user of one process-wide account service and routes user-center actions to
 * screens or web pages. Account state lives in the user, sessionKey and mobile fields: getUser
 * fills them from AccountCache once, and onLoginSuccess, onLogout and handleLoginJson overwrite
 * them and write them back. A login starts in loginWithCallback, which records the caller's
 * callback and pending object and opens a login screen. The outcome arrives later through
 * onLoginSuccess plus releaseLoginCallback or cancelLoginCallback. setProvider has to run first,
 * because most other methods use the provider and application context it stores. Every method
 * whose body starts with PatchProxy.isSupport hands its call and arguments to
 * PatchProxy.accessDispatch when that check passes, and then skips its own body.
 */
package com.ss.android.huimai.module.usercenter.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bytedance.sdk.account.a.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.c_2;
import com.ss.android.huimai.mi.usercenter.UserCenterCallback;
import com.ss.android.huimai.mi.usercenter.UserCenterProvider;
import com.ss.android.huimai.mi.usercenter.UserCenterResultListener;
import com.ss.android.huimai.mi.usercenter.UserCenterStateListener;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.mi.wechat.WechatCallback;
import com.ss.android.huimai.module.usercenter.R;
import com.ss.android.huimai.module.usercenter.impl.AccountCache;
import com.ss.android.huimai.module.usercenter.impl.ErrorMessageMapper;
import com.ss.android.huimai.module.usercenter.impl.model.AccountData;
import com.ss.android.huimai.module.usercenter.impl.model.AccountModel;
import com.ss.android.huimai.module.usercenter.impl.address.AddressNavigator;
import com.ss.android.huimai.module.usercenter.impl.center.UserCenterFragment;
import com.ss.android.huimai.module.usercenter.impl.login.LoginActivity;
import com.ss.android.huimai.module.usercenter.impl.login.LoginSelectActivity;
import com.evsaria.android.account.network.AccountConfig;
import com.evsaria.android.base.model.ShareInfo;
import com.evsaria.android.shell.launch.MonitorReporter;
import com.evsaria.android.uikit.dialog.DialogHelper;
import com.evsaria.android.utils.SessionUtils;


import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountServiceImpl implements UserCenterService {
  /**
   * Static redirect handle that the PatchProxy.isSupport checks of this class consult; each
   * anonymous class below keeps its own.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Holds the application context rather than the caller's context, so the singleton keeps no
   * screen alive. It is null until setProvider runs, and every AccountCache read and write uses
   * it.
   */
  private Context appContext;
  /**
   * Callback of the login in progress. loginWithCallback sets it, and releaseLoginCallback or
   * cancelLoginCallback fires it once and clears it.
   */
  private UserCenterCallback loginCallback;

  /**
   * Kept apart from user so it can outlive a sign-out: onLogout stores whatever key it is given
   * while user becomes null.
   */
  private String sessionKey;
  /**
   * After the startup load this comes from AccountCache.loadLastMobile, not from the loaded
   * account.
   */
  private String mobile;

  /**
   * Host-supplied provider used for web pages, the wechat service, the content feed and the
   * isSessionCheckRequired setting; setProvider sets it.
   */
  private UserCenterProvider navigator;
  /**
   * A null value means either signed out or not yet loaded; getUser tells the two apart through
   * initialized.
   */
  private AccountModel user;
  // 监听user status 的状态变化
  private UserCenterResultListener statusListener;
  // 登录成功后回传给 statusListener 的对象
  private Object pendingObject;
  /**
   * Pending result handler of the sign-out request. setStateListener sets it, and the handler
   * clears it itself once it has run.
   */
  private com.bytedance.sdk.account.a.a.a_2 accountCallback;

  /**
   * Becomes true after loadUserFromStorage has read the cache. From then on a null user counts as
   * signed out, and storage is not read again in this process. It is volatile so a value set on
   * one thread is seen on others.
   */
  private volatile boolean initialized = false;

  /**
   * Private so that SingletonHolder holds the only instance.
   */
  private AccountServiceImpl() {
  }

  /**
   * Returns the shared instance, which is created when this method first touches SingletonHolder.
   */
  public static AccountServiceImpl getInstance() {
    if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 1032, new Class[0], AccountServiceImpl.class))
      return (AccountServiceImpl)PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 1032, new Class[0], AccountServiceImpl.class);
    return SingletonHolder.instance;
  }

    /**
     * Must be called before the other methods. It stores the provider and the application context
     * of the given context, then passes an AccountConfig built from that context to c_2.a.
     */
    @Override
    public void setProvider(Context param1Context, UserCenterProvider param1UserCenterProvider)
    {
        if (PatchProxy.isSupport(new Object[] { param1Context, param1UserCenterProvider }, this, patchRedirect, false, 1033, new Class[] { Context.class, UserCenterProvider.class }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { param1Context, param1UserCenterProvider }, this, patchRedirect, false, 1033, new Class[] { Context.class, UserCenterProvider.class }, void.class);
            return;
        }
        this.navigator = param1UserCenterProvider;
        this.appContext = param1Context.getApplicationContext();
        c_2.a(new AccountConfig(param1Context));
    }

    /**
     * Starts a login with no pending object and the toast flag on. It is the same as calling
     * loginWithCallback(context, callback, null, true).
     */
    @Override
    public void setCallback(Context paramContext, UserCenterCallback paramUserCenterCallback)
    {
        if (PatchProxy.isSupport(new Object[] { paramContext, paramUserCenterCallback }, this, patchRedirect, false, 1034, new Class[] { Context.class, UserCenterCallback.class }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { paramContext, paramUserCenterCallback }, this, patchRedirect, false, 1034, new Class[] { Context.class, UserCenterCallback.class }, void.class);
            return;
        }
        loginWithCallback(paramContext, paramUserCenterCallback, null, true);
    }

    @Override
    public void loginWithCallback(Context paramContext, UserCenterCallback paramUserCenterCallback, Object paramObject, boolean paramBoolean)
    {
        if (PatchProxy.isSupport(new Object[] { paramContext, paramUserCenterCallback, paramObject, new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 1035, new Class[] { Context.class, UserCenterCallback.class, Object.class, Boolean.TYPE }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { paramContext, paramUserCenterCallback, paramObject, new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 1035, new Class[] { Context.class, UserCenterCallback.class, Object.class, Boolean.TYPE }, void.class);
            return;
        }
        // Both values are stored before any screen opens, so onLoginSuccess can hand the object to
        // statusListener and the release or cancel methods can answer the caller. A second call
        // before the first login ends replaces both values, and the first callback is then never
        // invoked.
        this.pendingObject = paramObject;
        this.loginCallback = paramUserCenterCallback;
        // The selection screen opens only when all four conditions hold: a provider is set, it has
        // a wechat service, that service reports itself installed, and wechat login is enabled.
        // Any false or null value falls through to the plain login screen. In both cases the
        // boolean travels as the show_login_toast extra.
        if ((getNavigator() != null) && (getNavigator().getWechatService() != null) && (getNavigator().getWechatService().isInstalled()) && (getNavigator().isWechatLoginEnabled()))
        {
            Intent intent = new Intent(paramContext, LoginSelectActivity.class);
            intent.putExtra("show_login_toast", paramBoolean);
            paramContext.startActivity(intent);
            return;
        }
        Intent intent = new Intent(paramContext, LoginActivity.class);
        intent.putExtra("show_login_toast", paramBoolean);
        paramContext.startActivity(intent);
    }

    // 用给定 id 构造测试用户并保存
    @Override
    public void handleLoginJson(Context paramContext, String paramString)
      throws JSONException
    {
        if (PatchProxy.isSupport(new Object[] { paramContext, paramString }, this, patchRedirect, false, 1036, new Class[] { Context.class, String.class }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { paramContext, paramString }, this, patchRedirect, false, 1036, new Class[] { Context.class, String.class }, void.class);
            return;
        }
        // Every field of the account comes from paramString or a fixed value, and the access token
        // is the id itself. So for id "42" the stored sessionKey is "42". The fields are set
        // directly, so neither statusListener nor loginCallback is told.
        AccountData account = new AccountData();
        account.setAvatarUrl("https://p.nanrenwo.net/uploads/allimg/180719/8496-1PG9220250.jpg");
        account.setUserId(paramString);
        account.setName("测试用户：" + paramString);
        account.setScreenName("内部用户：" + paramString);
        account.setAccessToken(paramString);
        account.setMobile("88888888888");
        this.user = new AccountModel(account);
        this.sessionKey = account.getAccessToken();
        this.mobile = account.getMobile();
        // The same fields are written under the keys user_id, name, screen_name, avatar_url,
        // session_key and mobile. That JSON text is saved with the mobile and the token through
        // AccountCache.saveAccount, the same call onLoginSuccess uses. JSONObject.put can throw
        // JSONException, which this method declares.
        JSONObject accountJson = new JSONObject();
        accountJson.put("user_id", account.getUserId());
        accountJson.put("name", account.getName());
        accountJson.put("screen_name", account.getScreenName());
        accountJson.put("avatar_url", account.getAvatarUrl());
        accountJson.put("session_key", account.getAccessToken());
        accountJson.put("mobile", account.getMobile());
        AccountCache.saveAccount(this.appContext, this.mobile, accountJson.toString(), account.getAccessToken());
    }

    /**
     * This is the sign-out path, reached from logout. It builds a one-shot result handler, keeps
     * it in accountCallback and passes it to accountApi.a. The listener is told only from inside
     * that handler, so nothing is reported before the handler runs.
     */
    @Override
    public void setStateListener(Context param1Context, UserCenterStateListener param1UserCenterStateListener)
    {
        if (PatchProxy.isSupport(new Object[] { param1Context, param1UserCenterStateListener }, this, patchRedirect, false, 1037, new Class[] { Context.class, UserCenterStateListener.class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { param1Context, param1UserCenterStateListener }, this, patchRedirect, false, 1037, new Class[] { Context.class, UserCenterStateListener.class }, void.class);
            return;
        }
        e accountApi = com.bytedance.sdk.account.c.c.a(param1Context.getApplicationContext());
        this.accountCallback = new com.bytedance.sdk.account.a.a.a_2<com.bytedance.sdk.account.a.a.c>()
        {
            public static ChangeQuickRedirect patchRedirect;

            // When the result's flag a is true, onLogout clears local state with the result's a()
            // as the new session key, and the listener gets onSuccess. Otherwise
            // ErrorMessageMapper turns the result into a resource id, which is passed to
            // onStateChanged. A null listener is skipped in both branches. getInstance() here
            // returns this same singleton.
            @Override
            public void a(com.bytedance.sdk.account.a.a.c param1Anonymous2c)
            {
                if (PatchProxy.isSupport(new Object[]{param1Anonymous2c}, this, patchRedirect, false, 1063, new Class[]{com.bytedance.sdk.account.a.a.c.class}, void.class)){
                    PatchProxy.accessDispatch(new Object[]{param1Anonymous2c}, this, patchRedirect, false, 1063,
                            new Class[]{com.bytedance.sdk.account.a.a.c.class}, void.class );
                    return;
                }
                if(param1Anonymous2c.a) {
                    AccountServiceImpl.getInstance().onLogout(param1Anonymous2c.a());
                    if(param1UserCenterStateListener !=null)
                        param1UserCenterStateListener.onSuccess();
                }else{
                    int i=ErrorMessageMapper.toErrorMessageRes(param1Anonymous2c);
                    if(param1UserCenterStateListener!=null){
                        param1UserCenterStateListener.onStateChanged(i);
                    }
                }
                // Cleared on both branches so the finished handler is no longer referenced.
                AccountServiceImpl.this.accountCallback = null;
            }
        };
        accountApi.a(this.accountCallback);

    }

    @Override
    public boolean isLoggedIn()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1038, new Class[0], Boolean.TYPE))
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1038, new Class[0], Boolean.TYPE)).booleanValue();
        // Logged in requires a non-empty user id from getUserId. When the navigator asks for a
        // session check, a session cookie is also required. Example: id "42" with no cookie gives
        // false if the check is required and true if it is not. The cookie state is reported as 1
        // or 0 only when an id is present.
        boolean hasSession = SessionUtils.hasSessionCookie();
        // getUserId goes through getUser, so the first check in a process may read AccountCache.
        // navigator must already be set for the check below.
        boolean noUserId = TextUtils.isEmpty(getUserId());
        // The session metric is sent on every call that finds a user id, so each check of the
        // login state adds one report.
        if (!noUserId) {
            if (hasSession) {
                MonitorReporter.reportStatusRate("zhidian_session_status", 1, (Map) null);
            } else {
                MonitorReporter.reportStatusRate("zhidian_session_status", 0, (Map) null);
            }
        }
        // 需要会话检查时，还要求 session 有效
        if(this.navigator.isSessionCheckRequired()){
            if(!noUserId && hasSession){
                return true;
            }
        } else if(!noUserId){
            return true;
        }
        return false;
    }

    /**
     * Alias of isLoggedIn, with the same rules and the same metric report.
     */
    @Override
    public boolean isLogin()
    {
        return isLoggedIn();
    }

    /**
     * Same as setCallback(context, callback): it opens a login screen with the toast flag on.
     */
    @Override
    public void login(Context context, UserCenterCallback callback)
    {
        setCallback(context, callback);
    }

    /**
     * Entry point for signing out; the request and the listener reporting happen in
     * setStateListener.
     */
    @Override
    public void logout(Context context, UserCenterStateListener listener)
    {
        setStateListener(context, listener);
    }

    /**
     * Does nothing when no provider is set or the provider offers no content feed service.
     */
    public void openFavorites(Context context)
    {
        UserCenterProvider navigator = getNavigatorSafe();
        if (navigator != null && navigator.getContentFeedService() != null) {
            navigator.getContentFeedService().openFavorites(context);
        }
    }

    /**
     * Fixed address of the about page; no provider is needed.
     */
    public String getAboutUrl()
    {
        return "https://shop.example/views/about";
    }

    /**
     * This listener gets onResult with the pending object from onLoginSuccess, and onComplete from
     * onLogout. Only one listener is held, and each call replaces it.
     */
    @Override
    public void setResultListener(UserCenterResultListener param1UserCenterResultListener)
    {
        this.statusListener = param1UserCenterResultListener;
    }

    /**
     * Returns null when no account is held or cached. It may trigger the one-time storage load
     * through getUser.
     */
    private String getUserId()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1039, new Class[0], String.class))
            return (String)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1039, new Class[0], String.class);
        AccountModel localAccountModel = getUser();
        if(localAccountModel!=null){
            return localAccountModel.getAccount().getUserId();
        }
        return null;
    }

    /**
     * getUser is called only for its side effect: on first use it loads sessionKey from storage,
     * so the token is correct even before any login in this process. After onLogout this returns
     * the key onLogout was given, even though user is null.
     */
    @Override
    public String getUserToken()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1040, new Class[0], String.class))
        {
            return (String)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1040, new Class[0], String.class);
        }
        getUser();
        return this.sessionKey;
    }

    /**
     * First signs the user out locally: onLogout with a null key sets sessionKey to null and
     * overwrites the cache. Then it shows the message with one button labelled by uc_know. The
     * callback is used only if that button's click handler runs.
     */
    @Override
    public void login(Activity activity,String message , UserCenterCallback callback)
    {
        if (PatchProxy.isSupport(new Object[] { activity, message, callback }, this, patchRedirect, false, 1041, new Class[] { Activity.class, String.class, UserCenterCallback.class }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { activity, message, callback }, this, patchRedirect, false, 1041, new Class[] { Activity.class, String.class, UserCenterCallback.class }, void.class);
            return;
        }

        onLogout(null);
        DialogHelper.createDialogFromStrings(activity, null, message , activity.getString(R.string. uc_know), new DialogInterface.OnClickListener()
        {
            // Separate redirect handle for this click handler's isSupport check.
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
            {
                if (PatchProxy.isSupport(new Object[] { paramAnonymousDialogInterface, Integer.valueOf(paramAnonymousInt) }, this, patchRedirect, false, 1064, new Class[] { DialogInterface.class, Integer.TYPE }, void.class))
                {
                    PatchProxy.accessDispatch(new Object[] { paramAnonymousDialogInterface, Integer.valueOf(paramAnonymousInt) }, this, patchRedirect, false, 1064, new Class[] { DialogInterface.class, Integer.TYPE }, void.class);
                    return;
                }
                // activity and callback are captured from the enclosing call, so the new login
                // starts from the same screen with the same callback.
                AccountServiceImpl.this.setCallback(activity, callback);
            }
        }, null, null, false).show();
    }

    /**
     * Returns a new UserCenterFragment on each call; nothing is cached.
     */
    @Override
    public Fragment getFragment()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1042, new Class[0], Fragment.class))
            return (Fragment)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1042, new Class[0], Fragment.class);
        return new UserCenterFragment();
    }

    /**
     * Forwards to the AddressNavigator singleton, and passes requestCode along for the caller's
     * result handling.
     */
    @Override
    public void openEditAddress(Context context, String addressId, int requestCode)
    {
        if (PatchProxy.isSupport(new Object[] { context, addressId, Integer.valueOf(requestCode) }, this, patchRedirect, false, 1043, new Class[] { Context.class, String.class, Integer.TYPE }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { context, addressId, Integer.valueOf(requestCode) }, this, patchRedirect, false, 1043, new Class[] { Context.class, String.class, Integer.TYPE }, void.class);
            return;
        }
        AddressNavigator.getInstance().openEditAddress(context, addressId, requestCode);
    }

    /**
     * Returns true even when no provider is set and no page opens, so the result does not tell
     * callers whether navigation happened.
     */
    @Override
    public boolean openOrderCenter(Context context)
    {
        if (PatchProxy.isSupport(new Object[] { context }, this, patchRedirect, false, 1044, new Class[] { Context.class }, boolean.class))
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { context }, this, patchRedirect, false, 1044, new Class[] { Context.class }, boolean.class)).booleanValue();
        UserCenterProvider navigator = getNavigatorSafe();
        if(navigator != null){
            navigator.openWebPage(context,"我的订单","https://shop.example/views/order/center");

        }
        return true;
    }

    /**
     * tab is appended to the order-center query exactly as given, so a null tab becomes the text
     * null. Like openOrderCenter, it always returns true.
     */
    @Override
    public boolean openOrderTab(Context context, String tab)
    {
        if (PatchProxy.isSupport(new Object[] { context, tab }, this, patchRedirect, false, 1045, new Class[] { Context.class, String.class }, boolean.class))
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, tab }, this, patchRedirect, false, 1045, new Class[] { Context.class, String.class }, boolean.class)).booleanValue();
        UserCenterProvider navigator = getNavigatorSafe();
        if(navigator != null){
            navigator.openWebPage(context,"我的订单","https://shop.example/views/order/center?tab=" + tab);

        }
        return true;
    }

    /**
     * Same pattern for the refund list page: it opens through the provider when one is set and
     * returns true either way.
     */
    public boolean openRefundOrders(Context context)
    {
        if (PatchProxy.isSupport(new Object[] { context }, this, patchRedirect, false, 1046, new Class[] { Context.class }, boolean.class))
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { context }, this, patchRedirect, false, 1046, new Class[] { Context.class }, boolean.class)).booleanValue();
        UserCenterProvider navigator = getNavigatorSafe();
        if(navigator != null){
            navigator.openWebPage(context,"我的订单","https://shop.example/views/order/refund");

        }
        return true;
    }

    /**
     * Opens the coupon list through the provider, and does nothing when no provider is set.
     */
    @Override
    public void openCouponList(Context context)
    {
        if (PatchProxy.isSupport(new Object[] { context }, this, patchRedirect, false, 1047, new Class[] { Context.class }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { context }, this, patchRedirect, false, 1047, new Class[] { Context.class }, void.class);
            return;
        }
        UserCenterProvider navigator = getNavigatorSafe();
        if(navigator != null){
            navigator.openWebPage(context,"我的优惠券","https://shop.example/views/coupon/list");

        }
    }

    /**
     * orderId goes into the id query parameter as given. The method returns true whether or not a
     * page opened.
     */
    @Override
    public boolean openOrderDetail(Context context, String orderId)
    {
        if (PatchProxy.isSupport(new Object[] { context, orderId }, this, patchRedirect, false, 1048, new Class[] { Context.class, String.class }, boolean.class))
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { context, orderId }, this, patchRedirect, false, 1048, new Class[] { Context.class, String.class }, boolean.class)).booleanValue();
        UserCenterProvider navigator = getNavigatorSafe();
        if(navigator !=null){
            navigator.openWebPage(context,"订单详情","https://shop.example/views/order/index?id=" + orderId);
        }
        return true;
    }

    /**
     * The AccountModel is returned as a ShareInfo, so the same lazy load as getUser applies and
     * null means signed out.
     */
    @Override
    public ShareInfo getUserInfo()
    {
        return getUser();
    }

    /**
     * Like getUserToken, it calls getUser only to make sure the stored mobile has been loaded.
     */
    public String getMobile()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1049, new Class[0], String.class))
            return (String)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1049, new Class[0], String.class);
        getUser();
        return this.mobile;
    }

    /**
     * Same as getNavigator, but passes through the redirect check.
     */
    public UserCenterProvider getNavigatorSafe()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1050, new Class[0], UserCenterProvider.class))
            return (UserCenterProvider)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1050, new Class[0], UserCenterProvider.class);
        return getNavigator();
    }

    /**
     * Returns null until setProvider runs.
     */
    public UserCenterProvider getNavigator()
    {
        return this.navigator;
    }

    /**
     * Wechat login overload. It returns quietly when the provider has no wechat service, and it
     * reads navigator without a null check, so setProvider must run first.
     */
    public void setCallback(Context paramContext, WechatCallback paramWechatCallback)
    {
        if (PatchProxy.isSupport(new Object[] { paramContext, paramWechatCallback }, this, patchRedirect, false, 1051, new Class[] { Context.class, WechatCallback.class }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { paramContext, paramWechatCallback }, this, patchRedirect, false, 1051, new Class[] { Context.class, WechatCallback.class }, void.class);
            return;
        }
        if (this.navigator.getWechatService() == null)
            return;
        this.navigator.getWechatService().login(paramContext, paramWechatCallback);
    }

    /**
     * Replaces the held account and saves it to AccountCache with the account's access token.
     * sessionKey, however, comes from getSessionKey, so the saved token and the held key are taken
     * from different getters.
     */
    public void onLoginSuccess(String newMobile, AccountModel accountModel, String accountJson)
    {
        if (PatchProxy.isSupport(new Object[] { newMobile, accountModel, accountJson }, this, patchRedirect, false, 1055, new Class[] { String.class, AccountModel.class, String.class }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { newMobile, accountModel, accountJson }, this, patchRedirect, false, 1055, new Class[] { String.class, AccountModel.class, String.class }, void.class);
            return;
        }
        Object previousUser = user;
        user = accountModel;
        sessionKey = accountModel.getSessionKey();
        mobile = newMobile;
        AccountCache.saveAccount(appContext, newMobile, accountJson, accountModel.getAccount().getAccessToken());
        // statusListener is notified only when the user field was null before this call. A second
        // success while a user is held updates state but sends no onResult. pendingObject is
        // dropped in every case, so it is delivered at most once.
        if ((previousUser == null) && (statusListener != null))
            statusListener.onResult(pendingObject);
        pendingObject = null;
    }

    /**
     * Clears the account but keeps paramString, which may be null, as the session key. The cache
     * is overwritten with no mobile and no account JSON. statusListener gets onComplete on every
     * call, even when no one was signed in.
     */
    public void onLogout(String paramString)
    {
        if (PatchProxy.isSupport(new Object[] { paramString }, this, patchRedirect, false, 1056, new Class[] { String.class }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { paramString }, this, patchRedirect, false, 1056, new Class[] { String.class }, void.class);
            return;
        }
        user = null;
        sessionKey = paramString;
        AccountCache.saveAccount(appContext, null, null, paramString);
        if (statusListener != null)
            statusListener.onComplete();
    }

    /**
     * A held user is returned directly; otherwise loadUserFromStorage is tried. That method reads
     * storage at most once per process, so after onLogout this getter stays null until a new login
     * sets user.
     */
    public AccountModel getUser()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1057, new Class[0], AccountModel.class))
        {
            return (AccountModel)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1057, new Class[0], AccountModel.class);
        }
        if (this.user != null)
        {
            return this.user;
        }
        loadUserFromStorage();

        return this.user;
    }

    /**
     * Reads the cached account, a session key and the last mobile. When no account is cached, the
     * separately stored session key is used; otherwise the key is the account's access token.
     * initialized is set last, and the redirect branch never sets it.
     */
    private void loadUserFromStorage() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1058, new Class[0], Void.TYPE);
        } else if(!this.initialized) {
            this.user = AccountCache.loadAccount(this.appContext);
            if(this.user == null) {
                this.sessionKey = AccountCache.loadSessionKey(this.appContext);
            } else {
                this.sessionKey = this.user.getAccount().getAccessToken();
            }

            this.mobile = AccountCache.loadLastMobile(this.appContext);
            this.initialized = true;
        }
    }

    /**
     * Reports a finished login to the caller of loginWithCallback and then forgets the callback,
     * so a repeated call does nothing.
     */
    public void releaseLoginCallback()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1059, new Class[0], void.class))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1059, new Class[0], void.class);
            return;
        }
        if (loginCallback != null)
            this.loginCallback.onLoginSuccess();
        this.loginCallback = null;
    }
    /**
     * Counterpart for an abandoned login: it calls onRefresh instead of onLoginSuccess, then drops
     * the callback. Because each method clears the field, only one of the two fires for a given
     * login.
     */
    public void cancelLoginCallback()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1061, new Class[0], void.class))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1061, new Class[0], void.class);
            return;
        }
        if (loginCallback != null) {
            this.loginCallback.onRefresh();
        }
        this.loginCallback = null;
    }
    /**
     * Passes the event type and data straight to the provider's onResult, so a provider must be
     * set.
     */
    public void sendEvent(String type, JSONObject data)
    {
        if (PatchProxy.isSupport(new Object[] { type, data }, this, patchRedirect, false, 1062, new Class[] { String.class, JSONObject.class }, void.class))
        {
            PatchProxy.accessDispatch(new Object[] { type, data }, this, patchRedirect, false, 1062, new Class[] { String.class, JSONObject.class }, void.class);
            return;
        }
        getNavigator().onResult(type, data);
    }
    /**
     * The JVM creates instance when this holder class is first initialised, which happens in
     * getInstance. Construction is therefore deferred to that first call and happens once.
     */
    private static class SingletonHolder
    {
        private static AccountServiceImpl instance = new AccountServiceImpl();
    }
}
