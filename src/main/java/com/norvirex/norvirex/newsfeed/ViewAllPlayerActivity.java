package com.norvirex.norvirex.newsfeed;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

/**
 * All the players of a feed card (suggested players or featured heroes), by name.
 */
public class ViewAllPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(getIntent().getBooleanExtra("is_suggested", false)
                ? getString(R.string.suggested_player_to_follow) : getString(R.string.feature_cric_heroes));
        ArrayList<Player> players = getIntent().getParcelableArrayListExtra("Selected Player");
        StringBuilder names = new StringBuilder();
        if (players != null) {
            for (Player player : players) {
                names.append(player.getName()).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tvScreenDetail)).setText(names);
    }
}
