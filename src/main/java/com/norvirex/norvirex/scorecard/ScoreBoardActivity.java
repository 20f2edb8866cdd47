/*
 * Loads one match's scoreboard by match_id and fills a header and a stack of optional sections
 * from that single response. loadMatch enqueues the request. On success, showMatch writes the
 * title, ground and score text and stores the match, then showSections parses each section's array
 * and hands its adapter to showSection, which hides any section with no rows. Removing an
 * official, and a restart after an interrupted first load, both call loadMatch again, which
 * rebuilds every adapter. The menu opens match settings or the report dialog for the same
 * match_id.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.model.MatchNotesModel;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cricket.adapters.PlayerAdapter;
import app.cricket.adapters.SponsorAdapter;
import app.cricket.adapters.SponsorPagerAdapter;
import app.cricket.adapters.TeamAdapter;
import app.filter.MatchNotesAdapter;
import app.filter.MatchOfficialsAdapter;
import app.filter.MvpPlayerAdapter;
import app.filter.VideoStreamAdapter;

/**
 * A match's scoreboard (extras match_id, team1, team2 with team1 batting first, groundName,
 * isLiveMatch, showHeroes, fromMatch): the match loaded by match_id, its teams, ground, innings
 * scores and summary; the team and ground names it is handed show until it loads. Below the score,
 * the sections the match has rows for: its sponsors (logos, a logo's page), the teams' boundaries
 * and the players with most fours and sixes, its most valuable players, officials (which the scorer
 * of its tournament may remove), notes and video streams.
 */
public class ScoreBoardActivity extends BaseActivity {

