/*
 * Base fragment that inflates a subclass's layout, optionally wraps it under a shared toolbar, and
 * builds a fragment-scoped ViewModel whose BaseViewModel LiveData streams drive toasts and
 * activity finishing. The constructor swaps the support Fragment's lifecycle registry for an
 * HMLifecycleRegistry, and onHiddenChanged forwards the hidden state to it. Control runs from the
 * constructor to onCreateView (layout and toolbar), then to onActivityCreated, which creates the
 * ViewModel and attaches observers, and finally to onDestroy, which clears the ViewModelStore.
 * Fragments with a non-empty page name register and unregister themselves as the from-page of a
 * BaseActivity on resume and pause. Most methods first offer themselves to a Robust patch through
 * PatchProxy.
 */
package com.evsaria.android.uikit.base;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.R;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.android.utils.log.DebugLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class BaseFragment<VM extends ViewModel> extends com.bytedance.ies.uikit.lifecycle.BaseFragment implements PageNameProvider  {

    /**
     * Robust patch slot: when a patch for a method is loaded, PatchProxy.isSupport returns true
     * and the method returns accessDispatch's result instead of running its body.
     */
    public static ChangeQuickRedirect quickRedirect;



    /**
     * Holds the layout inflated from getLayoutId() in onCreateView. When a toolbar is used, this
     * is the inner content view, not the view returned to the framework.
     */
    protected View rootView;
    /**
     * Filled from BaseActivity.getEventArgs() on first access in getPageParams.
     */
    private JSONObject pageParams;
    /**
     * Set only by attachToolBar when useToolBar is true; it stays null otherwise.
     */
    private ToolBar toolBar;
    /**
     * Created lazily by getSavedBundle and placed into the arguments by saveStateToArguments.
     */
    private Bundle savedBundle;

    public boolean isUseToolBar() {
        return useToolBar;
    }

    /**
     * Only the boolean constructor sets this. The no-argument constructor leaves it false, so no
     * toolbar is attached.
     */
    private boolean useToolBar;

    /**
     * Assigned in notifyDataSetChanged during onActivityCreated. getViewModel returns null before
     * then, and also when createViewModel finds no type argument.
     */
    VM viewModel;

    public VM createViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4640, new Class[0], ViewModel.class)) {
            return (VM) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4640, new Class[0], ViewModel.class);
        }

        // Reads the type argument from the direct superclass. For a class declared as
        // LoginFragment extends BaseFragment<LoginViewModel>, the argument is
        // LoginViewModel.class, and ViewModelProviders scopes that instance to this fragment. A
        // subclass whose direct superclass is not parameterized gets null back.
        Type type = getClass().getGenericSuperclass();
        if (type != null && type instanceof ParameterizedType) {
            Class<VM> viewModelClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
            return ViewModelProviders.of(this).get(viewModelClass);
        }
        return null;
    }

    public BaseFragment() {

        // The lifecycleRegistry field initializer has already run when this body starts, so the
        // instance built here replaces it. If any reflective step throws, the exception is only
        // logged, and the instance then held in lifecycleRegistry is not the one installed in the
        // support Fragment.
        try {
            // 用自定义的LifecycleRegistry替换support Fragment中的mLifecycleRegistry
            Class registryClass = Class.forName("com.evsaria.android.uikit.base.HMLifecycleRegistry");
            Constructor constructor = registryClass.getConstructor(LifecycleOwner.class);
            lifecycleRegistry = (HMLifecycleRegistry) constructor.newInstance(this);
            Class fragmentClass = Class.forName("android.support.v4.app.Fragment");
            Field registryField = fragmentClass.getDeclaredField("mLifecycleRegistry");
            registryField.setAccessible(true);
            registryField.set(this, lifecycleRegistry);

        } catch (Exception e) {
            DebugLog.logThrowable("BaseFragment", e);
        }
    }

    /**
     * Runs the reflective registry setup through this() first, then records whether attachToolBar
     * should wrap the layout.
     */
    public BaseFragment(boolean useToolBar) {
        this();
        this.useToolBar = useToolBar;
    }

    private HMLifecycleRegistry lifecycleRegistry = new HMLifecycleRegistry(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 4641, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 4641, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // Inflates with a null parent, so the layout root is not attached here. attachToolBar then
        // decides whether it is returned directly or nested inside the toolbar layout.
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        return attachToolBar(rootView);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4642, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4642, new Class[0], void.class);
            return;
        }

        super.onResume();
        // getPageName() returns null in this class, so only a subclass that overrides it with a
        // non-empty name registers with a hosting BaseActivity. onPause undoes that registration
        // under the same condition.
        if (!TextUtils.isEmpty(getPageName()) && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setFromPage(this);
        }

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4643, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4643, new Class[0], void.class);
            return;
        }

        super.onPause();
        if (!TextUtils.isEmpty(getPageName()) && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).clearFromPage(this);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 4644, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 4644, new Class[]{boolean.class}, void.class);
            return;
        }

        super.onHiddenChanged(hidden);
        // Hide and show do not call onPause or onResume, so this is the path shown here by which
        // the custom registry learns the hidden state.
        if (lifecycleRegistry != null) {
            lifecycleRegistry.setHidden(hidden);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4645, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4645, new Class[0], void.class);
            return;
        }

        super.onDestroy();
        // Clears this fragment's own ViewModelStore after super.onDestroy(), which releases the
        // ViewModel obtained in createViewModel.
        if (getViewModelStore() != null) {
            getViewModelStore().clear();
        }

    }

    public View attachToolBar(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 4646, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 4646, new Class[]{View.class}, View.class);
        }

        // When a toolbar is wanted, the shared activity_base layout is inflated and its toolbar
        // view is kept in toolBar. The content view is then appended to that layout's root,
        // filling both dimensions. The root must be a ViewGroup or the cast throws.
        if (isUseToolBar()) {
            View baseView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_base, null);
            toolBar = baseView.findViewById(R.id.toolbar);
            ((ViewGroup) baseView).addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            return baseView;
        }
        return view;
    }
    /**
     * Looks up a child of the fragment's view. It returns null before onCreateView has produced a
     * view or after the view is destroyed, and the unchecked cast to T means a mismatched type
     * fails at the caller.
     */
    public final <T extends View> T findView(@IdRes int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, quickRedirect, false, 4647, new Class[]{int.class}, View.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, quickRedirect, false, 4647, new Class[]{int.class}, View.class);
        }

        View view = getView();
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    @Override
    public String getPageName() {
        return null;
    }

    //一般在activity中设置，fragment中取出来
    public JSONObject getPageParams() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4648, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4648, new Class[0], JSONObject.class);
        }

        // Fetched from the hosting BaseActivity only while the cache is null. A null from
        // getEventArgs() is therefore retried on the next call, while a non-null result is kept
        // even if the activity's arguments change later.
        if (pageParams == null && getActivity() instanceof BaseActivity) {
            pageParams = ((BaseActivity) getActivity()).getEventArgs();
        }
        return pageParams;
    }

    public ToolBar getToolBar() {
        return toolBar;
    }

    public VM getViewModel() {
        return viewModel;
    }

    public Bundle getSavedBundle() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4649, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4649, new Class[0], Bundle.class);
        }

        // Created on first request so callers can put values into it before saveStateToArguments
        // stores it.
        if (savedBundle == null) {
            savedBundle = new Bundle();
        }
        return savedBundle;
    }

    public void saveStateToArguments() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4650, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4650, new Class[0], void.class);
            return;
        }

        // Creates and attaches an empty arguments Bundle when none exists, so the saved state
        // always has a place to go. The nested bundle goes under a fixed key that
        // getSavedStateFromArguments reads back.
        Bundle b = getArguments();
        if (b == null) {
            b = new Bundle();
            setArguments(b);
        }
        b.putBundle("saveState32412345", getSavedBundle());
    }

    public Bundle getSavedStateFromArguments() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4651, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4651, new Class[0], Bundle.class);
        }

        // Returns null when there are no arguments, or when saveStateToArguments never stored the
        // nested bundle under its key.
        Bundle b = getArguments();
        if (b != null) {
            return b.getBundle("saveState32412345");
        } else {
            return null;
        }
    }

    public boolean isImmersive() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4652, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4652, new Class[0], boolean.class);
        }

        // isFeatureEnabled returns false in this class, so this stays false unless a subclass
        // overrides isFeatureEnabled to accept 2.
        return isFeatureEnabled(2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 4653, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 4653, new Class[]{Bundle.class}, void.class);
            return;
        }

        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) needs the fragment attached to an activity, which holds by
        // onActivityCreated; the observers' toasts also use getActivity().
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4654, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4654, new Class[0], void.class);
            return;
        }

        //为每个fragment创建各自的viewModel
        viewModel = createViewModel();
        // Only a BaseViewModel exposes the five LiveData streams wired below; any other ViewModel
        // is created but gets no observers. Each observer is bound to this fragment's lifecycle,
        // so it receives values only while the fragment is at least started, and it is removed
        // when the fragment is destroyed.
        if (viewModel != null && viewModel instanceof BaseViewModel) {
            BaseViewModel baseViewModel = (BaseViewModel) viewModel;
            //从ViewModel的livedata读数据到界面
            baseViewModel.getTitleLiveData().observe(this, new Observer<String>() {

                // Each anonymous observer carries its own Robust patch slot, so its helper can be
                // patched separately from the fragment.
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onChanged(@Nullable String s) {
                    showToastText(s);
                }

                public void showToastText(@Nullable String s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect, false, 4655, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect, false, 4655, new Class[]{String.class}, void.class);
                        return;
                    }

                    // A title emission is shown as a plain text toast.
                    ToastUtils.showToastText(getActivity(), s);
                }
            });
            baseViewModel.getIntLiveData().observe(this, new Observer<Integer>() {

                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onChanged(@Nullable Integer i) {
                    showToast(i);
                }

                public void showToast(@Nullable Integer i) {
                    if (PatchProxy.isSupport(new Object[]{i}, this, quickRedirect, false, 4656, new Class[]{Integer.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{i}, this, quickRedirect, false, 4656, new Class[]{Integer.class}, void.class);
                        return;
                    }

                    // The Integer is unboxed before it is passed to ToastUtils.showToast, so
                    // emitted values must be non-null.
                    ToastUtils.showToast(getActivity(), i.intValue());
                }
            });

            baseViewModel.getSubtitleLiveData().observe(this, new Observer<String>() {

                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onChanged(@Nullable String s) {
                    showSuccessToast(s);
                }

                public void showSuccessToast(@Nullable String s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect, false, 4657, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect, false, 4657, new Class[]{String.class}, void.class);
                        return;
                    }

                    // Subtitle emissions are shown as a success toast.
                    ToastUtils.showSuccessToast(getActivity(), s);
                }
            });
            baseViewModel.getMessageLiveData().observe(this, new Observer<String>() {

                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onChanged(@Nullable String s) {
                    showFailedToast(s);
                }

                public void showFailedToast(@Nullable String s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect, false, 4658, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect, false, 4658, new Class[]{String.class}, void.class);
                        return;
                    }

                    // Message emissions are shown as a failure toast.
                    ToastUtils.showFailedToast(getActivity(), s);
                }
            });
            baseViewModel.getFinishLiveData().observe(this, new Observer<Void>() {

                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onChanged(@Nullable Void aVoid) {
                    finishActivity(aVoid);
                }

                public void finishActivity(@Nullable Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, quickRedirect, false, 4659, new Class[]{Void.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, quickRedirect, false, 4659, new Class[]{Void.class}, void.class);
                        return;
                    }

                    // Any emission on the finish stream, including the null that a Void value
                    // always carries, finishes the hosting activity.
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Returns false for every feature. A subclass can override it to turn on features such as the
     * one isImmersive checks.
     */
    public boolean isFeatureEnabled(int feature) {
        return false;
    }

    /**
     * 获取布局ID.
     *
     * @return 布局ID
     */
    public abstract int getLayoutId();
}
