/*
 * Supplies the team screen's tabs as fragments in positions 0 to 5: members, team stats, matches,
 * leaderboard, media and player info. instantiateItem records each fragment the base adapter
 * attaches in a position-keyed map of weak references, and destroyItem removes the entry.
 * getExistingFragment therefore gives a live fragment or null.
 */
package app.cricket.ui.team;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.norvirex.norvirex.login.TeamStatsFragment;
import com.norvirex.norvirex.scorecard.MediaFragment;
import com.norvirex.norvirex.team.MatchesFragment;
import com.norvirex.norvirex.team.MeamberFragment;
import com.norvirex.norvirex.team.PlayerInfoFragment;
import com.norvirex.norvirex.team.TeamLeaderBoardFragment;

import java.lang.ref.WeakReference;

public class TeamPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * This map maps the fragments with their positions.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs;
    /**
     * Set by the caller; getItem has fragments only for positions 0 to 5, and any higher position
     * yields null.
     */
    public int pageCount;

    public TeamPagerAdapter(FragmentManager supportFragmentManager, int tabCount) {
        super(supportFragmentManager);
        fragmentRefs = new SparseArray<>();
        this.pageCount = tabCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new MeamberFragment();
            case 1:
                return new TeamStatsFragment();
            case 2:
                return new MatchesFragment();
            case 3:
                return new TeamLeaderBoardFragment();
            case 4:
                return new MediaFragment();
            case 5:
                return new PlayerInfoFragment();
        }
        return null;
    }

    /**
     * Get the current fragment based on the given position
     *
     * @param position the position of the fragment
     * @return the reference of fragment or null
     */
    public Fragment getExistingFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment restored from saved state instead of calling getItem, which
        // is why the map is filled here rather than in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry before super keeps getExistingFragment from handing out a fragment
        // that is being torn down.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }
}
