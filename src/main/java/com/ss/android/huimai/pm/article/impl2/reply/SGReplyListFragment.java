/*
 * A reply-list fragment that swaps in SGReplyListViewModel and restyles the base screen. The
 * restyling gives the header a background, shows a back arrow in place of the close button, places
 * the title to the right of that arrow and sets the comment hint. When the poster height is
 * positive, it pads the content down by that height and makes the padded area clickable. The
 * fragment slides in from and out to the bottom. It closes by popping the parent fragment's child
 * back stack, which happens from the back arrow, the padded area or finishWithResult.
 */
package com.ss.android.huimai.pm.article.impl2.reply;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl2.ShoppingGuideHelper;
import com.ss.android.huimai.pm.article.impl.reply.ReplyListFragment;
import com.ss.android.huimai.pm.article.impl.reply.ReplyListViewModel;
import com.evsaria.android.uikit.view.LoadLayout;

public class SGReplyListFragment extends ReplyListFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until provideViewModel runs. getSgViewModel, getViewModel and
     * getReplyListViewModel return it unchecked.
     */
    private SGReplyListViewModel sgViewModel;

    /**
     * Set only when the poster height is positive; otherwise it stays null and never matches in
     * onClick.
     */
    private View statusBarPlaceholder;
    private RelativeLayout titleLayout;
    private ImageView backButton;

    /**
     * Delegates to provideViewModel, which also stores the instance in sgViewModel; the getters
     * depend on that having run.
     */
    @Override
    public ReplyListViewModel createViewModel() {
        return provideViewModel();
    }

    public ReplyListViewModel getReplyListViewModel() {
        return getSgViewModel();
    }

    @Override
    public ReplyListViewModel getViewModel() {
        return getSgViewModel();
    }

    public SGReplyListViewModel getSgViewModel() {
        return sgViewModel;
    }

    public ReplyListViewModel provideViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2001, new Class[0], ReplyListViewModel.class)) {
            return (ReplyListViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2001, new Class[0], ReplyListViewModel.class);
        } else {
            // ViewModelProviders.of(this) scopes the model to this fragment, so repeated calls
            // return the same instance while the fragment's ViewModel store lives.
            return sgViewModel = ViewModelProviders.of(this).get(SGReplyListViewModel.class);
        }
    }

    @Override
    public void initCommentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2002, new Class[0], Void.TYPE);
            return;
        }

        // The base setup runs first; closeButton, titleText and commentButton used below are not
        // declared in this class.
        super.initCommentView();

        int height = ShoppingGuideHelper.getPosterHeight();
        // A height of 0 or less leaves the content layout unpadded and without a click listener.
        if (height > 0) {
            statusBarPlaceholder = getContentLayout();
            statusBarPlaceholder.setPadding(0, height, 0, 0);
            statusBarPlaceholder.setOnClickListener(this);
        }

        bindViews();
        titleLayout = (RelativeLayout) findView(R.id.layout_title);
        titleLayout.setBackgroundResource(R.drawable.hmar_sg_comemnt_list_bg);

        closeButton.setVisibility(View.GONE);
        backButton = (ImageView) findView(R.id.iv_reply_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // The cast assumes the title's parent is a RelativeLayout; a null params object skips the
        // repositioning.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        if (params != null) {
            params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_reply_back);
            titleText.setLayoutParams(params);
        }

        commentButton.setText(R.string.hmar_sg_comment_hint_text);
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2003, new Class[0], Void.TYPE);
            return;
        }

        LoadLayout loadLayout = getLoadLayout();
        // Without a load layout, only the title bar gets the list background.
        if (loadLayout != null) {
            loadLayout.setBackgroundResource(R.drawable.hmar_sg_comemnt_list_bg);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (PatchProxy.isSupport(new Object[]{transit, new Byte(enter ? (byte) 1 : (byte) 0), nextAnim}, this, changeQuickRedirect, false, 2004, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[]{transit, new Byte(enter ? (byte) 1 : (byte) 0), nextAnim}, this, changeQuickRedirect, false, 2004, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Animation.class);
        }

        // Every transition uses the bottom slide animations, ignoring transit and nextAnim.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
        }
    }

    @Override
    public void finishWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2005, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2005, new Class[0], Void.TYPE);
            return;
        }
        // Does not call super; it closes the list the same way the back arrow does.
        initRecyclerView();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2006, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2006, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The base click handling runs for every view, and only the two views below also close the
        // list.
        super.onClick(v);
        if (v == statusBarPlaceholder || v == backButton) {
            initRecyclerView();
        }
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2007, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2007, new Class[0], Void.TYPE);
            return;
        }

        // With no parent fragment nothing happens; otherwise this pops the top entry of the
        // parent's child back stack.
        Fragment parent = getParentFragment();
        if (parent != null) {
            parent.getChildFragmentManager().popBackStack();
        }
    }
}
