package com.evsaria.android.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaria.android.uikit.R;

/**
 * The title bar that BaseActivity and BaseFragment put above a page: a back button on the left, a
 * centred title, and text or icon buttons on the right. Back finishes the activity until a page
 * sets its own listener.
 */
public class ToolBar extends RelativeLayout {

    private ImageView backView;
    private TextView titleView;
    private LinearLayout rightLayout;

    public ToolBar(Context context) {
        super(context);
        init();
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_layout_toolbar, this, true);
        backView = findViewById(R.id.toolbar_back);
        titleView = findViewById(R.id.toolbar_title);
        rightLayout = findViewById(R.id.toolbar_right);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    /**
     * A view that a page adds goes between the back button and the right-hand buttons; one that
     * the page centres stays centred, as the title is.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LayoutParams placed = (LayoutParams) generateLayoutParams(params);
        if (rightLayout != null && placed.getRule(CENTER_IN_PARENT) == 0) {
            placed.addRule(RIGHT_OF, R.id.toolbar_back);
            placed.addRule(LEFT_OF, R.id.toolbar_right);
            placed.addRule(CENTER_VERTICAL);
            params = placed;
        }
        super.addView(child, index, params);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setBackVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    public void setBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /**
     * Replaces the right-hand buttons with one text button.
     */
    public void setRightText(int textRes, OnClickListener listener) {
        rightLayout.removeAllViews();
        addRightTextButton(textRes, listener);
    }

    public TextView addRightTextButton(int textRes, OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setText(textRes);
        textView.setTextColor(getResources().getColorStateList(R.color.uikit_toolbar_text));
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.uikit_toolbar_padding);
        textView.setPadding(padding, 0, padding, 0);
        textView.setOnClickListener(listener);
        rightLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }

    public ImageView addRightIcon(int iconRes, OnClickListener listener) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconRes);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.uikit_toolbar_padding);
        imageView.setPadding(padding, 0, padding, 0);
        imageView.setOnClickListener(listener);
        rightLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    /**
     * Leaves only the back button: the title and the right-hand buttons are cleared, and views that
     * a page added are removed.
     */
    public void reset() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != backView && child != titleView && child != rightLayout) {
                removeViewAt(i);
            }
        }
        titleView.setText(null);
        titleView.setVisibility(GONE);
        rightLayout.removeAllViews();
    }
}
