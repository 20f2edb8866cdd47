/*
 * Tests three kinds of feed card from end to end. Each test signs in with its own number, pages
 * the home feed until the card's feed id has loaded, taps one of the card's views and opens the
 * screen that starts. It then checks the stored answer or rating through the API client as well as
 * on screen. tapButton does the paging and the tap. stored fetches a survey's detail by id using
 * the current device id and token, so it must run after the sign-in that tapButton performs.
 */
package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.booking.CoachDetailActivity;
import com.norvirex.norvirex.booking.WriteReviewFragment;
import com.norvirex.norvirex.quiz.PollActivity;
import com.norvirex.norvirex.quiz.QuizActivity;

import org.junit.Test;

import app.ratings.RatingReviewsFragment;

/**
 * The feed's poll, quiz and academy cards: Vote and Start open the poll or quiz, whose answer is stored; the academy
 * card and an academy's sponsor open the academy's page with its reviews.
 */
public class FeedCardScreensTest extends AppTestCase {

    /** The card's view, tapped once the feed has paged to it, and the screen it starts. */
    private static Intent tapButton(String mobile, String feedId, int buttonId) throws Exception {
        NewsFeedActivity home = HomeFeedTest.home(mobile);
        // Pages until an item with this id has arrived. Each round saves the size first, so its
        // wait ends only once onLoadMoreRequested has appended something. If the id never appears,
        // the loop keeps requesting pages.
        while (home.feedAdapter.getData().stream().noneMatch(item -> feedId.equals(item.getId()))) {
            int loaded = home.feedAdapter.getData().size();
            home.onLoadMoreRequested();
            idleUntil(() -> home.feedAdapter.getData().size() > loaded);
        }
        android.view.View button = HomeFeedTest.card(home, feedId).findViewById(buttonId);
        // Clears earlier starts, so nextStartedActivity below returns the intent this tap causes
        // and not one left over from launching the home.
        shadowOf(app()).clearNextStartedActivities();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(home.recyclerViewNewsFeed, button, false);
        return nextStartedActivity();
    }

    private static JsonObject stored(int surveyId) throws Exception {
        // Reads the survey back from the backend with a synchronous execute. An absent body makes
        // the chained getAsJsonObject throw, which fails the test.
        return NorviRex.apiClient.getQuizPollDetail(AppUtils.getDeviceId(app()), app().getAccessToken(), surveyId)
                .execute().body().getAsJsonObject("data");
    }

    @Test
    public void thePollCardsVoteOpensThePollAndTheVoteIsStored() throws Exception {
        PollActivity poll = open(tapButton("9876500311", "25", R.id.btnVoteShare), PollActivity.class);
        RecyclerView answers = poll.findViewById(R.id.recycleAnswers);
        // Both the poll model and all three answer rows must exist before a row is clicked;
        // getChildAt returns null for a row that hasn't been laid out.
        idleUntil(() -> poll.poll != null && answers.getChildCount() == 3);
        answers.getChildAt(2).performClick(); // T20
        poll.findViewById(R.id.btnSubmit).performClick();

        // Waits for the screen's own poll model to show the vote as applied before asking the
        // backend, so the read follows the submit's reply.
        idleUntil(() -> poll.poll.getIsApplied() == 1);
        JsonObject vote = stored(3);
        assertEquals(1, vote.get("is_applied").getAsInt());
        // After this vote survey 3 reports four votes in total, and its third answer, the clicked
        // row, must carry the is_answered flag.
        assertEquals(4, vote.get("total_votes").getAsInt());
        assertEquals(1, vote.getAsJsonArray("questions").get(0).getAsJsonObject().getAsJsonArray("answers")
                .get(2).getAsJsonObject().get("is_answered").getAsInt());
    }

    @Test
    public void theQuizCardsStartOpensTheQuizAndTheAnswerIsStored() throws Exception {
        QuizActivity quiz = open(tapButton("9876500312", "24", R.id.btnStartQuiz), QuizActivity.class);
        RecyclerView answers = quiz.findViewById(R.id.recycleAnswers);
        // As with the poll, the adapter and all three rows must be present before the first answer
        // is clicked.
        idleUntil(() -> quiz.answerAdapter != null && answers.getChildCount() == 3);
        answers.getChildAt(0).performClick();
        quiz.findViewById(R.id.btnSubmit).performClick();

        // When showResults turns true the submit has been handled. Survey 1's first answer must
        // then be stored as both answered and correct.
        idleUntil(() -> quiz.answerAdapter.showResults);
        JsonObject answer = stored(1).getAsJsonArray("questions").get(0).getAsJsonObject().getAsJsonArray("answers")
                .get(0).getAsJsonObject();
        assertEquals(1, answer.get("is_answered").getAsInt());
        assertEquals(1, answer.get("is_correct").getAsInt());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The academy card opens the academy's page, where a review is written; its sponsor opens it again with the review. */
    @Test
    public void theAcademyCardAndItsSponsorOpenTheAcademyWithItsReviews() throws Exception {
        Intent intent = tapButton("9876500313", "32", R.id.tvTitle);
        // The academy card passes center 31 to the detail screen. The sponsor card below must pass
        // the same id, which links the rating written here to the later visit.
        assertEquals(31, intent.getIntExtra("centerId", 0));
        CoachDetailActivity academy = open(intent, CoachDetailActivity.class);
        // The "(0)" count both waits for the academy to load and checks that it starts with no
        // ratings.
        idleUntil(() -> "(0)".equals(text(academy, R.id.tvRatingsCount)));
        assertEquals("Sola Cricket Academy", academy.getTitle().toString());
        assertEquals("Ages 8-16", text(academy, R.id.tvAgeGroup));
        assertEquals("Sola Road, Ahmedabad", text(academy, R.id.tvAddress));
        assertEquals("Ahmedabad", text(academy, R.id.tvCity));

        academy.findViewById(R.id.btnWriteReview).performClick();
        // Idling lets the fragment transaction run, so the rating dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        WriteReviewFragment write = (WriteReviewFragment) academy.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        ((RatingBar) write.getView().findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) write.getView().findViewById(R.id.etComment)).setText("Good nets, patient coaches");
        write.getView().findViewById(R.id.btnSubmit).performClick();
        // The count changing to "(1)" shows that the submit's reply reached the open screen.
        idleUntil(() -> "(1)".equals(text(academy, R.id.tvRatingsCount)));

        // Signs in again with the same number and builds a new home, so the rating found next must
        // come from the backend and not from the first screen's state.
        Intent sponsor = tapButton("9876500313", "42", R.id.tvTitle);
        assertEquals(31, sponsor.getIntExtra("centerId", 0));
        CoachDetailActivity again = open(sponsor, CoachDetailActivity.class);
        // The written comments are read from the fragment in the layReviews container, whose
        // adapter must hold exactly the one written above.
        RatingReviewsFragment reviews = (RatingReviewsFragment) again.getSupportFragmentManager().findFragmentById(R.id.layReviews);
        idleUntil(() -> reviews.getAdapter() != null && reviews.getAdapter().getData().size() == 1);
        assertEquals("Sola Cricket Academy", again.getTitle().toString());
        assertEquals("4.0", text(again, R.id.tvRatings));
        assertEquals("(1)", text(again, R.id.tvRatingsCount));
        assertEquals("Good nets, patient coaches", reviews.getAdapter().getData().get(0).getComment());
    }
}
