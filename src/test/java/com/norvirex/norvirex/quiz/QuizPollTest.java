/*
 * Exercises the Quiz and Poll screens opened from the home's drawer. Both use one screen whose
 * pager has a not-attempted page (0) and an attempted page (1). The helpers wait for a page's
 * fragment view and its filled list while moving the main looper on. Results are checked on screen
 * and, through a direct synchronous API call, in what the backend returns for the signed-in user.
 */
package com.norvirex.norvirex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.cricket.adapters.InsightsPagerAdapter;
import app.quiz.PollAnswerAdapter;

/**
 * The drawer's Quiz and Poll screens: voting on a poll in its list, answering a quiz on its screen.
 */
public class QuizPollTest extends AppTestCase {

    /** Opens the drawer item, once the side menu shows it, and its quiz/poll screen. */
    private static AllQuizPollActivityKt openFromDrawer(String mobile, int item) throws Exception {
        signIn(mobile);
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // The item is selected only once it is visible in the drawer's menu; until then the wait
        // keeps polling.
        idleUntil(() -> ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item).isVisible());
        // Dropping earlier starts makes the next started activity the quiz/poll screen.
        shadowOf(app()).clearNextStartedActivities();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return open(nextStartedActivity(), AllQuizPollActivityKt.class);
    }

    private static View pageView(AllQuizPollActivityKt screen, int page) {
        // Each call moves the main looper on by 100 ms, so the polling in page() also advances
        // time between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // This is the pager adapter's fragment for that page; its view is null until the fragment
        // has created it.
        return ((InsightsPagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter()).getItem(page).getView();
    }

    /** The list of the page, once its reply has filled it. */
    private static RecyclerView page(AllQuizPollActivityKt screen, int page) throws InterruptedException {
        // Both a null view and an empty list keep the wait going; the page is fetched again for
        // the return, since each call looks it up afresh.
        idleUntil(() -> pageView(screen, page) != null && ((RecyclerView) pageView(screen, page).findViewById(R.id.recyclerView)).getChildCount() > 0);
        return pageView(screen, page).findViewById(R.id.recyclerView);
    }

    private static JsonArray quizPollList(String status, int isQuiz) throws Exception {
        // Calls the API synchronously with the app's device id and token and returns the reply's
        // data array; isQuiz is 0 for polls and 1 for quizzes, as the tests use it.
        return NorviRex.apiClient.getQuizPollList(AppUtils.getDeviceId(app()), app().getAccessToken(), status, isQuiz)
                .execute().body().getAsJsonArray("data");
    }

    @Test
    public void aPollVotedOnMovesToAttemptedWithTheVoteCounted() throws Exception {
        AllQuizPollActivityKt polls = openFromDrawer("9876500301", R.id.navPoll);
        View row = page(polls, 0).getChildAt(0);
        RecyclerView answers = row.findViewById(R.id.recycleAnswersResult);
        tap(answers, answers.getChildAt(2), false); // T20
        // Runs a second of main-thread work after the answer tap and before the vote.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(R.id.btnVoteShare).performClick();

        // The voted poll leaves the not-attempted list, so that page showing its empty view marks
        // the vote as processed.
        idleUntil(() -> pageView(polls, 0) != null && pageView(polls, 0).findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        ((TabLayout) polls.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View attempted = page(polls, 1).getChildAt(0);
        assertEquals("Which format do you like best?", ((TextView) attempted.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals("4 votes", ((TextView) attempted.findViewById(R.id.tvVotes)).getText().toString());
        PollAnswerAdapter results = (PollAnswerAdapter) ((RecyclerView) attempted.findViewById(R.id.recycleAnswersResult)).getAdapter();
        // Answer 2, the one voted for, is flagged as answered, and its percentage is compared as
        // text.
        assertEquals(1, results.getItem(2).getIsAnswered());
        assertEquals("75", results.getItem(2).getPercentage());
    }

    @Test
    public void voteWithNoAnswerChosenIsRefused() throws Exception {
        AllQuizPollActivityKt polls = openFromDrawer("9876500302", R.id.navPoll);
        page(polls, 0).getChildAt(0).findViewById(R.id.btnVoteShare).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // With nothing selected the vote is refused with a toast, and the API still lists the one
        // poll as not attempted, so nothing was stored.
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
        assertEquals(1, quizPollList("nonattempted", 0).size());
    }

    @Test
    public void aQuizAnsweredIsStoredAndShowsItsResult() throws Exception {
        AllQuizPollActivityKt quizzes = openFromDrawer("9876500303", R.id.navQuiz);
        shadowOf(app()).clearNextStartedActivities();
        // The first quiz's start button starts the quiz screen.
        page(quizzes, 0).getChildAt(0).findViewById(R.id.btnStartQuiz).performClick();
        QuizActivity quiz = open(nextStartedActivity(), QuizActivity.class);
        // Waits for the adapter and its three answer rows before choosing one.
        idleUntil(() -> quiz.answerAdapter != null && ((RecyclerView) quiz.findViewById(R.id.recycleAnswers)).getChildCount() == 3);
        ((RecyclerView) quiz.findViewById(R.id.recycleAnswers)).getChildAt(1).performClick(); // a wrong answer
        quiz.findViewById(R.id.btnSubmit).performClick();

        // The wait ends once the adapter's showResults flag is set after submitting.
        idleUntil(() -> quiz.answerAdapter.showResults);
        // Row 0 is the correct answer; row 1, the one chosen, is marked answered and shows its
        // selected image.
        assertEquals(1, quiz.answerAdapter.getItem(0).getIsCorrect());
        assertEquals(1, quiz.answerAdapter.getItem(1).getIsAnswered());
        assertEquals(View.VISIBLE, ((RecyclerView) quiz.findViewById(R.id.recycleAnswers)).getChildAt(1).findViewById(R.id.imgSelected).getVisibility());
        // The quiz screen sets RESULT_OK, and the API now lists exactly one attempted quiz, the
        // one just answered.
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        JsonArray attempted = quizPollList("attempted", 1);
        assertEquals(1, attempted.size());
        assertEquals("Test match records", attempted.get(0).getAsJsonObject().get("title").getAsString());
    }
}
