package com.norvirex.norvirex.tournament;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen where a tournament's heroes are picked (its leaderboard shows no progress bars there);
 * plain for now.
 */
public class TournamentHeroesSelectionActivity extends AppCompatActivity {
}
