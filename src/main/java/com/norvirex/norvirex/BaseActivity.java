package com.norvirex.norvirex;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's screens extend this.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the no-internet layout in place of the content layout.
     */
    public void showNoInternetLayout(int noInternetLayoutId, int contentLayoutId) {
        findViewById(noInternetLayoutId).setVisibility(View.VISIBLE);
        findViewById(contentLayoutId).setVisibility(View.GONE);
    }
}
