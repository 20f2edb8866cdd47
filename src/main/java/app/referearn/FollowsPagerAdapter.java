/*
 * Pager adapter that supplies two follow-list tabs and tracks which pages are live. getItem builds
 * a new FollowsListFragment per position, with "following" true for tab 0 and false for tab 1.
 * instantiateItem records each fragment in a weak map keyed by position, and destroyItem removes
 * it. This lets getRegisteredFragment return the page currently shown at a position.
 */
package app.referearn;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.login.FollowsListFragment;

import java.lang.ref.WeakReference;

public class FollowsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Weak references keep this map from holding fragments alive after the state adapter releases
     * them.
     */
    public final SparseArray<WeakReference<Fragment>> registeredFragments = new SparseArray<WeakReference<Fragment>>();

    /**
     * Taken from the constructor; getItem builds pages only for positions 0 and 1 and returns null
     * otherwise.
     */
    public int count;

    public FollowsPagerAdapter(FragmentManager fm, int mNumOfTabs) {
        super(fm);
        this.count = mNumOfTabs;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                Fragment tab1 = new FollowsListFragment();
                Bundle b = new Bundle();
                b.putBoolean("following", true);
                tab1.setArguments(b);
                return tab1;
            }
            case 1: {
                Fragment tab2 = new FollowsListFragment();
                Bundle b = new Bundle();
                b.putBoolean("following", false);
                tab2.setArguments(b);
                return tab2;
            }
            default:
                return null;
        }
    }

    public Fragment getRegisteredFragment(int position) {
        final WeakReference<Fragment> wf = registeredFragments.get(position);
        // Null when the position was never instantiated, has been destroyed, or its fragment has
        // been collected.
        return wf != null ? wf.get() : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Super may return a fragment restored from saved state without calling getItem, so
        // registering here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
