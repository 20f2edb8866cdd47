package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.tournament.TournamentFragment;

import app.cricket.adapters.InsightsPagerAdapter;

/**
 * The tournaments pager as a fragment, in its plainest form: one TournamentFragment page per
 * position (0 to 3), so a page's index is its position.
 */
public class TournamentFragmentHome extends Fragment {

    public ViewPager pagerTournament;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pagerTournament = new ViewPager(inflater.getContext());
        pagerTournament.setId(R.id.pager);
        InsightsPagerAdapter adapter = new InsightsPagerAdapter(getChildFragmentManager(), 4);
        for (int position = 0; position < 4; position++) {
            TournamentFragment fragment = new TournamentFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            adapter.addFragment(fragment, String.valueOf(position));
        }
        pagerTournament.setAdapter(adapter);
        return pagerTournament;
    }

    /**
     * The code has no tournament filter screen, so there is nothing to open.
     */
    public void openFilter() {
    }
}
