package com.ss.android.shopping.base;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ies.servicemanager.ServiceFactory;
import com.bytedance.ies.uikit.lifecycle.VisibilityCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.ProcessUtils;
import com.ss.android.huimai.api.context.ApiContext;
import com.ss.android.huimai.mi.usercenter.UserCenterResultListener;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.pi.campaign.service.CampaignService;
import com.ss.android.huimai.pi.message.service.MessageService;
import com.ss.android.huimai.pi.message.service.listener.MessageCountListener;
import com.ss.android.huimai.pi_cartui.service.CartModule;
import com.ss.android.huimai.pi_content_feed.service.ContentFeedModule;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.shopping.base.app.MainHelper;
import com.ss.android.shopping.base.stats.StayTimeReporter;
import com.ss.android.shopping.base.web.WebEventDispatcher;
import com.ss.android.shopping.base.web.lifecycle.PageLifecycle;
import com.ss.android.shopping.base.web.ui.WebFragment;
import com.evsaria.android.base.model.ShareInfo;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.shell.network.AppLogHelper;
import com.evsaria.android.shell.launch.LaunchTimeStats;
import com.evsaria.android.shell.launch.MonitorReporter;
import com.evsaria.android.shell.skin.SkinAssets;
import com.evsaria.android.shell.skin.SkinManager;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.base.StatusBarUtils;
import com.evsaria.android.uikit.base.fragment.LoadingCallback;
import com.evsaria.android.uikit.view.BottomBar;
import com.evsaria.superb.video.player.VideoPlayerHelper;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoHost;
import com.evsaria.superb.video.player2.VideoItemListener;

import java.util.List;

