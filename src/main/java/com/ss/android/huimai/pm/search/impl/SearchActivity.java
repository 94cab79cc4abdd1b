package com.ss.android.huimai.pm.search.impl;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.search.R;
import com.ss.android.huimai.pm.search.impl.model.SearchParams;
import com.ss.android.huimai.pm.search.impl.util.Analytics;
import com.ss.android.huimai.pm.search.dependency.SearchServiceImpl;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.android.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search page. The toolbar holds the input box, and R.id.layout_content is shared by the
 * hot-search fragment and the "suggest_fragment" overlay. Every text change goes through
 * SearchViewModel and comes back through the observers registered below.
 */
public class SearchActivity extends BaseActivity<SearchViewModel> implements TextWatcher, View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText inputEditText; // 搜索输入的文字
    private ImageView deleteIconView; // 清空按钮
    private SearchHistoryFragment hotSearchFragment; // 热搜页面
    private List<Runnable> pendingActions; // 需要延至关闭时再执行的句柄
    private ArrayList<String> hotSearchProducts; // 热搜商品
    private String hotProductName; // 热搜商品的名字
    /**
     * Bound to the main looper so the delayed keyboard runnable touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.hmsc_activity_search;
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    /**
     * Must run after setupSearchBox, because it sets the hint on inputEditText, which is created
     * there. It must also run before showHotSearchFragment, which passes hotSearchProducts as a
     * fragment argument. Afterwards hotSearchProducts is never null.
     */
    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2496, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        this.hotProductName = intent.getStringExtra("hot_product_name");
        this.hotSearchProducts = intent.getStringArrayListExtra("hot_search_products");
        if (hotSearchProducts == null) {
            hotSearchProducts = new ArrayList<>();
        }
        // With no hot product name, the layout's own hint stays; searchInputOrHint treats that
        // default hint as "nothing to search".
        if (hotProductName != null) {
            inputEditText.setHint(this.hotProductName);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2497, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Posted again on every resume, so the keyboard also comes back after returning from the
        // result page.
        scheduleShowKeyboard();
    }

    /**
     * Builds the search box inside the toolbar. inputEditText and deleteIconView are assigned only
     * when getToolBar() is non-null, and readIntentExtras and the observers use them without checks.
     */
    private void setupSearchBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2498, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2498, new Class[0], Void.TYPE);
            return;
        }
        ToolBar toolBar = getToolBar();
        if (toolBar != null) {
            // Clears existing toolbar content first, so the edit view is not added twice.
            toolBar.reset();
            // 添加文本框
            View searchEditView = getLayoutInflater().inflate(R.layout.hmsc_layout_search_edit, toolBar, false);
            toolBar.addView(searchEditView);
            // 右侧搜索文字
            toolBar.setRightText(R.string.hmsc_toolbar_right_text_search, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2512, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2512, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    searchInputOrHint();
                }
            });
            // 输入框
            inputEditText = searchEditView.findViewById(R.id.et_input_word);
            deleteIconView = searchEditView.findViewById(R.id.iv_delete_input);
            // Hidden until the first non-empty query is posted by the ViewModel.
            deleteIconView.setVisibility(View.GONE);
            inputEditText.addTextChangedListener(this);
            deleteIconView.setOnClickListener(this);
            inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 2513, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 2513, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                    }
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchInputOrHint();
                    }
                    // Returning false leaves the default editor action handling in place.
                    return false;
                }
            });

        }
    }

    /**
     * Typed text wins. With empty or whitespace-only text the hint is searched instead, unless the
     * hint is still the default resource string; then only a toast is shown. A hint search passes
     * playHistoryAnim=true so the hint gets written into the box later, while typed text is
     * already there.
     */
    private void searchInputOrHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2499, new Class[0], Void.TYPE);
            return;
        }
        String query = inputEditText.getEditableText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            query = inputEditText.getHint().toString();
            if (TextUtils.equals(SearchServiceImpl.getInstance().getNavigator().getAppEnvironment().getNetworkState().getString2(R.string.hmsc_toolbar_search_text_hint), query)) {
                SearchServiceImpl.getInstance().getNavigator().showToast("请输入搜索内容");
            } else {
                search(query, "4", "", true);
            }
        } else {
            search(query, "4", "", false);
        }
    }

    /**
     * Order: log, open the result page, then record history. History is skipped if the hot-search
     * fragment was never created.
     */
    public void reportAndStartSearch(Context context, String query, String suggestValue, String searchId) {
        if (PatchProxy.isSupport(new Object[]{context, query, suggestValue, searchId}, this, changeQuickRedirect, false, 2500, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, query, suggestValue, searchId}, this, changeQuickRedirect, false, 2500, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Analytics.logSearch("134",
                query,
                suggestValue,
                searchId);

        SearchServiceImpl.getInstance().getNavigator().openSearch(context, query, suggestValue);
        if (hotSearchFragment != null) {
            hotSearchFragment.getPageViewModel().addHistory(query);
        }
    }

    /**
     * 在该方法中初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2501, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2501, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Order matters: setupSearchBox creates the views, readIntentExtras fills the hint and product
        // list, and showHotSearchFragment reads that list. The observers are registered before
        // onPageCreate.
        super.onCreate(savedInstanceState);
        setupSearchBox();
        readIntentExtras();
        // 监视ViewModel的事件
        observeViewModel();
        // 热搜页面
        showHotSearchFragment();
        getViewModel().onPageCreate();
        Analytics.logEnterPage("134");
    }

    /**
     * All three observers are bound to this activity's lifecycle, so events arrive only while it
     * is at least started.
     */
    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2502, new Class[0], Void.TYPE);
            return;
        }
        // 查询
        getViewModel().getQueryLiveData().observe(this, new Observer<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 2514, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 2514, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // 中间显示要查询的内容信息,出现清空按钮
                if (deleteIconView.getVisibility() != View.VISIBLE) {
                    deleteIconView.setVisibility(View.VISIBLE);
                }
                // 查询
                FragmentManager manager = getSupportFragmentManager();
                // "suggest_fragment" is the only lookup key; getSuggestFragment and the clear
                // observer use the same tag.
                SuggestFragment suggestFragment = (SuggestFragment) manager.findFragmentByTag("suggest_fragment");
                if (suggestFragment != null) {
                    suggestFragment.search(s);
                    // 有可能已经查询过，需要再次显示
                    if (!suggestFragment.isVisible()) {
                        // A fragment hidden by a clear event is reused and shown again instead of
                        // being added a second time.
                        manager.beginTransaction().show(suggestFragment).commitAllowingStateLoss();
                    }
                } else {
                    // The query is handed over before the add commits, so the new fragment already
                    // has it.
                    suggestFragment = new SuggestFragment();
                    suggestFragment.search(s);
                    manager.beginTransaction().add(R.id.layout_content, suggestFragment, "suggest_fragment").commitAllowingStateLoss();
                }
            }
        });
        // 清空
        getViewModel().getClearLiveData().observe(this, new Observer<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, 2515, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, 2515, new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // 中间隐藏要查询的内容信息,隐藏清空按钮
                if (deleteIconView.getVisibility() != View.GONE) {
                    deleteIconView.setVisibility(View.GONE);
                }
                // 已经创建且未隐藏时才隐藏
                FragmentManager manager = getSupportFragmentManager();
                SuggestFragment suggestFragment = (SuggestFragment) manager.findFragmentByTag("suggest_fragment");
                // Hiding the overlay uncovers the hot-search fragment underneath in the same
                // container.
                if (suggestFragment != null && !suggestFragment.isHidden()) {
                    manager.beginTransaction().hide(suggestFragment).commitAllowingStateLoss();
                    suggestFragment.clearWords();
                }
            }
        });
        // 结果
        getViewModel().getResultLiveData().observe(this, new Observer<SearchParams>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(@Nullable SearchParams searchParams) {
                if (PatchProxy.isSupport(new Object[]{searchParams}, this, changeQuickRedirect, false, 2516, new Class[]{SearchParams.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{searchParams}, this, changeQuickRedirect, false, 2516, new Class[]{SearchParams.class}, Void.TYPE);
                    return;
                }
                // Null results are ignored. Results from the ViewModel always queue the deferred
                // box update.
                if (searchParams != null) {
                    search(searchParams.getQuery(), searchParams.getEventValue(), searchParams.getSearchId(), true);
                }
            }
        });
    }

    private SuggestFragment getSuggestFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2503, new Class[0], SuggestFragment.class)) {
            return (SuggestFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2503, new Class[0], SuggestFragment.class);
        }
        FragmentManager manager = getSupportFragmentManager();
        return (SuggestFragment) manager.findFragmentByTag("suggest_fragment");
    }

    /**
     * Starts the search immediately. With playHistoryAnim, writing the query into the suggest
     * fragment and the input box waits until onStop. By then the result page covers this one, so
     * the change is not seen while leaving. setText then fires afterTextChanged, which re-posts
     * the query and shows suggestions.
     */
    private void search(final String query, String eventValue, String searchId, boolean playHistoryAnim) {
        if (PatchProxy.isSupport(new Object[]{query, eventValue, searchId, new Byte(playHistoryAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2504, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query, eventValue, searchId, new Byte(playHistoryAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2504, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        reportAndStartSearch(activity, query, eventValue, searchId);
        if (playHistoryAnim) {
            if (pendingActions == null) {
                pendingActions = new ArrayList<>();
            }
            // Captures the final query. Several searches before one onStop queue several
            // runnables, and the last one sets the box text.
            pendingActions.add(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2517, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2517, new Class[0], Void.TYPE);
                        return;
                    }
                    SuggestFragment suggestFragment = getSuggestFragment();
                    if (suggestFragment != null) {
                        suggestFragment.search(query);
                    }
                    // 加入到搜索框
                    inputEditText.setText(query);
                    inputEditText.setSelection(query.length());
                }
            });
        }
    }

    /**
     * replace removes whatever is in layout_content, a suggest fragment included. It is called
     * once, from onCreate.
     */
    private void showHotSearchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2505, new Class[0], Void.TYPE);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putStringArrayList("hot_search_products", hotSearchProducts);
        hotSearchFragment = new SearchHistoryFragment();
        hotSearchFragment.setArguments(args);
        transaction.replace(R.id.layout_content, hotSearchFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 2506, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 2506, new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        SearchLogger.log("SearchActivity", "msg:" + s);
        String text = s.toString();
        // No trim here, so whitespace-only text still posts a query and shows suggestions.
        getViewModel().setQuery(text);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2507, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2507, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v == deleteIconView) {
            // Setting empty text goes through afterTextChanged, which posts a clear event; the
            // observer then hides this icon.
            inputEditText.setText("");
        }
    }

    /**
     * 键盘升起的问题，异步来处理
     */
    private void scheduleShowKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2508, new Class[0], Void.TYPE);
            return;
        }
        // Delayed 80 ms instead of shown directly in onResume. Each resume posts one more run, and
        // earlier posts are not removed.
        handler.postDelayed(showInputRunnable, 80);
    }

    private Runnable showInputRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2511, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2511, new Class[0], Void.TYPE);
                return;
            }
            // Null when the toolbar was absent and the box was never created.
            if (inputEditText != null) {
                inputEditText.requestFocus();
                KeyboardUtils.showKeyboard(activity, inputEditText);
            }
        }
    };

    /**
     * Runs queued actions in insertion order, then empties the list, so each runs at most once.
     */
    private void runPendingActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2509, new Class[0], Void.TYPE);
            return;
        }
        if (pendingActions != null) {
            for (Runnable runnable : pendingActions) {
                runnable.run();
            }
            pendingActions.clear();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2510, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Runs after super.onStop, once the page is no longer visible.
        runPendingActions();
    }
}
