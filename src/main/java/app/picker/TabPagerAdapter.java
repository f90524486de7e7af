/*
 * Pager adapter over a fixed list of tab fragments, with optional titles.
 */
package app.picker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments = null;
    public String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The tab count comes from the fragments list, not the titles array.
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        // With no titles the title is null; otherwise titles must have an entry for every
        // position.
        if (this.titles != null && this.titles.length > 0) {
            title = this.titles[position];
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end fall back to the first fragment instead of throwing.
        if (position < this.fragments.size()) {
            return this.fragments.get(position);
        } else {
            return this.fragments.get(0);
        }
    }
}
