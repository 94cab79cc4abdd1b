/*
 * Opens a topic feed page: it reads a title, topic id and extra parameters from the launching
 * Intent, shows the title in the toolbar, and commits a TopicFeedFragment into frame_content with
 * those values as arguments. The activity also acts as the VideoContainer by handing out the
 * top_video_holder frame, and as a VideoItemListener whose item callbacks do nothing. Every method
 * first asks the Robust PatchProxy whether a patch is registered for its index and, if so, runs
 * the patch in place of the body. onCreate needs its steps in order, because the intent fields and
 * the tracker are read by the later steps.
 */
package com.ss.android.huimai.pm_feedui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.tracking.FeedTracker;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.android.utils.log.DebugLog;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoItemListener;

import java.util.HashMap;

public class TopicFeedActivity extends BaseActivity<TopicFeedActivityModel> implements VideoContainer, VideoItemListener {
    /**
     * Consulted by every PatchProxy.isSupport check in this class; when it holds a patch for a
     * method's index, that method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String title;
    /**
     * Cast from the "extra_param" Serializable extra and forwarded unchanged into the fragment's
     * arguments; it stays null if the extra is absent or the cast fails.
     */
    private HashMap<String, String> extraParams;
    /**
     * Filled by initVideoHolder and handed out through getContainer, so it stays null until
     * onCreate has run that step.
     */
    private FrameLayout topVideoHolder;
    private FeedTracker tracker;
    /**
     * Holds the fragment last committed by showFeedFragment; it can be null when
     * createFeedFragment fails.
     */
    private Fragment contentFragment;


    /**
     * Read twice: as the tracker's second argument and as the fragment's "list_type_id" argument.
     */
    private String topicId;

    @Override
    public int getLayoutId() {
        // initVideoHolder and showFeedFragment look up top_video_holder and frame_content among
        // this activity's views.
        return R.layout.activity_topic_feed;
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    /**
     * A missing or empty title leaves the toolbar as it is.
     */
    private void setupToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3157, new Class[0], Void.TYPE);
            return;
        }
        ToolBar toolBar = getToolBar();
        if (toolBar != null && !TextUtils.isEmpty(this.title)) {
            toolBar.setTitle(this.title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 3158, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 3158, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Order matters: the title and topicId must be parsed before they are read. tracker
        // must exist before setupContent, because showFeedFragment calls trackPageView on it.
        super.onCreate(savedInstanceState);
        parseIntent();
        setupToolbarTitle();
        // "128" is also passed as the fragment's "page_id" in createFeedFragment, so tracking and
        // the feed share one page id; keep the two in step.
        this.tracker = new FeedTracker("128", this.topicId);
        // The video holder is looked up before the fragment transaction, so getContainer already
        // has a view by the time the feed fragment is added.
        initVideoHolder(activity);
        setupContent(activity);
    }

    private void parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3159, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // With no Intent, title, topicId and extraParams all stay null; the toolbar is then left
        // untitled and the fragment gets null arguments.
        if (intent != null) {
            // Fields are assigned one by one, so a failure keeps the earlier ones: if
            // "extra_param" is not a HashMap, title and topicId are already set and only
            // extraParams stays null.
            try {
                this.title = intent.getStringExtra("title");
                this.topicId = intent.getStringExtra("topic_id");
                this.extraParams = (HashMap) intent.getSerializableExtra("extra_param");
            } catch (Exception e) {
                ApiLog.logError("TopicFeedActivity", e);
            }
        }
    }

    private void initVideoHolder(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 3160, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 3160, new Class[]{Context.class}, Void.TYPE);
        } else {
            this.topVideoHolder = findViewById(R.id.top_video_holder);
        }
    }

    @Override
    public FrameLayout getContainer() {
        // Returns null if initVideoHolder has not run yet or found no view with that id.
        return this.topVideoHolder;
    }

    /**
     * Attach and detach events for feed items are accepted and ignored.
     */
    @Override
    public void onItemAttached(CellContext cellContext) {
    }

    @Override
    public void onItemDetached(CellContext cellContext) {
    }

    private void setupContent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 3161, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 3161, new Class[]{Context.class}, Void.TYPE);
        } else {
            // The context argument is not used; the fragment is built purely from fields set by
            // parseIntent.
            showFeedFragment();
        }
    }

    private void showFeedFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3162, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3162, new Class[0], Void.TYPE);
            return;
        }
        // A page view is recorded on each call, before the fragment is created or committed.
        this.tracker.trackPageView();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        this.contentFragment = createFeedFragment();
        transaction.replace(R.id.frame_content, this.contentFragment);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved;
        // the transaction may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private Fragment createFeedFragment() {
        Fragment fragmentInst;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3163, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3163, new Class[0], Fragment.class);
        }
        try {
            Bundle bundle = new Bundle();
            // The topic id travels as "list_type_id", and the page id and extra map go with it, so
            // TopicFeedFragment reads everything it needs from its arguments.
            bundle.putString("list_type_id", this.topicId);
            bundle.putString("page_id", "128");
            bundle.putSerializable("extra_param", this.extraParams);
            // Reflective creation can throw InstantiationException or IllegalAccessException;
            // either is logged below and the method returns null.
            fragmentInst = TopicFeedFragment.class.newInstance();
            fragmentInst.setArguments(bundle);
            return fragmentInst;
        } catch (Exception ex) {
            DebugLog.logErrorWithThrowable("TopicFeedActivity", "异常", ex);
            return null;
        }
    }
}
