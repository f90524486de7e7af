package app.ui.adapter;

import a.l.a.m;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Serves fragments from a list and titles from a parallel array by position.
 */
public class StylePagerAdapter extends m {
    public ArrayList<Fragment> fragmentList;
    public String[] fragmentTitle;

    public StylePagerAdapter(a.l.a.g fm, ArrayList<Fragment> list, String[] titles) {
        super(fm);
        this.fragmentList = list;
        this.fragmentTitle = titles;
    }

    @Override
    public int a() {
        // The count comes from fragmentList, so fragmentTitle needs at least this many entries.
        return this.fragmentList.size();
    }

    @Override
    public CharSequence a(int i) {
        // An index past the titles array throws even if the fragment exists.
        return this.fragmentTitle[i];
    }

    @Override
    public Fragment b(int position) {
        return this.fragmentList.get(position);
    }
}
