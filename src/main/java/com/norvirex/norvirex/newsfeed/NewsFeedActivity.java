package com.norvirex.norvirex.newsfeed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.User;

/**
 * The home screen that sign-in, skip and relaunch open (the code names it AssociationMainActivity,
 * MainActivity and NewsFeedActivity). For now it greets the user; the news feed
 * (NewsFeedActivityOld) takes its place when it joins the build.
 */
public class NewsFeedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        User user = NorviRex.getApp().getCurrentUser();
        android.widget.TextView tvWelcome = findViewById(R.id.tvWelcome);
        tvWelcome.setText(user == null ? getString(R.string.guest) : user.getName());
    }
}
