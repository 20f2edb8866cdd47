package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

/**
 * From the home screen, a feed item's GROUND action opens the booking screen, whose grounds tab lists the grounds
 * from the backend, its organisers tab the organisers; tapping a ground's row opens that ground's detail.
 */
public class BookingActivityTest extends AppTestCase {

    @Test
    public void homeOpensBookingWhoseGroundRowOpensTheGroundDetail() throws Exception {
        signIn("9800000012");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        idleUntil(() -> home.feedAdapter != null && !home.feedAdapter.getData().isEmpty());
        home.handleFeedAction("GROUND", "", home.feedAdapter.getData().get(0));
        Intent intent = nextStartedActivity();
        assertEquals(2, intent.getIntExtra("pos", -1));
        BookingActivity booking = open(intent, BookingActivity.class);

        BookGroundFragment grounds = (BookGroundFragment) booking.pagerAdapter.getFragment(0);
        idleUntil(() -> grounds.adapter != null && grounds.adapter.getData().size() == 2);
        assertEquals("Green Park Cricket Ground", grounds.adapter.getData().get(0).getName());
        assertEquals("Riverside Oval", grounds.adapter.getData().get(1).getName());
        assertEquals(View.VISIBLE, grounds.lnrTop.getVisibility());
        assertEquals("2 grounds", grounds.tvCount.getText().toString());

        // The organisers' tab lists the backend's organisers, and the screen stays up as the clock runs on.
        BookTournamentOrganizerFragment organizers = (BookTournamentOrganizerFragment) booking.pagerAdapter.getFragment(1);
        idleUntil(() -> organizers.adapter != null && organizers.adapter.getData().size() == 2);
        assertEquals("Western Premier Events", organizers.adapter.getData().get(1).getName());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(2, organizers.adapter.getData().size());
        assertFalse(booking.isFinishing());

        tap(grounds.recyclerView, grounds.recyclerView.getChildAt(1), false);
        shadowOf(Looper.getMainLooper()).idle();

        Intent detail = nextStartedActivity();
        assertEquals(BookGroundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra("groundId", 0));
        assertEquals("Riverside Oval", detail.getStringExtra("title"));
    }

    /** Nothing in the built app opens these two yet: an organiser's profile is loaded and updated; my academies list. */
    @Test
    public void anOrganisersProfileIsUpdatedAndTheOwnersAcademiesListed() throws Exception {
        signIn("9800000013");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        UpdateOrganiserActivityKt organiser = open(new Intent(home, UpdateOrganiserActivityKt.class).putExtra("ecosystemId", 21), UpdateOrganiserActivityKt.class);
        EditText name = organiser.findViewById(R.id.etName);
        idleUntil(() -> "Sola Cricket League".equals(name.getText().toString()));
        name.setText("Sola Cricket Club");
        ((EditText) organiser.findViewById(R.id.atCity)).setText("Surat, Ahmedabad, ");
        organiser.findViewById(R.id.btnUpdate).performClick();
        idleUntil(organiser::isFinishing);
        JsonObject saved = NorviRex.apiClient.getTournamentOrganizerDetails("device", app().getAccessToken(), 21).execute().body().getAsJsonObject("data");
        assertEquals("Sola Cricket Club", saved.get("name").getAsString());
        assertEquals("Surat, Ahmedabad", saved.get("city_names").getAsString());

        MyAcademiesActivityKt academies = open(new Intent(home, MyAcademiesActivityKt.class), MyAcademiesActivityKt.class);
        RecyclerView rows = academies.findViewById(R.id.rvCoaches);
        idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("Sola Cricket Academy", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }
}
