/*
 * Lays a loading and error panel over a subclass's content and drives it from a LoadingViewModel.
 * onCreateView wraps the layout from getLayoutId() in the fragment_loading FrameLayout, and
 * onActivityCreated subscribes to the view model's three LiveData streams when the view model is a
 * LoadingViewModel. Those streams call setLoadingVisible, showLoadError and showContent. All three
 * reach the panel through getLoadLayout, so the stub_load ViewStub is inflated only when a state
 * is first shown. Every method except the constructors and getContentLayout first hands the call
 * to PatchProxy.accessDispatch and skips its body when PatchProxy.isSupport returns true.
 */
package com.evsaria.android.uikit.base.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.R;
import com.evsaria.android.uikit.base.BaseFragment;
import com.evsaria.android.uikit.view.LoadLayout;

/**
 * VM is not restricted to LoadingViewModel; with any other view model the panel changes only
 * through direct calls to the public state methods.
 */
public abstract class BaseLoadingFragment<VM extends ViewModel> extends BaseFragment<VM> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Null until getLoadLayout first inflates the stub, and set back to null by each onCreateView.
     */
    private LoadLayout loadLayout;
    /**
     * The fragment_loading FrameLayout from the latest onCreateView, before attachToolBar wraps
     * it.
     */
    private FrameLayout contentLayout;

    public BaseLoadingFragment() {
        super();
    }

    public BaseLoadingFragment(boolean isEnabledImmersive) {
        super(isEnabledImmersive);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 4749, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 4749, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        FrameLayout fragmentContentView = (FrameLayout) inflater.inflate(R.layout.fragment_loading, container, false);
        // The FrameLayout is passed as parent without attaching, so the root of the subclass
        // layout gets FrameLayout layout parameters; the next lines add it explicitly.
        View contentView = inflater.inflate(getLayoutId(), fragmentContentView, false);
        // rootView, inherited from BaseFragment, holds only the subclass content, which the state
        // methods show and hide; the load panel sits outside it.
        rootView = contentView;
        // Content goes below the loading stub
        fragmentContentView.addView(contentView, 0);
        contentLayout = fragmentContentView;
        // A new view has a new stub, so the load layout is inflated again on first use.
        loadLayout = null;
        // The returned view is whatever attachToolBar builds around the FrameLayout, so getView()
        // and contentLayout can be different views.
        return attachToolBar(fragmentContentView);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 4750, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 4750, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The fragment itself is the lifecycle owner, so the observers receive values only while
        // it is started and are removed when it is destroyed.
        notifyDataSetChanged();
    }



    private void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4751, new Class[0], Void.TYPE);
            return;
        }
        // With any other view model type, nothing is subscribed here.
        if (getViewModel() != null && getViewModel() instanceof LoadingViewModel) {
            LoadingViewModel loadingViewModel = (LoadingViewModel) getViewModel();
            loadingViewModel.getLoadingState().observe(this, new Observer<Boolean>() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    if (PatchProxy.isSupport(new Object[]{aBoolean}, this, redirect, false, 4757, new Class[]{Boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aBoolean}, this, redirect, false, 4757, new Class[]{Boolean.class}, Void.TYPE);
                        return;
                    }
                    // true shows the loading state; false hides the panel and shows the content.
                    BaseLoadingFragment.this.setLoadingVisible(aBoolean);
                }
            });
            loadingViewModel.getHideEvent().observe(this, new Observer<Void>() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onChanged(@Nullable Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, redirect, false, 4758, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, redirect, false, 4758, new Class[]{Void.class}, Void.TYPE);
                        return;
                    }
                    // A hide event puts the panel into its error state and makes the content
                    // invisible.
                    BaseLoadingFragment.this.showLoadError();
                }
            });
            loadingViewModel.getShowEvent().observe(this, new Observer<Void>() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onChanged(@Nullable Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, redirect, false, 4759, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, redirect, false, 4759, new Class[]{Void.class}, Void.TYPE);
                        return;
                    }
                    // A show event removes the panel and makes the content visible.
                    BaseLoadingFragment.this.showContent();
                }
            });
        }
    }

    private void inflateLoadLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4752, new Class[0], Void.TYPE);
            return;
        }
        // getView() is the view returned by onCreateView, so this only works once that has run;
        // ViewStub.inflate replaces the stub in its parent and cannot be repeated on the same
        // stub, which is why calls go through the null check in getLoadLayout.
        ViewStub stub = getView().findViewById(R.id.stub_load);
        loadLayout = (LoadLayout) stub.inflate();
    }

    public void setLoadingVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4753, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4753, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Showing the loading state leaves rootView's visibility as it is, so content hidden by an
        // earlier error stays hidden until a false value or showContent.
        if (isVisible) {
            getLoadLayout().showLoading();
        } else {
            getLoadLayout().hide();
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadError() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4754, new Class[0], Void.TYPE);
            return;
        }
        getLoadLayout().showError();
        // INVISIBLE rather than GONE keeps the content's space in the layout while the error is
        // shown.
        rootView.setVisibility(View.INVISIBLE);
    }

    public void showContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4755, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4755, new Class[0], Void.TYPE);
            return;
        }
        getLoadLayout().hide();
        // Same effect as setLoadingVisible(false).
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a created view, because the first call inflates the stub through getView().
     */
    public LoadLayout getLoadLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4756, new Class[0], LoadLayout.class)) {
            return (LoadLayout) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4756, new Class[0], LoadLayout.class);
        }
        // The load layout is inflated lazily from its stub
        if (loadLayout == null) {
            inflateLoadLayout();
        }
        return loadLayout;
    }

    /**
     * Null before the first onCreateView.
     */
    public FrameLayout getContentLayout() {
        return contentLayout;
    }
}
