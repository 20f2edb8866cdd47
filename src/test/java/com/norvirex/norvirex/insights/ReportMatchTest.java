/*
 * Shows FilterDialog on the home screen with three reasons built here and match 101, picks the
 * first reason and presses Done. The backend's reply then has to appear as the latest toast.
 */
package com.norvirex.norvirex.insights;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import java.util.ArrayList;

import app.filter.FilterDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting a match as fake with FilterDialog (its host, the live match insights screen, is not built yet, so the
 * home screen shows it): the backend's reply message is the toast.
 */
public class ReportMatchTest extends AppTestCase {

    @Test
    public void aReportedMatchShowsTheBackendsThanks() throws Exception {
        signIn("9876500613");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        ArrayList<FilterModel> reasons = new ArrayList<>();
        // Each reason takes its id and a label built from it, Reason 1 to Reason 3, all
        // unselected.
        for (String id : new String[]{"1", "2", "3"}) {
            FilterModel reason = new FilterModel("Reason " + id, false);
            reason.setId(id);
            reasons.add(reason);
        }
        Bundle args = new Bundle();
        args.putString("dialog_title", "Report this match");
        args.putInt("match_id", 101);
        args.putString("dialog_msg", "");
        args.putParcelableArrayList("filter_data_list", reasons);
        FilterDialog dialog = FilterDialog.Companion.newInstance();
        dialog.setArguments(args);
        dialog.show(home.getSupportFragmentManager(), "report");
        // Waits until the dialog has a view and its list has bound all three rows.
        idleUntil(() -> dialog.getView() != null && ((RecyclerView) dialog.requireView().findViewById(R.id.rvFilters)).getChildCount() == 3);

        RecyclerView rows = dialog.requireView().findViewById(R.id.rvFilters);
        View row = rows.getChildAt(0);
        // A tap inside the first row's bounds selects reason 1.
        tapAt(rows, row.getLeft() + 10, row.getTop() + 10);
        dialog.requireView().findViewById(R.id.btnDone).performClick();
        // Waits for the toast text the backend returns for the report.
        idleUntil(() -> "Thank you, the match is reported".equals(ShadowToast.getTextOfLatestToast()));
    }
}
