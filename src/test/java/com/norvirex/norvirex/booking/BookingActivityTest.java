/*
 * Each test signs in its own mobile, opens the booking screen through the home feed's GROUND
 * action, and checks one part of it against the test backend. The parts are the grounds and
 * organisers lists, a city filter with no grounds, an academy owner's register-and-edit round
 * trip, and organiser rows that open edit and detail screens. The private helpers find a row by
 * adapter position, scroll to a row and wait until it is laid out, read a TextView's text, and tap
 * an organiser row to open its detail. The owner's test renames the first organiser, so the other
 * organiser test reads that organiser's name and cities from the list rather than expecting fixed
 * ones.
 */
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

import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * From the home screen, a feed item's GROUND action opens the booking screen, whose grounds tab lists the grounds
 * from the backend, its organisers tab the organisers; tapping a ground's row opens that ground's detail.
 */
public class BookingActivityTest extends AppTestCase {

    @Test
    public void homeOpensBookingWhoseGroundRowOpensTheGroundDetail() throws Exception {
        signIn("9800000012");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        // handleFeedAction is given the first feed item, so the feed must have loaded first.
        idleUntil(() -> home.feedAdapter != null && !home.feedAdapter.getData().isEmpty());
        home.handleFeedAction("GROUND", "", home.feedAdapter.getData().get(0));
        Intent intent = nextStartedActivity();
        // Position 2 is expected, and -1 as the default makes a missing extra fail.
        assertEquals(2, intent.getIntExtra("pos", -1));
        BookingActivity booking = open(intent, BookingActivity.class);

        // The pager's fragment 0 holds the grounds and fragment 1 the organisers.
        BookGroundFragment grounds = (BookGroundFragment) booking.pagerAdapter.getFragment(0);
        idleUntil(() -> grounds.adapter != null && grounds.adapter.getData().size() == 2);
        assertEquals("Green Park Cricket Ground", grounds.adapter.getData().get(0).getName());
        assertEquals("Riverside Oval", grounds.adapter.getData().get(1).getName());
        assertEquals(View.VISIBLE, grounds.lnrTop.getVisibility());
        // The count label reads "2 grounds" for the two rows listed.
        assertEquals("2 grounds", grounds.tvCount.getText().toString());

        // The organisers' tab lists the backend's organisers, and the screen stays up as the clock runs on.
        BookTournamentOrganizerFragment organizers = (BookTournamentOrganizerFragment) booking.pagerAdapter.getFragment(1);
        idleUntil(() -> organizers.adapter != null && organizers.adapter.getData().size() == 2);
        assertEquals("Western Premier Events", organizers.adapter.getData().get(1).getName());
        // Five seconds of clock run on the looper; afterwards the list must still hold two
        // organisers and the screen must not be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(2, organizers.adapter.getData().size());
        assertFalse(booking.isFinishing());

        // With atStart false, the tap hits the centre of the second row, whose detail is checked
        // below.
        tap(grounds.recyclerView, grounds.recyclerView.getChildAt(1), false);
        shadowOf(Looper.getMainLooper()).idle();

        Intent detail = nextStartedActivity();
        assertEquals(BookGroundDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row's ground carries id 12 and is sent with its name as the title.
        assertEquals(12, detail.getIntExtra("groundId", 0));
        assertEquals("Riverside Oval", detail.getStringExtra("title"));
    }

    /** Filtering to a city with no grounds empties the list and shows the empty state instead of the old rows. */
    @Test
    public void aCityWithNoGroundsEmptiesTheListAndShowsTheEmptyState() throws Exception {
        BookingActivity booking = booking("9800000015");
        BookGroundFragment grounds = (BookGroundFragment) booking.pagerAdapter.getFragment(0);
        // Waiting for requesting to clear as well makes the filtered load start only after the
        // first load has finished.
        idleUntil(() -> grounds.adapter != null && grounds.adapter.getData().size() == 2 && !grounds.requesting);

        booking.selectedFilter = "Mumbai";
        // Sets the filter field and reloads directly, not through the screen's filter controls.
        booking.loadLists();
        idleUntil(() -> !grounds.requesting);

        // The old two rows are removed, not kept beside the empty state.
        assertEquals(0, grounds.adapter.getData().size());
        assertEquals(View.VISIBLE, grounds.viewEmpty.getVisibility());
        assertEquals(booking.getString(R.string.error_book_ground), grounds.tvTitle.getText().toString());
    }

    /** The booking screen, opened as the home's GROUND action opens it. */
    private static BookingActivity booking(String mobile) throws Exception {
        signIn(mobile);
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        idleUntil(() -> home.feedAdapter != null && !home.feedAdapter.getData().isEmpty());
        home.handleFeedAction("GROUND", "", home.feedAdapter.getData().get(0));
        return open(nextStartedActivity(), BookingActivity.class);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers wait
     * for the row first.
     */
    private static View row(BookTournamentOrganizerFragment organizers, int position) {
        return organizers.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of My academies at this position, once the list holds count academies. */
    private static View academyRow(MyAcademiesActivityKt academies, int count, int position) throws InterruptedException {
        RecyclerView rows = academies.findViewById(R.id.rvCoaches);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        // The row may be off screen; scrolling to it and then waiting lets the list lay it out and
        // bind a holder.
        rows.scrollToPosition(position);
        idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the text of the TextView with this id inside the row; an overload below reads from a
     * whole screen.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * An academy owner's menu lists their academies; Register stores a new one (not with an empty name), its edit
     * icon opens it filled and stores the edit, and My academies lists each.
     */
    @Test
    public void anAcademyOwnerRegistersAnAcademyAndEditsIt() throws Exception {
        // tapMenuItem waits for the booking screen's My academies item to show, taps it, and
        // returns the started intent.
        MyAcademiesActivityKt academies = open(tapMenuItem(booking("9800000013"), R.id.action_my_academies), MyAcademiesActivityKt.class);
        // The owner starts with two academies.
        assertEquals("Sola Cricket Academy", text(academyRow(academies, 2, 0), R.id.tvName));

        academies.findViewById(R.id.btn_contact).performClick();
        RegisterAcademyActivityKt register = open(nextStartedActivity(), RegisterAcademyActivityKt.class);
        ((EditText) register.findViewById(R.id.etAgeGroup)).setText("10-14");
        register.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> "Enter the academy's name".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        ((EditText) register.findViewById(R.id.etName)).setText("Bopal Cricket School");
        ((EditText) register.findViewById(R.id.etAddress)).setText("Bopal Circle");
        ((EditText) register.findViewById(R.id.etCity)).setText("Ahmedabad");
        register.findViewById(R.id.btnSubmit).performClick();
        // A stored registration starts My academies afresh, now holding three academies with the
        // new one at position 2.
        MyAcademiesActivityKt listed = open(nextStartedActivity(), MyAcademiesActivityKt.class);
        View row = academyRow(listed, 3, 2);
        assertEquals("Bopal Cricket School", text(row, R.id.tvName));
        assertEquals("10-14", text(row, R.id.tvAgeGroup));

        // With atStart false, the tap hits the edit icon's centre.
        tap(listed.findViewById(R.id.rvCoaches), row.findViewById(R.id.ivEdit), false);
        RegisterAcademyActivityKt edit = open(nextStartedActivity(), RegisterAcademyActivityKt.class);
        EditText name = edit.findViewById(R.id.etName);
        // The edit screen fills its fields after a reply, so the name is changed only once it
        // shows the stored one.
        idleUntil(() -> "Bopal Cricket School".equals(name.getText().toString()));
        name.setText("Bopal Cricket Academy");
        edit.findViewById(R.id.btnSubmit).performClick();
        row = academyRow(open(nextStartedActivity(), MyAcademiesActivityKt.class), 3, 2);
        assertEquals("Bopal Cricket Academy", text(row, R.id.tvName));
        // The address entered at registration is kept through the rename.
        assertEquals("Bopal Circle", text(row, R.id.tvAddress));
    }

    /** Only the organiser's owner (its mobile) sees Edit on its row; the update is stored and the list shows it. */
    @Test
    public void anOrganisersOwnerUpdatesItFromItsRow() throws Exception {
        BookingActivity booking = booking("9876500021");
        BookTournamentOrganizerFragment organizers = (BookTournamentOrganizerFragment) booking.pagerAdapter.getFragment(1);
        idleUntil(() -> organizers.adapter != null && organizers.adapter.getData().size() == 2
                && organizers.recyclerView.findViewHolderForAdapterPosition(1) != null);
        // Only the first organiser belongs to this user's mobile, so only its row shows Edit.
        assertEquals(View.GONE, row(organizers, 1).findViewById(R.id.tvEdit).getVisibility());
        View edit = row(organizers, 0).findViewById(R.id.tvEdit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // Clears earlier intents so that nextStartedActivity returns the one this tap starts.
        shadowOf(app()).clearNextStartedActivities();
        tap(organizers.recyclerView, edit, false);
        Intent started = nextStartedActivity();
        UpdateOrganiserActivityKt organiser = open(started, UpdateOrganiserActivityKt.class);
        EditText name = organiser.findViewById(R.id.etName);
        idleUntil(() -> "Sola Cricket League".equals(name.getText().toString()));
        name.setText("Sola Cricket Club");
        ((EditText) organiser.findViewById(R.id.atCity)).setText("Surat, Ahmedabad, ");
        organiser.findViewById(R.id.btnUpdate).performClick();
        idleUntil(organiser::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());

        // Hands the booking screen RESULT_OK for the intent it started, as the organiser screen's
        // return would; after that, row 0 must show the new name.
        shadowOf(booking).receiveResult(started, android.app.Activity.RESULT_OK, null);
        idleUntil(() -> "Sola Cricket Club".equals(((TextView) row(organizers, 0).findViewById(R.id.tvName)).getText().toString()));
        TournamentOrganizersDetailsActivityKt detail = detail(organizers, 0);
        idleUntil(() -> "Sola Cricket Club".equals(text(detail, R.id.tvScreenTitle)));
        // The detail text joins cities, note and mobile with newlines.
        assertEquals("Surat, Ahmedabad\nWeekend tennis-ball tournaments for club sides.\n9876500021", text(detail, R.id.tvScreenDetail));
    }

    /** Taps the organiser's row and returns the detail screen it opens. */
    private static TournamentOrganizersDetailsActivityKt detail(BookTournamentOrganizerFragment organizers, int position) throws Exception {
        shadowOf(app()).clearNextStartedActivities();
        tap(organizers.recyclerView, row(organizers, position), false);
        Intent started = nextStartedActivity();
        // The detail screen must receive the listed organiser's service id as ecosystemId.
        assertEquals(organizers.adapter.getData().get(position).getServiceId(), started.getIntExtra("ecosystemId", 0));
        return open(started, TournamentOrganizersDetailsActivityKt.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** An organiser's row opens its detail: its name, cities and note, and its mobile only where it allows contact. */
    @Test
    public void anOrganisersRowOpensItsDetail() throws Exception {
        BookTournamentOrganizerFragment organizers = (BookTournamentOrganizerFragment) booking("9800000014").pagerAdapter.getFragment(1);
        idleUntil(() -> organizers.adapter != null && organizers.adapter.getData().size() == 2
                && organizers.recyclerView.findViewHolderForAdapterPosition(1) != null);
        String name = organizers.adapter.getData().get(0).getName(); // as listed (the owner's test may rename it)
        String cities = organizers.adapter.getData().get(0).getCities();
        TournamentOrganizersDetailsActivityKt sola = detail(organizers, 0);
        idleUntil(() -> name.equals(text(sola, R.id.tvScreenTitle)));
        // The cities also come from the list, so a change of cities by the owner's test still
        // matches.
        assertEquals(cities + "\nWeekend tennis-ball tournaments for club sides.\n9876500021", text(sola, R.id.tvScreenDetail));

        TournamentOrganizersDetailsActivityKt western = detail(organizers, 1);
        idleUntil(() -> "Western Premier Events".equals(text(western, R.id.tvScreenTitle)));
        // For this organiser the detail has two lines and no mobile.
        assertEquals("Mumbai, Pune\nCorporate leather-ball leagues.", text(western, R.id.tvScreenDetail));
    }
}
