package com.norvirex.norvirex.filter;

import android.os.Bundle;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The insights filter screen (plainest form): shows its title; nothing else opens from it.
 */
public class FilterPlayerProfileActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_player_profile);
        setTitle(getIntent().getStringExtra("title"));
    }
}
