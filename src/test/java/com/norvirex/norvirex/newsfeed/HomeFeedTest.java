/*
 * Tests the home feed: loading, refresh, paging, likes, follows and the screen each card type
 * opens. home signs in, launches the home, turns down the first-launch PIN offer and waits for a
 * loaded, laid-out feed. card maps a feed id to its data position, adds the adapter's header count
 * and scrolls that row into view, and tapCard adds a cleared start list and a pause before the
 * tap. feedReply and feedItem read the same feed from the backend, so tests can compare a card's
 * stored state with what the screen shows.
 */
package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;

import org.junit.Test;

import java.time.Duration;

public class HomeFeedTest extends AppTestCase {

    /**
     * Package-private, because FeedCardScreensTest also calls it. Each call signs in again and
     * launches a new home.
     */
    static NewsFeedActivity home(String mobile) throws Exception {
        signIn(mobile);
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.findViewById(R.id.btnMaybeLate).performClick(); // the first launch offers to set a PIN
        // The feed is ready once there is an adapter, no load is in flight and at least one row is
        // laid out. Card lookups made before that would find no holder.
        idleUntil(() -> home.feedAdapter != null && !home.isFeedLoading && home.recyclerViewNewsFeed.getChildCount() > 0);
        return home;
    }

    /** Scrolls the feed to the item with this feed id and returns its card. */
    static View card(NewsFeedActivity home, String feedId) throws InterruptedException {
        int position = position(home, feedId);
        // Data positions leave out headers, but the RecyclerView counts them, so the header count
        // is added. For example, with one header the item at data index 7 sits at adapter position
        // 8. An offset of 0 places the row at the top.
        home.layoutManager.scrollToPositionWithOffset(position + home.feedAdapter.getHeaderLayoutCount(), 0);
        // A holder exists only after a layout pass, which the wait allows for.
        idleUntil(() -> home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(position + home.feedAdapter.getHeaderLayoutCount()) != null);
        return home.recyclerViewNewsFeed.findViewHolderForAdapterPosition(position + home.feedAdapter.getHeaderLayoutCount()).itemView;
    }

    /**
     * A linear search of the loaded data by feed id. An id that hasn't been paged in yet fails the
     * test with an AssertionError rather than returning a position.
     */
    private static int position(NewsFeedActivity home, String feedId) {
        for (int i = 0; i < home.feedAdapter.getData().size(); i++) {
            if (feedId.equals(home.feedAdapter.getData().get(i).getId())) {
                return i;
            }
        }
        throw new AssertionError("no feed item " + feedId);
    }

