/*
 * Builds the update screen in code, with no layout file: a centred vertical column of a status
 * text, a progress text and an update button. The status is read from UpdateServiceImpl once, at
 * creation. A tap on the button sets a progress listener on the same singleton, and the screen
 * passes its resume and destroy events to it.
 */
package com.evsaria.android.module.update.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaria.android.module.update.service.UpdateServiceImpl;
import com.evsaria.android.pi.update.UpdateListener;

/**
 * The update screen: what is new, and a button that downloads the update and shows its progress.
 */
public class UpdateActivity extends Activity {

    TextView statusText;
    TextView progressText;
    Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 24 dp turned into pixels by the screen density, e.g. 72 px at density 3.0; the cast
        // drops any fraction.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        statusText = new TextView(this);
        // Read only here, so the text doesn't change while the screen stays open.
        statusText.setText(UpdateServiceImpl.getInstance().getUpdateStatus());
        progressText = new TextView(this);
        updateButton = new Button(this);
        updateButton.setText("立即更新");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled on tap, so further taps do nothing until the listener turns it back on.
                updateButton.setEnabled(false);
                UpdateServiceImpl.getInstance().setUpdateListener(new UpdateListener() {
                    @Override
                    public void onProgress(int progress) {
                        progressText.setText(progress + "%");
                        // The button comes back only at the ends of the range: at 0 or below, or
                        // at 100 or above; e.g. 50 shows "50%" and keeps it disabled.
                        updateButton.setEnabled(progress >= 100 || progress <= 0);
                    }
                });
            }
        });
        root.addView(statusText);
        root.addView(progressText);
        root.addView(updateButton);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service is told of each resume, with this activity.
        UpdateServiceImpl.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service hears of the destroy after the platform's own handling has run.
        UpdateServiceImpl.getInstance().onDestroy(this);
    }
}
