/*
 * Backs a ViewPager with a given list of fragments and a parallel array of tab titles, indexed the
 * same way.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class StylePagerAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragmentList;
    public String[] fragmentTitle;

    public StylePagerAdapter(FragmentManager fm, ArrayList<Fragment> list, String[] titles) {
        super(fm);
        this.fragmentList = list;
        this.fragmentTitle = titles;
    }

    @Override
    public int getCount() {
        return this.fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // The titles array needs at least as many entries as fragmentList, or this throws
        // ArrayIndexOutOfBoundsException.
        return this.fragmentTitle[i];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating one. FragmentPagerAdapter asks for it
        // only when its FragmentManager has no fragment for that position yet.
        return this.fragmentList.get(position);
    }
}
