package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

/**
 * The launcher. It makes sure the metadata that sign-in needs (countries first) is in the local
 * database, then opens sign-up for a signed-out user or the home screen for a signed-in user or a
 * guest who skipped sign-in.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NorviRex.database.getCountries().isEmpty()) {
                    MetaDataIntentService.syncMetadata(SplashActivity.this);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openNextScreen();
                    }
                });
            }
        }).start();
    }

    public void openNextScreen() {
        NorviRex app = NorviRex.getApp();
        boolean home = app.isLoggedIn() || app.hasSkippedSignIn();
        startActivity(new Intent(this, home ? NewsFeedActivity.class : SignUpActivity.class));
        finish();
    }
}
