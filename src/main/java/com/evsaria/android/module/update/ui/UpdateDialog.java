/*
 * Builds the update prompt in code: the status text, read once from UpdateServiceImpl, above an
 * upgrade button whose state the caller fixes through enable.
 */
package com.evsaria.android.module.update.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaria.android.module.update.service.UpdateServiceImpl;

/**
 * The update prompt: what is new and, when enabled, a button that starts the update's download.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, boolean enable) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 20 dp in pixels, e.g. 60 px at density 3.0.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView statusText = new TextView(context);
        statusText.setText(UpdateServiceImpl.getInstance().getUpdateStatus());
        Button updateButton = new Button(context);
        updateButton.setText("升级");
        // With enable false, the button is shown but can't be pressed, so the prompt only informs.
        updateButton.setEnabled(enable);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and then startUpdate runs. A disabled button never
                // reaches this point.
                dismiss();
                UpdateServiceImpl.getInstance().startUpdate();
            }
        });
        root.addView(statusText);
        root.addView(updateButton);
        setContentView(root);
    }
}