    /**
     * Set only after a successful load; onRestart treats null as never loaded.
     */
    public MultipleMatchItem match;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);
        // The names from the intent fill the header at once; showMatch overwrites them with the
        // loaded values.
        if (getIntent().hasExtra("team1")) {
            ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.search_vs,
                    getIntent().getStringExtra("team1"), getIntent().getStringExtra("team2")));
            ((TextView) findViewById(R.id.tvGroundName)).setText(getIntent().getStringExtra("groundName"));
        }
        loadMatch();
    }

    private void loadMatch() {
        // A missing match_id sends 0; the tag is the one onStop cancels.
        ApiCallManager.enqueue("get-match-scoreboard", NorviRex.apiClient.getMatchScoreboard(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), getIntent().getIntExtra("match_id", 0)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.showToast(ScoreBoardActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    // showMatch runs first, so if a section fails to parse, the header is still
                    // filled and match is still set.
                    showMatch(new MultipleMatchItem(baseResponse.getJsonObject()));
                    showSections(baseResponse.getJsonObject());
                } catch (JSONException e) {
                    // Any parse failure shows a generic toast after the stack trace is printed.
                    e.printStackTrace();
                    AppUtils.showToast(ScoreBoardActivity.this, getString(R.string.something_wrong), 1, false);
                }
            }
        });
    }

    private void showMatch(MultipleMatchItem item) {
        match = item;
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.search_vs, item.getTeamA(), item.getTeamB()));
        ((TextView) findViewById(R.id.tvGroundName)).setText(item.getGroundName());
        // Example: team A "Lions" with summary "120/4", an empty team B summary and match summary
        // "Lions won" give "Lions 120/4\nLions won". A team with an empty summary gets no line,
        // and trim drops the trailing newline when the match summary is empty.
        StringBuilder score = new StringBuilder();
        if (!AppUtils.isEmptyString(item.getTeamASummary())) {
            score.append(item.getTeamA()).append(' ').append(item.getTeamASummary()).append('\n');
        }
        if (!AppUtils.isEmptyString(item.getTeamBSummary())) {
            score.append(item.getTeamB()).append(' ').append(item.getTeamBSummary()).append('\n');
        }
        ((TextView) findViewById(R.id.tvScore)).setText(score.append(item.getMatchSummary()).toString().trim());
    }

    private void showSections(JSONObject board) throws JSONException {
        Gson gson = new Gson();
        // rows gives an empty array for a missing key, so each parse here yields an empty list
        // rather than failing.
        List<SponsorModel> sponsors = Arrays.asList(gson.fromJson(rows(board, "sponsors").toString(), SponsorModel[].class));
        ViewPager pagerSponsors = findViewById(R.id.pagerSponsors);
        pagerSponsors.setAdapter(new SponsorPagerAdapter(this, sponsors));
        // The pager hides when there are no sponsors; the sponsor list below hides through
        // showSection.
        pagerSponsors.setVisibility(sponsors.isEmpty() ? View.GONE : View.VISIBLE);
        SponsorAdapter sponsorAdapter = new SponsorAdapter(new ArrayList<>(sponsors), this);
        // A child tap in the logo list moves the pager to the same index; both adapters hold the
        // sponsors in the same order, so their positions line up.
        sponsorAdapter.setOnItemChildClickListener((adapter, view, position) -> pagerSponsors.setCurrentItem(position));
        showSection(R.id.tvSponsorsTitle, R.id.rvSponsors, sponsorAdapter, RecyclerView.HORIZONTAL);

        TeamAdapter teamAdapter = new TeamAdapter(this, R.layout.raw_team_boundaries,
                new ArrayList<>(Arrays.asList(gson.fromJson(rows(board, "team_boundaries").toString(), Team[].class))));
        teamAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, TeamDetailProfileActivity.class);
            // The team id is sent as a String extra named teamId.
            intent.putExtra("teamId", String.valueOf(teamAdapter.getItem(position).getPk_teamID()));
            startActivity(intent);
        });
        showSection(R.id.tvTeamBoundariesTitle, R.id.rvTeamBoundaries, teamAdapter, RecyclerView.VERTICAL);

        // The boundary leaders, most fours first and most sixes first.
        List<Player> fours = new ArrayList<>(Arrays.asList(gson.fromJson(rows(board, "player_boundaries").toString(), Player[].class)));
        // A separate list over the same Player objects, so sorting one leaves the other's order
        // intact.
        List<Player> sixes = new ArrayList<>(fours);
        // Descending by count: fours of 3, 7, 5 sort to 7, 5, 3; List.sort is stable, so ties keep
        // the server's order.
        fours.sort((a, b) -> b.getTotalFour() - a.getTotalFour());
        sixes.sort((a, b) -> b.getTotalSix() - a.getTotalSix());
        showSection(R.id.tvFoursTitle, R.id.rvFours, boundaryLeaders(fours, true), RecyclerView.VERTICAL);
        showSection(R.id.tvSixesTitle, R.id.rvSixes, boundaryLeaders(sixes, false), RecyclerView.VERTICAL);

        List<MVPPLayerModel> mvp = new ArrayList<>();
        List<MatchOfficials> officials = new ArrayList<>();
        List<MatchNotesModel> notes = new ArrayList<>();
        List<String> streams = new ArrayList<>();
        // While the key exists, rows returns the same array on each call, so indexing it on every
        // iteration reads consistent entries.
        for (int i = 0; i < rows(board, "mvp").length(); i++) {
            mvp.add(new MVPPLayerModel(rows(board, "mvp").getJSONObject(i)));
        }
        for (int i = 0; i < rows(board, "officials").length(); i++) {
            officials.add(new MatchOfficials(rows(board, "officials").getJSONObject(i)));
        }
        for (int i = 0; i < rows(board, "match_notes").length(); i++) {
            notes.add(new MatchNotesModel(rows(board, "match_notes").getJSONObject(i)));
        }
        for (int i = 0; i < rows(board, "video_streams").length(); i++) {
            streams.add(rows(board, "video_streams").getString(i));
        }
        // A card tap marks that player; a photo opens the player.
        MvpPlayerAdapter mvpAdapter = new MvpPlayerAdapter(R.layout.raw_mvp_player, mvp, this, false);
        mvpAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the card selects; a click on any other child with a listener opens the profile.
            if (view.getId() == R.id.card_view) {
                mvpAdapter.setSelectedPosition(position);
            } else {
                AppUtils.openPlayerProfile(this, mvp.get(position).getPlayerId(), mvp.get(position).getName(), mvp.get(position).getProfilePhoto());
            }
        });
        showSection(R.id.tvMvpTitle, R.id.rvMvp, mvpAdapter, RecyclerView.VERTICAL);
        // optInt gives 0 when is_scorer is absent, so the read-only list is the default.
        if (board.optInt("is_scorer") == 1) {
            // The match's scorer sees its officials as a grid, each with a delete button.
            app.cricket.adapters.MatchOfficialsAdapter grid = new app.cricket.adapters.MatchOfficialsAdapter(R.layout.raw_match_official_grid, officials, this, false);
            // A child click in a cell sends the removal for that cell's official.
            grid.setOnItemChildClickListener((adapter, view, position) -> removeOfficial(officials.get(position)));
            // showSection installs a linear layout manager, so the three-column grid manager is
            // set right after it; in the other order the list would end up as a single column.
            showSection(R.id.tvOfficialsTitle, R.id.rvOfficials, grid, RecyclerView.VERTICAL);
            ((RecyclerView) findViewById(R.id.rvOfficials)).setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            // This is the app.filter MatchOfficialsAdapter, a different class from the
            // app.cricket.adapters one used for the scorer's grid.
            showSection(R.id.tvOfficialsTitle, R.id.rvOfficials, new MatchOfficialsAdapter(R.layout.raw_match_official, officials, this), RecyclerView.VERTICAL);
        }
        showSection(R.id.tvMatchNotesTitle, R.id.rvMatchNotes, new MatchNotesAdapter(R.layout.raw_match_note, notes, this), RecyclerView.VERTICAL);
        // A stream (a YouTube video id) plays where the device opens that video.
        VideoStreamAdapter streamAdapter = new VideoStreamAdapter(this, streams, R.layout.raw_video_stream, false);
        // The video id is formatted into the youtube_watch_url string and opened with ACTION_VIEW.
        streamAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.youtube_watch_url, streams.get(position))))));
        showSection(R.id.tvVideoStreamsTitle, R.id.rvVideoStreams, streamAdapter, RecyclerView.VERTICAL);
    }

    private void removeOfficial(MatchOfficials official) {
        JsonObject request = new JsonObject();
        // The same match id as the load, 0 if absent.
        request.addProperty("match_id", getIntent().getIntExtra("match_id", 0));
        request.addProperty("official_id", official.getOfficialId());
        ApiCallManager.enqueue("remove-match-official", NorviRex.apiClient.removeMatchOfficial(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.showToast(ScoreBoardActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // On success the whole scoreboard is fetched again, so the officials list reflects
                // the removal; on error a toast shows and nothing reloads.
                loadMatch();
            }
        });
    }

    /** Players ranked by fours or sixes; a photo opens the player. */
    private PlayerAdapter boundaryLeaders(List<Player> players, boolean showFours) {
        // showFours picks which count the rows show; the list passed in is already sorted by that
        // count.
        PlayerAdapter playerAdapter = new PlayerAdapter(this, R.layout.raw_player_boundaries, players, showFours);
        // Players are read by position from the same list the adapter shows, so the tapped row's
        // player opens.
        playerAdapter.setOnItemChildClickListener((adapter, view, position) -> AppUtils.openPlayerProfile(this,
                players.get(position).getPkPlayerId(), players.get(position).getName(), players.get(position).getPhoto()));
        return playerAdapter;
    }

    private static JSONArray rows(JSONObject board, String key) {
        // optJSONArray returns null when the key is missing or holds no array; the empty
        // replacement spares callers null checks and makes their sections hide.
        JSONArray rows = board.optJSONArray(key);
        return rows == null ? new JSONArray() : rows;
    }

    /** A section (its title and list) shows only when it has rows. */
    private void showSection(int titleId, int listId, RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        // With nested scrolling off, each list scrolls with the page rather than on its own.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
        // The count is taken when the adapter is set, so rows added to the adapter later would not
        // make the section reappear.
        int visibility = adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE;
        findViewById(titleId).setVisibility(visibility);
        list.setVisibility(visibility);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the scoreboard load is cancelled; a removal request still in flight is not.
        ApiCallManager.cancelCall("get-match-scoreboard");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancelled a first load still on its way: it is made again.
        if (match == null) {
            loadMatch();
        }
    }

    // The match's menu: its display settings (MatchSettingsDialog) and reporting it as fake (FilterDialog).

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_score_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions work on the intent's match_id, 0 if it is absent.
        int matchId = getIntent().getIntExtra("match_id", 0);
        if (item.getItemId() == com.norvirex.norvirex.R.id.action_match_settings) {
            app.filter.MatchSettingsDialog.newInstance(matchId).show(getSupportFragmentManager(), "match_settings");
            return true;
        } else if (item.getItemId() == com.norvirex.norvirex.R.id.action_report_match) {
            app.filter.FilterDialog.Companion.newInstance(getString(com.norvirex.norvirex.R.string.report_match),
                    getString(com.norvirex.norvirex.R.string.report_match_msg), matchId,
                    getResources().getStringArray(com.norvirex.norvirex.R.array.report_match_reasons)).show(getSupportFragmentManager(), "report_match");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
