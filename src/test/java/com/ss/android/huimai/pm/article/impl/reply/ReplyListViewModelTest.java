package com.ss.android.huimai.pm.article.impl.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsaria.android.base.model.listener.Listener;
import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pi.article.resource.ArticleShareService;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.model.ArticleListItem;
import com.ss.android.huimai.pm.article.impl.reply.binder.CommentViewBinder;
import com.ss.android.huimai.pm.article.impl.ui.presenter.CommentPublishView;
import com.ss.android.huimai.pm.article.impl.ui.presenter.ReplyPublisher;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.ss.android.huimai.pm.handykit.config.HandyKitConfig;
import com.evsaria.android.base.model.h.AppEnvironment;

import com.ss.android.huimai.pm.article.impl.ArticleTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The reply list of a comment as its screen drives it: the replies load, a reply is liked through
 * its row, an empty reply is refused and a written one is posted, a reply is deleted through the
 * confirm dialog by its poster alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReplyListViewModelTest {

    private Backend backend;

    @Before
    public void setUp() {
        NetApiService.getInstance().setConfig(new HostApiContext(RuntimeEnvironment.getApplication(), false).context);
        backend = BackendNetwork.start();
        // the signed-in user, handed to the event log as the mine tab does
        AppLog.a(3004L);
        // the rows' avatars
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        final AppEnvironment environment = ArticleTestHost.host(AppEnvironment.class);
        HandyKitConfig.getInstance().setConfig(environment);
        // the host's share service, as the application hands it in; a signed-in user
        ArticleNavigatorImpl.getInstance().setShareService((ArticleShareService) Proxy.newProxyInstance(
                ArticleShareService.class.getClassLoader(), new Class[]{ArticleShareService.class},
                (proxy, method, args) -> {
                    if ("isNightMode".equals(method.getName())) {
                        return true;
                    }
                    if ("getAppEnvironment".equals(method.getName())) {
                        return environment;
                    }
                    if (method.getReturnType() == boolean.class) {
                        return false;
                    }
                    return method.getReturnType() == int.class ? (Object) 0 : null;
                }));
    }

    @After
    public void tearDown() {
        AppLog.a(0L);
        BackendNetwork.stop();
    }

    private static ArticleListItem firstReply(ReplyListData data) {
        for (Object item : data.getItems()) {
            if (item instanceof ArticleListItem) {
                return (ArticleListItem) item;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void repliesLoadAndAreLikedPostedAndDeleted() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ReplyListViewModel viewModel = new ReplyListViewModel();
        AtomicReference<ReplyListData> list = new AtomicReference<>();
        viewModel.bindReplyList(list::set);
        viewModel.init(70001, 0, 0, "content", null, false);
        ArticleTestHost.waitFor(() -> viewModel.getCommentsLiveData().getValue() != null);
        ArticleListItem reply = firstReply(list.get());
        assertNotNull(reply);
        assertEquals("阿青", reply.userName);

        // the reply row as the list binds it: the like the backend takes stays
        AtomicBoolean liked = new AtomicBoolean();
        CommentViewBinder rows = new CommentViewBinder((CommentViewBinder.CommentViewListener) Proxy.newProxyInstance(
                CommentViewBinder.CommentViewListener.class.getClassLoader(), new Class[]{CommentViewBinder.CommentViewListener.class},
                (proxy, method, args) -> {
                    @SuppressWarnings("unchecked")
                    Listener<Void, Void> row = (Listener<Void, Void>) args[1];
                    viewModel.onLikeComment((ArticleListItem) args[0], new Listener<Void, Void>() {
                        @Override
                        public void onInput(Void input) {
                            row.onInput(input);
                            liked.set(true);
                        }

                        @Override
                        public void onResult(Void result) {
                            row.onResult(result);
                            liked.set(true);
                        }
                    });
                    return null;
                }));
        CommentViewBinder.CommentViewHolder row = rows.onCreateViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
        rows.onBindViewHolder(row, reply);
        CompoundButton like = row.itemView.findViewById(R.id.radio_like_count);
        like.performClick();
        ArticleTestHost.waitFor(liked::get);
        assertEquals(2, backend.list("article_replies").getJSONObject(0).getInt("digg_count"));
        assertTrue(like.isChecked());

        // the reply editor's publisher: an empty reply is refused, a written one is posted
        List<Integer> toasts = new CopyOnWriteArrayList<>();
        AtomicBoolean sent = new AtomicBoolean();
        ReplyPublisher publisher = new ReplyPublisher();
        publisher.setView((CommentPublishView) Proxy.newProxyInstance(CommentPublishView.class.getClassLoader(),
                new Class[]{CommentPublishView.class}, (proxy, method, args) -> {
                    if ("showToast".equals(method.getName())) {
                        toasts.add((Integer) args[0]);
                    } else if ("onSubmitSuccess".equals(method.getName())) {
                        sent.set(true);
                    }
                    return null;
                }));
        publisher.setArguments(70001, 0, "3004", "content", 70001, 0, "小林");
        publisher.publish(activity, "");
        assertEquals(R.string.hmar_toast_publish_content_empty, (int) toasts.get(0));
        assertEquals(1, backend.list("article_replies").length());
        publisher.publish(activity, "我也这么觉得");
        ArticleTestHost.waitFor(sent::get);
        assertEquals(2, backend.list("article_replies").length());

        // 阿青's reply stays: only its poster deletes it; the reply posted here goes
        viewModel.onDeleteComment(activity, reply);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), activity.getString(R.string.dialog_ok)).performClick();
        ArticleTestHost.waitFor(() -> viewModel.getTitleLiveData().getValue() != null);
        assertEquals(2, backend.list("article_replies").length());
        ReplyListViewModel reloaded = new ReplyListViewModel();
        reloaded.bindReplyList(list::set);
        reloaded.init(70001, 0, 0, "content", null, false);
        ArticleTestHost.waitFor(() -> reloaded.getCommentsLiveData().getValue() != null);
        reloaded.onDeleteComment(activity, firstReply(list.get()));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.dialog_ok)).performClick();
        ArticleTestHost.waitFor(() -> backend.list("article_replies").length() == 1);
        assertEquals("同意，还要有电脑隔层", backend.list("article_replies").getJSONObject(0).getString("text"));
    }
}
