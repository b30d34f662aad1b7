/*
 * Full-screen screen that shows a fixed message telling the user the app is closed and asking them
 * to download another app, and it ignores back presses so the user cannot leave it that way.
 */
package com.evrorio.voltelte;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BaseActivity;

public class UpdateActivity extends BaseActivity {

    public TextView messageText;
    public RelativeLayout clickLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        clickLayout = findViewById(R.id.rel_click);
        messageText = findViewById(R.id.txt_sample);
        // The text is set in code, so it replaces whatever the layout defines for txt_sample.
        messageText.setText("This App is Closed , Please Download the following App to Continue.");
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
