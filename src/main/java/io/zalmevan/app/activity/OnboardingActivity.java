/*
 * Shows the onboarding layout and closes itself when its done button is tapped.
 */
package io.zalmevan.app.activity;

import android.os.Bundle;
import android.view.View;

import io.zalmevan.app.R;

/**
 * Introduces the app on its first run; the button closes it.
 */
public class OnboardingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        findViewById(R.id.button_onboarding_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends only this activity and sets no result for whoever started it.
                finish();
            }
        });
    }
}
