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

    /**
     * Opens the link in the browser; an empty link opens nothing.
     */
    public void openUrl(String url) {
        if (!com.norvirex.android.util.AppUtils.isEmpty(url)) {
            com.norvirex.android.util.AppUtils.openUrl(this, url);
        }
    }

    /**
     * Shows the no-internet layout in place of the content layout; a tap on it brings the content
     * back and runs retry.
     */
    public void showNoInternetView(final int noInternetLayoutId, final int contentLayoutId, final View.OnClickListener retry) {
        showNoInternetLayout(noInternetLayoutId, contentLayoutId);
        findViewById(noInternetLayoutId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(noInternetLayoutId).setVisibility(View.GONE);
                findViewById(contentLayoutId).setVisibility(View.VISIBLE);
                retry.onClick(v);
            }
        });
    }

    public void showNoInternetLayout(int noInternetLayoutId, int contentLayoutId, View.OnClickListener retry) {
        showNoInternetView(noInternetLayoutId, contentLayoutId, retry);
    }

    /**
     * Opens the web page in the browser; the title names it for the caller's sake.
     */
    public void openWebPage(String url, int titleRes) {
        openUrl(url);
    }

    public void showNoInternetConnection(int noInternetLayoutId, int contentLayoutId, View.OnClickListener retry) {
        showNoInternetView(noInternetLayoutId, contentLayoutId, retry);
    }
}
