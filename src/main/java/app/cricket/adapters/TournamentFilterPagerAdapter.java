/*
 * Supplies a fixed number of TournamentFilterFragment pages, each told its index through a
 * "position" argument. Weak references to the attached fragments are kept so callers can reach a
 * live page. instantiateItem records whatever fragment the base adapter returns, new or restored,
 * and destroyItem drops it. getExistingFragment therefore returns null for pages that are not
 * attached or have already been collected.
 */
package app.cricket.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvirex.norvirex.tournament.TournamentFilterFragment;

import java.lang.ref.WeakReference;

public class TournamentFilterPagerAdapter extends FragmentStatePagerAdapter {

    public int pageCount;
    /**
     * Weak references stop this map from keeping fragments in memory after the pager releases
     * them.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs;


    public TournamentFilterPagerAdapter(final Context context, FragmentManager supportFragmentManager, int tabCount) {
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
        // Each call creates a new fragment; the base adapter calls this only when it has no saved
        // or existing fragment for the position.
        Fragment fragment = new TournamentFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Get the current fragment based on the given position.
     *
     * @param fragmentPosition the position of the fragment.
     * @return the reference of fragment or null.
     */
    public Fragment getExistingFragment(int fragmentPosition) {
        WeakReference<Fragment> ref = fragmentRefs.get(fragmentPosition);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }
}
