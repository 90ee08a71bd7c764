/*
 * Serves fragments and titles from two public lists that the owner fills. Position n pages to
 * fragments.get(n) with titles.get(n), and the page count is the size of fragments.
 */
package core.lawdroid.app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages and their titles as the owner adds them, in order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Add one title for each fragment, keeping both lists the same length, or getPageTitle throws
     * IndexOutOfBoundsException. Changes made after the pager is attached need
     * notifyDataSetChanged.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<CharSequence> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