    /** Taps the view of the card with this feed id and returns the intent of the screen it starts. */
    private static Intent tapCard(NewsFeedActivity home, String feedId, int viewId) throws InterruptedException {
        shadowOf(app()).clearNextStartedActivities();
        View target = card(home, feedId).findViewById(viewId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap within 300 ms would be a double tap
        tap(home.recyclerViewNewsFeed, target, false);
        return nextStartedActivity();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JsonArray feedReply(int page) throws Exception {
        // Asks for the given page in pages of 20, with the current user's device id and token; the
        // other arguments are left null or 0.
        return NorviRex.apiClient.getNewsFeedsMain(com.norvirex.android.util.AppUtils.getDeviceId(app()), app().getAccessToken(),
                null, null, 0, (long) page, null, 20).execute().body().getAsJsonArray("data");
    }

    private static JsonObject feedItem(String id) throws Exception {
        // Only pages 1 and 2 are searched, so an item on a later page is reported as missing.
        for (int page = 1; page <= 2; page++) {
            for (JsonElement item : feedReply(page)) {
                if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return item.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no feed item " + id);
    }

    @Test
    public void feedLoadsRefreshesAndPages() throws Exception {
        NewsFeedActivity home = home("9876500101");
        // The first page holds exactly 20 items, and paging appends from id 21.
        assertEquals(20, home.feedAdapter.getData().size());
        assertEquals("Monsoon Cup draws record entries",
                ((TextView) card(home, "8").findViewById(R.id.tvTitle)).getText().toString());

        home.onLoadMoreRequested();
        idleUntil(() -> home.feedAdapter.getData().size() > 20);
        assertEquals("21", home.feedAdapter.getData().get(20).getId());
        assertEquals("Nets open at Deccan Gymkhana",
                ((TextView) card(home, "21").findViewById(R.id.tvTitle)).getText().toString());

        // Refresh drops the appended page and returns to 20 items starting at id 1; the swipe
        // spinner must also stop.
        home.onRefresh();
        idleUntil(() -> !home.isFeedLoading && home.feedAdapter.getData().size() == 20);
        assertEquals("1", home.feedAdapter.getData().get(0).getId());
        assertFalse(home.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        NewsFeedActivity home = home("9876500102");

        // Tapped by hand instead of through tapCard. Feed item 8 is a news card whose news id is
        // 1, so the two ids differ.
        View news8 = card(home, "8").findViewById(R.id.tvTitle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(home.recyclerViewNewsFeed, news8, false);
        Intent news = nextStartedActivity();
        assertEquals(com.norvirex.norvirex.NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(1, news.getIntExtra("newsId", 0));
        NewsDetailActivity newsScreen = open(news, NewsDetailActivity.class);
        idleUntil(() -> text(newsScreen, R.id.tvScreenTitle).equals("Monsoon Cup draws record entries"));
        assertEquals("Local cricket news from the district.", text(newsScreen, R.id.tvScreenDetail));

        View match1 = card(home, "1").findViewById(R.id.tvTitle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(home.recyclerViewNewsFeed, match1, false);
        Intent match = nextStartedActivity();
        assertEquals(com.norvirex.norvirex.scorecard.ScoreBoardActivity.class.getName(), match.getComponent().getClassName());
        // Match card 1 opens match 1 with heroes hidden. The default of true makes a missing extra
        // fail.
        assertEquals(1, match.getIntExtra("match_id", 0));
        assertFalse(match.getBooleanExtra("showHeroes", true));
        ScoreBoardActivity board = open(match, ScoreBoardActivity.class);
        idleUntil(() -> board.match != null);
        assertEquals("Ahmedabad Strikers vs Baroda Blasters", text(board, R.id.tvTitle));
        assertEquals("Green Park Cricket Ground", text(board, R.id.tvGroundName));
        // The score text is three lines joined by newlines: each side's total, then the chase
        // target.
        assertEquals("Ahmedabad Strikers 152/6\nBaroda Blasters 98/3\nBaroda Blasters need 55 runs in 52 balls", text(board, R.id.tvScore));
    }

    @Test
    public void heroBadgeWinnerAndFeaturedPlayerCardsOpenWhatTheyName() throws Exception {
        NewsFeedActivity home = home("9876500105");

        // Card 5 opens the scoreboard of match 2.
        Intent hero = tapCard(home, "5", R.id.tvTitle);
        assertEquals(2, hero.getIntExtra("match_id", 0));
        ScoreBoardActivity board = open(hero, ScoreBoardActivity.class);
        idleUntil(() -> board.match != null);
        assertEquals("Mumbai Mavericks vs London Lions", text(board, R.id.tvTitle));

        // Card 6 opens a tournament whose heroes pager lives in a fragment, so the pager is looked
        // up in that fragment's view.
        TournamentMatchesActivity tournament = open(tapCard(home, "6", R.id.tvTitle), TournamentMatchesActivity.class);
        androidx.viewpager.widget.ViewPager heroes = tournament.heroesFragment.getView().findViewById(com.norvirex.norvirex.R.id.overlap_pager);
        idleUntil(() -> heroes.getAdapter() != null && heroes.getChildCount() > 0);
        assertEquals("Kabir Shah", ((TextView) heroes.getChildAt(0).findViewById(R.id.tvPlayerName)).getText().toString());

        BadgeDetailActivity badge = open(tapCard(home, "7", R.id.tvTitle), BadgeDetailActivity.class);
        idleUntil(() -> text(badge, R.id.tvScreenTitle).equals("Century Maker"));
        assertEquals("Arjun Mehta\nScored a hundred in a match", text(badge, R.id.tvScreenDetail));

        // The winner card passes tournament id 2. Its name is checked without a wait, so it must
        // already be set when the screen opens.
        Intent winner = tapCard(home, "20", R.id.tvTitle);
        assertEquals(2, winner.getIntExtra("tournamentId", 0));
        TournamentMatchesActivity won = open(winner, TournamentMatchesActivity.class);
        assertEquals("Mumbai Monsoon Cup", won.tournamentName);
        androidx.viewpager.widget.ViewPager wonHeroes = won.heroesFragment.getView().findViewById(com.norvirex.norvirex.R.id.overlap_pager);
        idleUntil(() -> wonHeroes.getAdapter() != null && wonHeroes.getChildCount() > 0);
        assertEquals("Rohan Desai", ((TextView) wonHeroes.getChildAt(0).findViewById(R.id.tvPlayerName)).getText().toString());

        // Featured players sit in a nested list. The tap goes to the first row's name and is sent
        // through that nested list, not through the feed.
        RecyclerView featured = card(home, "13").findViewById(R.id.dataViewer);
        idleUntil(() -> featured.getChildCount() > 0);
        shadowOf(app()).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(featured, featured.getChildAt(0).findViewById(R.id.tvName), false);
        com.norvirex.norvirex.login.PlayerProfileActivity profile = open(nextStartedActivity(), com.norvirex.norvirex.login.PlayerProfileActivity.class);
        // The profile receives player id 1 and then loads the player's name.
        assertEquals(1, profile.playerId);
        idleUntil(() -> "Arjun Mehta".contentEquals(profile.tvPlayerName.getText()));
    }

    @Test
    public void aTournamentOpenedByItsIdAloneShowsItsNameFromTheBackend() throws Exception {
        NewsFeedActivity home = home("9876500107");
        Intent hero = tapCard(home, "6", R.id.tvTitle);
        // Card 6 passes no title extra, so the name shown must come from loading the tournament.
        assertFalse(hero.hasExtra("title"));
        TournamentMatchesActivity tournament = open(hero, TournamentMatchesActivity.class);
        idleUntil(() -> "Ahmedabad Premier League".equals(text(tournament, R.id.tvTitle)));
        // A free user who doesn't score it: its menu offers none of the scorer's or pro user's screens.
        android.view.Menu menu = optionsMenu(tournament);
        // Every item is checked, so any visible item in the menu fails the test.
        for (int i = 0; i < menu.size(); i++) {
            assertFalse(menu.getItem(i).isVisible());
        }
    }

    @Test
    public void secondPageCardsOpenTheItemsTheyName() throws Exception {
        NewsFeedActivity home = home("9876500106");
        // Cards 23 and above are on the second page, which takes one load-more to reach.
        home.onLoadMoreRequested();
        idleUntil(() -> home.feedAdapter.getData().size() > 20);

        // Each tapCard clears earlier starts and pauses first, so several cards can be tapped in a
        // row from one home.
        Intent ground = tapCard(home, "23", R.id.tvTitle);
        assertEquals(com.norvirex.norvirex.booking.BookGroundDetailActivity.class.getName(), ground.getComponent().getClassName());
        assertEquals(11, ground.getIntExtra("groundId", 0));
        Intent quiz = tapCard(home, "24", R.id.tvTitle);
        assertEquals(com.norvirex.norvirex.quiz.QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(1, quiz.getIntExtra("extra_quiz_id", 0));
        Intent poll = tapCard(home, "25", R.id.tvTitle);
        assertEquals(com.norvirex.norvirex.quiz.PollActivity.class.getName(), poll.getComponent().getClassName());
        assertEquals(3, poll.getIntExtra("extra_poll_id", 0));
        Intent insights = tapCard(home, "26", R.id.tvTipsTitle); // a free user's match insights open the intro
        assertEquals(com.norvirex.norvirex.InsightsIntroActivity.class.getName(), insights.getComponent().getClassName());
        // The video card is tapped on its full-screen icon instead of its title, and it passes the
        // video id as a string extra.
        Intent video = tapCard(home, "28", R.id.ivFullScreen);
        assertEquals(com.norvirex.norvirex.VideoYouTubePlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("imw4MyTvIEU", video.getStringExtra("extra_video_id"));
        Intent findFriends = tapCard(home, "30", R.id.tvTitle);
        assertEquals(com.norvirex.norvirex.user.ConnectionsActivityKt.class.getName(), findFriends.getComponent().getClassName());
        // Sponsor card 38 opens tournament 1.
        Intent sponsor = tapCard(home, "38", R.id.tvTitle);
        assertEquals(TournamentMatchesActivity.class.getName(), sponsor.getComponent().getClassName());
        assertEquals(1, sponsor.getIntExtra("tournamentId", 0));
    }

    @Test
    public void likeAndUnlikeChangeTheCount() throws Exception {
        NewsFeedActivity home = home("9876500103");
        // A card with no likes shows an empty string, not "0".
        assertEquals("no stored likes", "", ((TextView) card(home, "8").findViewById(R.id.tvLikes)).getText().toString());

        View like = card(home, "8").findViewById(R.id.layLike);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(home.recyclerViewNewsFeed, like, false);
        // Waits on the adapter's model rather than the view; the card is then fetched again
        // instead of reusing the view found before the tap.
        idleUntil(() -> home.feedAdapter.getData().get(position(home, "8")).getIsLike() == 1);
        assertEquals("1", ((TextView) card(home, "8").findViewById(R.id.tvLikes)).getText().toString());
        // The backend must store both the new total and this user's like flag.
        assertEquals(1, feedItem("8").get("total_likes").getAsInt());
        assertEquals(1, feedItem("8").get("is_like").getAsInt());

        // Looked up again for the second tap.
        View unlike = card(home, "8").findViewById(R.id.layLike);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(home.recyclerViewNewsFeed, unlike, false);
        idleUntil(() -> home.feedAdapter.getData().get(position(home, "8")).getIsLike() == 0);
        // Unliking returns the count text to empty and the stored total to 0.
        assertEquals("", ((TextView) card(home, "8").findViewById(R.id.tvLikes)).getText().toString());
        assertEquals(0, feedItem("8").get("total_likes").getAsInt());
    }

    @Test
    public void aCardsLikesCountListsTheUsersWhoLikeIt() throws Exception {
        signIn("9876500107");
        // Sets a display name through the API before the home opens, so the likers list has a
        // known name to show.
        NorviRex.apiClient.updateUserProfile(com.norvirex.android.util.AppUtils.getDeviceId(app()), app().getAccessToken(),
                new com.norvirex.norvirex.api.request.UpdateProfileRequest(0, "Dev Malhotra", null, null, null, null, null, null, 0)).execute();
        // home signs in again with the same number, and the profile set above stays in place.
        NewsFeedActivity home = home("9876500107");
        View like = card(home, "9").findViewById(R.id.layLike);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(home.recyclerViewNewsFeed, like, false);
        idleUntil(() -> home.feedAdapter.getData().get(position(home, "9")).getIsLike() == 1);

        assertEquals("1", ((TextView) card(home, "9").findViewById(R.id.tvLikes)).getText().toString());

        // layLikes opens the likers list for feed id 9, which is passed as a string extra.
        Intent likes = tapCard(home, "9", R.id.layLikes);
        assertEquals("9", likes.getStringExtra("extra_news_feed_id"));
        ViewAllPlayerActivity likers = open(likes, ViewAllPlayerActivity.class);
        // The detail text holds the single liker's name followed by a newline.
        idleUntil(() -> text(likers, R.id.tvScreenDetail).equals("Dev Malhotra\n"));
        assertEquals("Liked by", text(likers, R.id.tvScreenTitle));

        // Reopened, the home shows the same count and its likers the same user.
        NewsFeedActivity again = home("9876500107");
        // A new home must load the same count from the backend.
        assertEquals("1", ((TextView) card(again, "9").findViewById(R.id.tvLikes)).getText().toString());
        ViewAllPlayerActivity likersAgain = open(tapCard(again, "9", R.id.layLikes), ViewAllPlayerActivity.class);
        idleUntil(() -> text(likersAgain, R.id.tvScreenDetail).equals("Dev Malhotra\n"));
    }

    @Test
    public void thePollCardShowsTheStoredPollOnceTheUserVoted() throws Exception {
        signIn("9876500108");
        // Builds the vote the poll screen would send and posts it directly, so the feed loads with
        // the poll already answered.
        JsonObject vote = new JsonObject();
        vote.addProperty("survey_id", 3);
        vote.addProperty("question_id", 3);
        vote.addProperty("answer_id", 9); // T20, as the poll screen sends it
        NorviRex.apiClient.answerQuizPoll(com.norvirex.android.util.AppUtils.getDeviceId(app()), app().getAccessToken(), vote).execute();
        NewsFeedActivity home = home("9876500108");
        home.onLoadMoreRequested(); // the poll card is on the second page
        idleUntil(() -> home.feedAdapter.getData().size() > 20);

        View poll = card(home, "25");
        // With a vote recorded, the card shows the vote total and its button reads Share instead
        // of Vote.
        assertEquals("4 votes", ((TextView) poll.findViewById(R.id.tvVotes)).getText().toString());
        assertEquals(home.getString(R.string.share), ((TextView) poll.findViewById(R.id.btnVoteShare)).getText().toString());
        app.quiz.PollAnswerAdapter results = (app.quiz.PollAnswerAdapter) ((RecyclerView) poll.findViewById(R.id.recycleAnswersResult)).getAdapter();
        // The results adapter keeps the answers in order; index 2 is the one voted for.
        assertEquals("One Day", results.getItem(1).getAnswer());
        assertEquals(1, results.getItem(2).getIsAnswered());
    }

    @Test
    public void followingASuggestedPlayerOrATournamentIsStored() throws Exception {
        NewsFeedActivity home = home("9876500104");

        RecyclerView players = card(home, "12").findViewById(R.id.dataViewer);
        idleUntil(() -> players.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Follow is tapped inside the suggestions' nested list. The feed's model for card 12 must
        // then mark the first player as followed.
        tap(players, players.getChildAt(0).findViewById(R.id.btnFollow), false);
        MainNewsFeed suggested = home.feedAdapter.getData().get(position(home, "12"));
        idleUntil(() -> ((Player) suggested.getSuggestedPlayerList().get(0)).getIsFollow() == 1);
        // The backend's feed item 12 stores the flag on the first entry of its data array.
        assertEquals(1, feedItem("12").getAsJsonArray("data").get(0).getAsJsonObject().get("is_follow").getAsInt());

        RecyclerView tournaments = card(home, "15").findViewById(R.id.dataViewer);
        idleUntil(() -> tournaments.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(tournaments, tournaments.getChildAt(0).findViewById(R.id.btnFollow), false);
        MainNewsFeed row = home.feedAdapter.getData().get(position(home, "15"));
        // The tournaments card 15 records the follow as is_favourite rather than is_follow.
        idleUntil(() -> row.getTournamentsList().get(0).getIsFavourite() == 1);
        assertEquals(1, feedItem("15").getAsJsonArray("data").get(0).getAsJsonObject().get("is_favourite").getAsInt());
    }
}
