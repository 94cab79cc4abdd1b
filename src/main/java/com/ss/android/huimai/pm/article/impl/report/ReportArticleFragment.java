/*
 * Shows report reasons as radio buttons, with a submit button in the toolbar, and sends the chosen
 * reason to ReportArticleViewModel. onActivityCreated reads the ids from the arguments and adds
 * the disabled submit button. It then fills the reasons list and builds one button per entry, so
 * buildReasons must come before setupReasonList. Picking a reason enables submit and shows the
 * text box only for the reason whose getCount() equals inputReasonId. Submitting passes that value
 * and any typed text to the view model, whose success callback finishes the activity.
 */
package com.ss.android.huimai.pm.article.impl.report;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.R;
import com.ss.android.huimai.pm.article.impl.report.a.CodeWebView;
import com.ss.android.huimai.pm.article.navigation.ArticleNavigatorImpl;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.uikit.base.fragment.BaseLoadingFragment;
import com.evsaria.android.uikit.toast.ToastUtils;
import com.evsaria.android.uikit.view.ToolBar;
import com.evsaria.android.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ReportArticleFragment extends BaseLoadingFragment<ReportArticleViewModel> implements RadioGroup.OnCheckedChangeListener {

    public static ChangeQuickRedirect patchRedirect13;

    private long groupId;
    private long itemId;

    private RadioGroup reasonGroup;
    /**
     * Entry order is button order; each button's tag points back to its entry, which is how both
     * selection handlers recover the chosen reason.
     */
    private List<CodeWebView> reasons = new ArrayList<>();
    /**
     * Created only in setupReasonList for the entry matching inputReasonId; it stays null if no
     * entry matches.
     */
    private EditText reasonInput;
    private int inputReasonId = 0;  // 选中该原因时显示输入框

    /**
     * Disabled in setupToolBar and enabled on the first selection; no code path disables it again.
     */
    private TextView submitButton;

    /**
     * The ids go into the argument bundle rather than fields, so the framework can restore them
     * when it recreates the fragment; readArguments reads the same keys.
     */
    public static Fragment newInstance(long groupId, long itemId) {

        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId)}, null, patchRedirect13, true, 1614, new Class[]{Long.TYPE, Long.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId)}, null, patchRedirect13, true, 1614, new Class[]{Long.TYPE, Long.TYPE}, Fragment.class);
        }

        Fragment fragment = new ReportArticleFragment();
        Bundle args = new Bundle();
        args.putLong("group_id", groupId);
        args.putLong("item_id", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hmar_fragment_report_article;
    }


    @Override
    public boolean isUseToolBar() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect13, false, 1615, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect13, false, 1615, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onActivityCreated(savedInstanceState);
        readArguments();
        setupToolBar();
        buildReasons();
        setupReasonList();
        // The view model uses these ids in every reportArticle call, so readArguments must have
        // run first.
        getViewModel().setIds(groupId, itemId);
    }

    private void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, 1616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, 1616, new Class[0], Void.TYPE);
            return;
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // getLong returns 0 for a missing key.
            groupId = arguments.getLong("group_id");
            itemId = arguments.getLong("item_id");
        }
    }

    private void setupToolBar() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, 1617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, 1617, new Class[0], Void.TYPE);
            return;
        }

        ToolBar toolBar = getToolBar();
        if (toolBar != null) {
            toolBar.setTitle("");
            submitButton = toolBar.addRightTextButton(R.string.hmar_report_toolbar_right_text, new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1625, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1625, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    submitReport();
                }
            });

            // Stays disabled until onCheckedChanged fires, so a fresh screen cannot submit with
            // nothing selected.
            submitButton.setEnabled(false);
        }
    }

    private void buildReasons() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, 1618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, 1618, new Class[0], Void.TYPE);
            return;
        }

        // Five entries are added in this order, and setupReasonList lays out the buttons in the
        // same order.
        CodeWebView firstReason = new CodeWebView(23, "");
        reasons.add(firstReason);
        CodeWebView secondReason = new CodeWebView(22, "");
        reasons.add(secondReason);
        CodeWebView thirdReason = new CodeWebView(1, "");
        reasons.add(thirdReason);
        CodeWebView fourthReason = new CodeWebView(20, "");
        reasons.add(fourthReason);
        CodeWebView fifthReason = new CodeWebView(0, "");
        reasons.add(fifthReason);
    }

    private void setupReasonList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, 1619, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, 1619, new Class[0], Void.TYPE);
            return;
        }

        reasonGroup = (RadioGroup) findView(R.id.layout_report_reason);
        // Registered before any button is added, and the buttons are added unchecked, so only a
        // user's selection fires it.
        reasonGroup.setOnCheckedChangeListener(this);
        for (CodeWebView reason : reasons) {

            // The button gets no id here; RadioGroup gives a RadioButton child a generated id when
            // it is added, and getCheckedRadioButtonId and findViewById rely on that id later.
            RadioButton button = createReasonButton(getActivity());
            button.setText(reason.getLabel());
            button.setTag(reason);
            reasonGroup.addView(button);

            // The input box goes directly under the matching button and before that button's
            // divider, hidden until that reason is chosen.
            if (reason.getCount() == inputReasonId) {
                reasonInput = createReasonInput(getActivity());
                reasonInput.setVisibility(View.GONE);
                reasonGroup.addView(reasonInput);
            }

            // Every entry, the last one included, is followed by a divider.
            View divider = createDivider(getActivity());
            reasonGroup.addView(divider);
        }
    }

    private RadioButton createReasonButton(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect13, false, 1620, new Class[]{Context.class}, RadioButton.class)) {
            return (RadioButton) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect13, false, 1620, new Class[]{Context.class}, RadioButton.class);
        }

        DisplayMetrics2 displayMetrics = ArticleNavigatorImpl.getInstance().getService().getAppEnvironment().getDeviceInfo();
        RadioButton button = new AppCompatRadioButton(context);
        button.setTextSize(15f);
        button.setTextColor(context.getResources().getColor(R.color.gray_33));
        int padding = displayMetrics.dpToPx(10f);
        // Only vertical padding is set; the horizontal offset comes from the left margin below,
        // which matches the input box's margin, so the two line up.
        button.setPadding(0, padding, 0, padding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = displayMetrics.dpToPx(12f);
        button.setLayoutParams(params);

        return button;
    }

    private EditText createReasonInput(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect13, false, 1621, new Class[]{Context.class}, EditText.class)) {
            return (EditText) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect13, false, 1621, new Class[]{Context.class}, EditText.class);
        }

        DisplayMetrics2 displayMetrics = ArticleNavigatorImpl.getInstance().getService().getAppEnvironment().getDeviceInfo();
        EditText editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.corner_round_grayf4_bg);
        // At least five lines tall, with text starting at the top instead of being centred
        // vertically.
        editText.setMinLines(5);
        editText.setGravity(Gravity.TOP);
        editText.setTextSize(15f);
        editText.setTextColor(context.getResources().getColor(R.color.gray_33));
        editText.setHint(R.string.hmar_report_hint_text);
        editText.setHintTextColor(getContext().getResources().getColor(R.color.gray_99));
        int padding = displayMetrics.dpToPx(10f);
        editText.setPadding(padding, padding, padding, padding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = displayMetrics.dpToPx(12f);
        editText.setLayoutParams(params);

        return editText;
    }

    private View createDivider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect13, false, 1622, new Class[]{Context.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect13, false, 1622, new Class[]{Context.class}, View.class);
        }

        View division1 = new View(context);
        division1.setBackgroundColor(context.getResources().getColor(R.color.divider_line_color));
        // The height is 1 raw pixel, not dp, so the line stays one pixel thick on every screen
        // density.
        division1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return division1;
    }

    private void submitReport() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, 1623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, 1623, new Class[0], Void.TYPE);
            return;
        }

        // -1 means no button is checked.
        int checkedId = reasonGroup.getCheckedRadioButtonId();
        if (checkedId == -1) {
            ToastUtils.showToastText(getActivity(), "");
        } else {
            // Finds the checked button by its generated id and reads the reason from the tag set
            // in setupReasonList.
            CodeWebView codeWebView = (CodeWebView) ((RadioButton) reasonGroup.findViewById(checkedId)).getTag();
            DebugLog.logError("ReportArticleFragment", "" + codeWebView.getLabel());

            // Text is sent only for the free-text reason; every other reason sends an empty
            // string, even if text was typed earlier and the box was then hidden.
            String input = "";
            if (codeWebView.getCount() == inputReasonId) {
                input = reasonInput.getText().toString();
            }
            // The Runnable runs only on success; on failure the view model posts the error message
            // instead and the screen stays open.
            getViewModel().reportArticle(codeWebView.getCount(), input, new Runnable() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1626, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1626, new Class[0], Void.TYPE);
                        return;
                    }

                    getViewModel().setTitle("");
                    FragmentActivity activity = getActivity();
                    // getActivity returns null once the fragment is detached, which can happen
                    // before the request finishes.
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, this, patchRedirect13, false, 1624, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, new Integer(checkedId)}, this, patchRedirect13, false, 1624, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Shows the box for the free-text reason and hides it for the others; switching away hides
        // typed text without clearing it.
        CodeWebView codeWebView = (CodeWebView) ((RadioButton) group.findViewById(checkedId)).getTag();
        if (codeWebView.getCount() == inputReasonId) {
            reasonInput.setVisibility(View.VISIBLE);
        } else {
            reasonInput.setVisibility(View.GONE);
        }

        // Runs on every selection, and repeating it does no harm.
        submitButton.setEnabled(true);
        submitButton.setTextColor(getContext().getResources().getColor(R.color.hmar_submit_button_text_highlight_color));
    }
}