public class SuperbMainTabActivity extends BaseActivity<SuperbMainTabActivityModel> implements
        ApiContext.Listener, UserCenterResultListener, MessageCountListener,
        BottomBar.OnTabSelectedListener, VideoHost, VideoContainer, VideoItemListener {
    /**
     * Every method first asks PatchProxy whether to dispatch elsewhere. When it says yes, the rest
     * of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the bundle key holding the tag of the visible fragment across recreation.
     */
    private final String currentFragmentKey = "CurrentFragment";
    private BottomBar bottomBar;
    private TextView msgCountView;
    private TextView cartCountView;

    private Fragment homeFragment;
    private Fragment amwayFragment;
    private Fragment msgFragment;
    private Fragment cartFragment;
    private Fragment orderFragment;
    private Fragment userFragment;
    private Fragment currentFragment;

    private FrameLayout topVideoHolder;
    private StayTimeReporter statsReporter;

    private long tabSwitchTime;
    private final String launchType = "cold_start";
    private long launchTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3603, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3603, new Class[]{Bundle.class}, void.class);
            return;
        }
        // The window flags are set before super.onCreate inflates the layout. The content then
        // draws behind a transparent status bar from the first frame.
        setupStatusBar(this);
        super.onCreate(savedInstanceState);
        AppLogHelper.reportEvent(launchType);
        this.launchTime = System.currentTimeMillis();
        ApiContext config = NetApiService.getInstance().getConfig();
        if (config != null) {
            config.setListener(this);
        }
        MessageService messageModule = ServiceFactory.create(MessageService.class);
        if (messageModule != null) {
            messageModule.setListener(this);
        }
        // initViews must run before needsPreload. needsPreload calls selectTabFromIntent, which
        // reads bottomBar through selectTabByName.
        initViews();
        needsPreload();
        // Tab 4 is hidden from the bar, but onTabSelectRequest and shouldBlockTab still handle id
        // 4.
        bottomBar.hideTab(4);
        if (savedInstanceState == null) {
            // Both a fresh start and the restore path set tabSwitchTime here.
            bottomBar.setSelection(0);
            tabSwitchTime = System.currentTimeMillis();
        } else {
            tabSwitchTime = System.currentTimeMillis();
            restoreFragmentState(savedInstanceState);
        }
        getViewModel().fetchCartCount();
        observeCartCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.superb_main_activity;
    }

    private void needsPreload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3604, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3604, new Class[0], void.class);
            return;
        }
        MainHelper.INSTANCE.onMainActivityCreate(this);
        ServiceFactory.create(UserCenterService.class).setResultListener(this);
        selectTabFromIntent();
        statsReporter = new StayTimeReporter();
    }

    private void observeCartCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3605, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3605, new Class[0], void.class);
            return;
        }
        getViewModel().getCartCountLiveData().observe(this, new Observer<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Integer integer) {
                // Values posted to this LiveData must be Integer or null. onComplete posts null to
                // clear the badge.
                updateCartCount(integer);
            }

            public void updateCartCount(@Nullable Integer count) {
                if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 3639, new Class[]{Integer.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 3639, new Class[]{Integer.class}, void.class);
                    return;
                }
                // Null, zero and negative counts hide the badge. 1 to 99 is shown as is, and
                // anything above, for example 150, shows "99+".
                if (null != count && count > 0) {
                    if (count > 99) {
                        cartCountView.setText("99+");
                    } else {
                        cartCountView.setText(String.valueOf(count));
                    }
                    cartCountView.setVisibility(View.VISIBLE);
                } else {
                    cartCountView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void restoreFragmentState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3606, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3606, new Class[]{Bundle.class}, void.class);
            return;
        }
        // After recreation the FragmentManager brings back every fragment that was added, but the
        // fields homeFragment, cartFragment and the others start out null. Nothing else would hide
        // these restored fragments, so they are all hidden here first, before the saved tab is
        // selected again.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.size() > 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        // This tag is the one written in onSaveInstanceState. If it is missing or empty, the first
        // tab is selected instead.
        String tag = savedInstanceState.getString(currentFragmentKey);
        if (!TextUtils.isEmpty(tag)) {
            selectTabByName(tag);
        } else {
            bottomBar.setSelection(0);
        }
    }

    private void selectTabFromIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3607, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3607, new Class[0], void.class);
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            selectTabByName(intent.getStringExtra("selectTabName"));
        }
    }

    private void selectTabByName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 3608, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 3608, new Class[]{String.class}, void.class);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        bottomBar.setSelectionByName(name);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 3609, new Class[]{Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 3609, new Class[]{Intent.class}, void.class);
            return;
        }
        super.onNewIntent(intent);
        // setIntent must come before selectTabFromIntent, because selectTabFromIntent reads
        // getIntent(). Without it, the tab named in the old intent would be selected again.
        setIntent(intent);
        selectTabFromIntent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 3610, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 3610, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onSaveInstanceState(outState);
        if (currentFragment != null) {
            outState.putString(currentFragmentKey, currentFragment.getTag());
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3611, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3611, new Class[0], void.class);
            return;
        }
        bottomBar = findViewById(R.id.bottom_bar);
        topVideoHolder = findViewById(R.id.top_video_holder);
        bottomBar.setOnTabSelectedListener(this);
        cartCountView = findViewById(R.id.text_cart_count);

        ImageView home = findViewById(R.id.tab_home);
        TextView home_tv = findViewById(R.id.tab_home_text);

        ImageView follow = findViewById(R.id.tab_content);
        TextView follow_tv = findViewById(R.id.tab_content_text);

        ImageView cart = findViewById(R.id.tab_cart);
        TextView cart_tv = findViewById(R.id.tab_cart_text);

        ImageView mine = findViewById(R.id.tab_mine);
        TextView mine_tv = findViewById(R.id.tab_mine_text);

        ImageView msg = findViewById(R.id.tab_msg);
        TextView msg_tv = findViewById(R.id.tab_msg_text);
        msgCountView = findViewById(R.id.text_msg_count);
        // Skin slots 0, 1, 2, 3 and 7 are the tab icons and slot 4 is the bar background. Color
        // slots 0 and 1 are normal and selected text. Any failure, such as a colour string
        // parseColor rejects, is swallowed, and the layout's own look remains.
        try {
            if (SkinManager.skinLoaded) {
                if (SkinAssets.drawableCache.get(0) != null) {
                    home.setImageDrawable(SkinAssets.drawableCache.get(0));
                }
                if (SkinAssets.drawableCache.get(1) != null) {
                    follow.setImageDrawable(SkinAssets.drawableCache.get(1));
                }
                if (SkinAssets.drawableCache.get(2) != null) {
                    cart.setImageDrawable(SkinAssets.drawableCache.get(2));
                }
                if (SkinAssets.drawableCache.get(3) != null) {
                    mine.setImageDrawable(SkinAssets.drawableCache.get(3));
                }
                if (SkinAssets.drawableCache.get(7) != null) {
                    msg.setImageDrawable(SkinAssets.drawableCache.get(7));
                }

                bottomBar.setBackground(SkinAssets.drawableCache.get(4));
                int normal = Color.parseColor(SkinAssets.colorCache.get(0));
                int select = Color.parseColor(SkinAssets.colorCache.get(1));
                // A skin that uses pure white for either color keeps the layout's default text
                // colors.
                if (normal != Color.WHITE && select != Color.WHITE) {
                    // A ColorStateList picks the first row whose states match. Selected and
                    // pressed both map to the select color, and the empty state set is the
                    // fallback, so it has to stay last.
                    ColorStateList colorStateList = new ColorStateList(new int[][]{
                            new int[]{android.R.attr.state_selected},
                            new int[]{android.R.attr.state_pressed},
                            new int[]{}
                    }, new int[]{
                            select, select, normal
                    });
                    if (colorStateList != null) {
                        home_tv.setTextColor(colorStateList);
                        follow_tv.setTextColor(colorStateList);
                        cart_tv.setTextColor(colorStateList);
                        mine_tv.setTextColor(colorStateList);
                        msg_tv.setTextColor(colorStateList);
                    }
                }
            }
        } catch (Throwable ignored) {

        }
    }

    private void showHomeTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3612, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3612, new Class[0], void.class);
            return;
        }
        String tag = getString(R.string.tab_home_en);
        if (homeFragment == null) {
            FeedModuleProvider contentFeedModuleProvider = ServiceLocator.getInstance().getService(FeedModuleProvider.class);
            homeFragment = contentFeedModuleProvider.getFeedFragment();
        }
        // With a skin loaded, an entry in drawable slot 5 switches the status bar icons to light
        // (clearLightStatusBar). Without a skin, or without that entry, dark icons are used.
        if (SkinManager.skinLoaded) {
            if (SkinAssets.drawableCache.get(5) == null) {
                StatusBarUtils.setLightStatusBar(this);
            } else {
                StatusBarUtils.clearLightStatusBar(this);
            }
        } else {
            StatusBarUtils.setLightStatusBar(this);
        }
        switchFragment(homeFragment, tag);
    }

    private void showAmwayTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3613, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3613, new Class[0], void.class);
            return;
        }
        String tag = getString(R.string.tab_amway_en);
        if (amwayFragment == null) {
            ContentFeedModule contentFeedModule = ServiceLocator.getInstance().getService(ContentFeedModule.class);
            amwayFragment = contentFeedModule.createFragment();
        }
        StatusBarUtils.setLightStatusBar(this);
        switchFragment(amwayFragment, tag);
    }

    private void showMsgTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3614, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3614, new Class[0], void.class);
            return;
        }
        String tag = getString(R.string.tab_msg_en);
        if (msgFragment == null) {
            MessageService messageModule = ServiceFactory.create(MessageService.class);
            if (messageModule != null) {
                msgFragment = messageModule.createFragment();
            }
        }
        StatusBarUtils.setLightStatusBar(this);
        switchFragment(msgFragment, tag);
    }

    private void showCartTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3615, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3615, new Class[0], void.class);
            return;
        }
        String tag = getString(R.string.tab_cart_en);
        if (cartFragment == null) {
            CartModule cartModule = ServiceFactory.create(com.ss.android.huimai.pi_cartui.service.CartModule.class);
            if (cartModule != null) {
                cartFragment = cartModule.createFragment();
            }
        }
        StatusBarUtils.setLightStatusBar(this);
        switchFragment(cartFragment, tag);
    }

    private void showOrderTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3616, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3616, new Class[0], void.class);
            return;
        }
        String tag = getString(R.string.tab_order_en);
        if (orderFragment == null) {
            String url = "https://shop.example/views/order/center";
            orderFragment = getOrCreateWebFragment(R.string.tab_order, url, tag);
        }
        switchFragment(orderFragment, tag);
    }

    private void showUserTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3617, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3617, new Class[0], void.class);
            return;
        }
        String tag = getString(R.string.tab_user_en);
        if (userFragment == null) {
            // The fragment is looked up by tag first, so after recreation the restored user
            // fragment is reused instead of a second one being added.
            userFragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (userFragment == null) {
                userFragment = ServiceFactory.create(UserCenterService.class).getFragment();
            }
        }
        StatusBarUtils.clearLightStatusBar(this);
        switchFragment(userFragment, tag);
    }

    /**
     * Every tab change goes through here so that only one fragment is visible at a time. The
     * target is added under its tag, or shown if it is hidden, and the previous fragment is hidden
     * in the same transaction. A null target makes the call a no-op. That happens when the message
     * or cart module service is absent, and the current tab then stays on screen.
     */
    private synchronized void switchFragment(final Fragment targetFragment, String tag) {
        if (PatchProxy.isSupport(new Object[]{targetFragment, tag}, this, changeQuickRedirect, false, 3618, new Class[]{Fragment.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{targetFragment, tag}, this, changeQuickRedirect, false, 3618, new Class[]{Fragment.class, String.class}, void.class);
            return;
        }
        if (targetFragment == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag given to add() is what onSaveInstanceState later reads back through getTag(),
        // and what restoreFragmentState passes to the bottom bar as a tab name. The
        // R.string.tab_*_en values must therefore match the names BottomBar accepts.
        if (!targetFragment.isAdded()) {
            transaction.add(R.id.fragment_container, targetFragment, tag);
        } else {
            if (targetFragment.isHidden()) {
                transaction.show(targetFragment);
            }
        }

        // onHide on the outgoing fragment and onShow on the incoming one run before the commit, so
        // both callbacks fire before the fragment views actually change.
        if (currentFragment != null && currentFragment instanceof VisibilityCallback) {
            ((VisibilityCallback) currentFragment).onHide();
        }
        if (targetFragment instanceof VisibilityCallback) {
            ((VisibilityCallback) targetFragment).onShow();
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // commitAllowingStateLoss lets a tab switch that happens after onSaveInstanceState go
        // through instead of throwing. If the state is saved first, that switch is not in it.
        transaction.commitAllowingStateLoss();
        currentFragment = targetFragment;
    }

    private WebFragment getOrCreateWebFragment(int titleId, String url, String tag) {
        if (PatchProxy.isSupport(new Object[]{titleId, url, tag}, this, changeQuickRedirect, false, 3619, new Class[]{int.class, String.class, String.class}, WebFragment.class)) {
            return (WebFragment) PatchProxy.accessDispatch(new Object[]{titleId, url, tag}, this, changeQuickRedirect, false, 3619, new Class[]{int.class, String.class, String.class}, WebFragment.class);
        }
        // A fragment already registered under this tag is reused, and a new WebFragment is only
        // built when none exists. Whatever holds the tag must be a WebFragment, or the cast
        // throws.
        WebFragment webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (webFragment == null) {
            String title = activity.getApplicationContext().getText(titleId).toString();
            webFragment = new WebFragment(title);
            Bundle args = new Bundle();
            args.putString("bundle_url", url);
            webFragment.setArguments(args);
            webFragment.setUserVisible(true);
        }
        return webFragment;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3620, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3620, new Class[0], void.class);
            return;
        }
        // While the current PageLifecycle fragment reports itself active, back presses are consumed
        // and nothing else happens. super.onBackPressed is never called here; MainHelper decides
        // what back does otherwise.
        if (currentFragment != null && currentFragment instanceof PageLifecycle) {
            if (((PageLifecycle) currentFragment).isActive()) {
                return;
            }
        }
        MainHelper.INSTANCE.onBackPressed();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3621, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3621, new Class[0], void.class);
            return;
        }
        super.onStop();
        // Playback stops whenever the activity is no longer visible. The player itself is only
        // released in onDestroy.
        VideoPlayerHelper.getInstance().stopPlayback(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3622, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3622, new Class[0], void.class);
            return;
        }
        super.onDestroy();
        MainHelper.INSTANCE.onDestroy();
        VideoPlayerHelper.getInstance().release();
        // This clears the listener registered in needsPreload, so the user center no longer calls
        // back into this destroyed activity.
        ServiceFactory.create(UserCenterService.class).setResultListener(null);
        ApiContext config = NetApiService.getInstance().getConfig();
        if (config != null) {
            config.setListener(null);
        }
        MessageService messageModule = ServiceFactory.create(MessageService.class);
        if (messageModule != null) {
            messageModule.setListener(null);
        }
    }

    @Override
    public void onResult(Object target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 3623, new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 3623, new Class[]{Object.class}, void.class);
            return;
        }
        UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
        if (userCenterService != null) {
            // the event log learns who signed in, as the mine tab tells it
            ShareInfo userInfo = userCenterService.getUserInfo();
            AppLog.a(Long.parseLong(userInfo.getImageUrl()));
            AppLog.d(userInfo.getShareUrl());
        }
        WebEventDispatcher.getInstance().onLogin();
        CampaignService campaignService = ServiceFactory.create(CampaignService.class);
        if (campaignService != null) {
            campaignService.bindTarget(target);
        }
        getViewModel().fetchCartCount();
    }

    @Override
    public void onComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3624, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3624, new Class[0], void.class);
            return;
        }
        WebEventDispatcher.getInstance().onLogout();
        CampaignService campaignService = ServiceFactory.create(CampaignService.class);
        if (campaignService != null) {
            campaignService.init();
        }
        SuperbMainTabActivityModel model = getViewModel();
        // postValue may be called off the main thread. The observer then receives null and hides
        // the cart badge.
        model.getCartCountLiveData().postValue(null);
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public void initWindow() {
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3625, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3625, new Class[0], void.class);
            return;
        }
        // reportLaunchTime runs before super.onResume, so the measured "main" stage ends before
        // the base class resume work.
        reportLaunchTime();
        super.onResume();
    }

    @Override
    public boolean onTabSelectRequest(int tabId, View tabView) {
        if (PatchProxy.isSupport(new Object[]{tabId, tabView}, this, changeQuickRedirect, false, 3626, new Class[]{int.class, View.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{tabId, tabView}, this, changeQuickRedirect, false, 3626, new Class[]{int.class, View.class}, boolean.class);
        }
        // Ids 0 to 5 map to the six tabs. Any other id returns false, and the selection is
        // rejected.
        boolean selected = true;
        switch (tabId) {
            case 0:
                showHomeTab();
                break;
            case 1:
                showAmwayTab();
                break;
            case 2:
                showMsgTab();
                break;
            case 3:
                showCartTab();
                break;
            case 4:
                showOrderTab();
                break;
            case 5:
                showUserTab();
                break;
            default:
                selected = false;
        }
        return selected;
    }

    @Override
    public void onTabDoubleClick(int tabId, View tabView) {
        if (PatchProxy.isSupport(new Object[]{tabId, tabView}, this, changeQuickRedirect, false, 3627, new Class[]{int.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabId, tabView}, this, changeQuickRedirect, false, 3627, new Class[]{int.class, View.class}, void.class);
            return;
        }
        if (currentFragment != null) {
            // A double click on a tab asks a PageLifecycle fragment to resume. Other fragment types
            // ignore it.
            if (currentFragment instanceof PageLifecycle) {
                ((PageLifecycle) currentFragment).resume();
            }
        }
    }

    @Override
    public void onTabUnselected(int tabId, View tabView) {
        if (PatchProxy.isSupport(new Object[]{tabId, tabView}, this, changeQuickRedirect, false, 3628, new Class[]{int.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabId, tabView}, this, changeQuickRedirect, false, 3628, new Class[]{int.class, View.class}, void.class);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Time spent on the tab, in seconds
        long duration = (currentTime - tabSwitchTime) / 1000;
        // Only tabs 0, 1 and 3 report stay time.
        if (tabId == 0) {
            statsReporter.reportStayTime(109, duration);
        } else if (tabId == 1) {
            statsReporter.reportStayTime(119, duration);
        } else if (tabId == 3) {
            statsReporter.reportStayTime(107, duration);
        }
        // tabSwitchTime is reset for every tab, reported or not, so the next tab's time is counted
        // from this point.
        tabSwitchTime = System.currentTimeMillis();
    }

    @Override
    public void onTabReselected(int tabId, View tabView) {
        if (PatchProxy.isSupport(new Object[]{tabId, tabView}, this, changeQuickRedirect, false, 3629, new Class[]{int.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabId, tabView}, this, changeQuickRedirect, false, 3629, new Class[]{int.class, View.class}, void.class);
            return;
        }
        if (currentFragment != null) {
            // Reselecting the current tab asks a LoadingCallback fragment to refresh its data.
            if (currentFragment instanceof LoadingCallback) {
                ((LoadingCallback) currentFragment).notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean shouldBlockTab(int tabId) {
        if (PatchProxy.isSupport(new Object[]{tabId}, this, changeQuickRedirect, false, 3630, new Class[]{int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{tabId}, this, changeQuickRedirect, false, 3630, new Class[]{int.class}, boolean.class);
        }
        UserCenterService userCenterService = ServiceLocator.getInstance().getService(UserCenterService.class);
        // Tabs 2, 3 and 4 are only reachable when logged in
        if (tabId != 2 && tabId != 3 && tabId != 4) {
            return false;
        }
        // A logged-in user is never blocked. Otherwise the user center gets this activity with a
        // null callback, and the tab change is refused.
        if (userCenterService.isLoggedIn()) {
            return false;
        }
        userCenterService.setCallback(this, null);
        return true;
    }

    @Override
    public FrameLayout getContainer() {
        return topVideoHolder;
    }

    @Override
    public void onItemAttached(CellContext cellContext) {
        if (PatchProxy.isSupport(new Object[]{cellContext}, this, changeQuickRedirect, false, 3631, new Class[]{CellContext.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellContext}, this, changeQuickRedirect, false, 3631, new Class[]{CellContext.class}, void.class);
            return;
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemDetached(CellContext cellContext) {
        if (PatchProxy.isSupport(new Object[]{cellContext}, this, changeQuickRedirect, false, 3632, new Class[]{CellContext.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellContext}, this, changeQuickRedirect, false, 3632, new Class[]{CellContext.class}, void.class);
            return;
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(@Nullable String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 3634, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 3634, new Class[]{String.class}, void.class);
            return;
        }
        Intent intent = new Intent(activity, SessionErrorActivity.class);
        activity.startActivity(intent);
    }

    private void reportLaunchTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3635, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3635, new Class[0], void.class);
            return;
        }
        // Launch timing is only recorded in the main process, and only while LaunchTimeStats has
        // not yet reported.
        if (!ProcessUtils.isMainProcess(this) || LaunchTimeStats.LaunchTimeTracker.hasReadyFlag()) {
            return;
        }
        if (launchTime > 0) {
            // From here on launchTime holds the elapsed milliseconds, not a start timestamp. For
            // example, a start at 10,000 and a resume at 10,850 record 850 for "main".
            launchTime = System.currentTimeMillis() - launchTime;
            LaunchTimeStats.LaunchTimeTracker.reportLaunchTime("main", launchTime);
        }

        long appDiff = LaunchTimeStats.LaunchTimeTracker.getFirstFrameDelay();
        if (appDiff > 0) {
            LaunchTimeStats.LaunchTimeTracker.reportLaunchTime("application_to_main", appDiff);
            MonitorReporter.reportTimer("launch", "home_duration", appDiff);
        }
        LaunchTimeStats.LaunchTimeTracker.markLaunchFinished();
    }

    private void setupStatusBar(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3636, new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3636, new Class[]{Activity.class}, void.class);
            return;
        }
        // The transparent, draw-behind status bar is only set up on API 23 and above. On older
        // versions the window keeps its default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void showMessageCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3637, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3637, new Class[0], void.class);
            return;
        }
        msgCountView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMessageCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3638, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3638, new Class[0], void.class);
            return;
        }
        msgCountView.setVisibility(View.GONE);
    }

}
