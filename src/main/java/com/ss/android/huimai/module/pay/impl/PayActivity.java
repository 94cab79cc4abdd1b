/*
 * Shows an order and an amount for payment and lets the user choose WeChat or Alipay before
 * confirming. onCreate looks up the views, subscribes to the view model's LiveData values, then
 * hands the launching Intent to the view model. The order and money observers write into their
 * text views, while the other subscriptions leave the screen unchanged. Clicks update the
 * selection highlight locally and forward either the choice or the confirm action to PayViewModel,
 * which keeps the chosen way.
 */
package com.ss.android.huimai.module.pay.impl;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.huimai.module.pay.R;
import com.evsaria.android.uikit.base.BaseActivity;

/**
 * The generic argument ties the screen to PayViewModel, which getViewModel returns from the base
 * activity.
 */
public class PayActivity extends BaseActivity<PayViewModel> implements View.OnClickListener {
    private TextView orderText;
    private TextView moneyText;

    private LinearLayout wechatLayout;
    private LinearLayout alipayLayout;

    private TextView confirmButton;

    @Override
    public int getLayoutId() {
        // The layout must contain every id that initViews looks up, or findViewById returns null
        // and the listener setup fails.
        return R.layout.activity_pay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be looked up first, because the observers in observeViewModel write into them.
        initViews();
        observeViewModel();
        // Runs after the observers are registered, so the values the view model posts here are
        // delivered to them.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        getViewModel().initFromIntent(intent);
    }

    private void initViews() {
        orderText = findViewById(R.id.text_order);
        moneyText = findViewById(R.id.text_money);

        wechatLayout = findViewById(R.id.layout_wechat);
        alipayLayout = findViewById(R.id.layout_alipay);

        confirmButton = findViewById(R.id.text_confirm);

        // All three views share this activity as their listener, and onClick tells them apart by
        // reference.
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void observeViewModel() {
        // Observers are bound to this activity's lifecycle, so updates reach the views only while
        // it is started and stop once it is destroyed.
        getViewModel().getOrderLive().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String order) {
                updateOrderText(order);
            }

            private void updateOrderText(@Nullable String order) {
                orderText.setText(order);
            }
        });
        getViewModel().getMoneyLive().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String money) {
                updateMoneyText(money);
            }

            private void updateMoneyText(@Nullable String money) {
                moneyText.setText(money);
            }
        });
        getViewModel().getStatusLive().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String status) {
                onStatusChanged(status);
            }

            private void onStatusChanged(@Nullable String status) {
            }
        });
        getViewModel().getTipLive().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String tip) {
                onTipChanged(tip);
            }

            private void onTipChanged(@Nullable String tip) {
            }
        });
        getViewModel().getErrorLive().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String error) {
                onErrorChanged(error);
            }

            private void onErrorChanged(@Nullable String error) {
            }
        });
        getViewModel().getHintLive().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String hint) {
                onHintChanged(hint);
            }

            private void onHintChanged(@Nullable String hint) {

            }
        });
        getViewModel().getResultLive().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String result) {
                onResultChanged(result);
            }

            private void onResultChanged(@Nullable String result) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            getViewModel().confirmPay();
        } else if (view == wechatLayout) {
            // Choosing a way highlights its row, clears the other row and enables the confirm
            // button; the view model is told of the choice after the UI is updated.
            wechatLayout.setSelected(true);
            alipayLayout.setSelected(false);
            confirmButton.setEnabled(true);
            getViewModel().selectWechat();
        } else if (view == alipayLayout) {
            // Mirrors the WeChat branch: Alipay is selected and WeChat is cleared.
            wechatLayout.setSelected(false);
            alipayLayout.setSelected(true);
            confirmButton.setEnabled(true);
            getViewModel().selectAlipay();
        }
    }
}
