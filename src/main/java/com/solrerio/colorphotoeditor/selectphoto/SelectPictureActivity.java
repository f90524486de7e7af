/*
 * Hosts a photo picker with two tabs in a ViewPager: an AlbumFragment and a PhotoGridFragment.
 * onCreate finds the tab strip and pager first, because setupTabs wires the two together. When a
 * screen started with request code 1314 returns RESULT_OK with data, the picked URI is passed back
 * to this activity's own caller and the picker closes.
 */
package com.solrerio.colorphotoeditor.selectphoto;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.picker.AlbumFragment;
import app.picker.AlbumInfo;
import app.picker.PhotoGridFragment;
import app.picker.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import com.solrerio.colorphotoeditor.R;

public class SelectPictureActivity extends AppCompatActivity {

    public AlbumFragment		firstTabFragment;

    public PhotoGridFragment		secondTabFragment;

    public ArrayList<AlbumInfo> firstTabItems  = new ArrayList<AlbumInfo>();

    public ArrayList<AlbumInfo> secondTabItems = new ArrayList<AlbumInfo>();

    public TabLayout tabLayout;

    public ViewPager viewPager;

    public void setupTabs() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Each fragment is built with this activity and one of the two item lists held in fields
        // above.
        this.firstTabFragment = new AlbumFragment(this, this.secondTabItems);
        this.secondTabFragment = new PhotoGridFragment(this, this.firstTabItems);
        fragments.add(this.firstTabFragment);
        fragments.add(this.secondTabFragment);
        // Titles line up by index with the fragments list: the first title labels the
        // AlbumFragment page and the second labels the PhotoGridFragment page.
        String[] title = { getResources().getString(R.string.tab_camera),
                getResources().getString(R.string.tab_albums) };
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,
                title);
        this.viewPager.setAdapter(pagerAdapter);
        // Links the tab strip to the pager, so selecting a tab changes the page and swiping
        // updates the selected tab.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The super call lets the fragment framework deliver results for requests its fragments
        // started.
        super.onActivityResult(requestCode, resultCode, intent);
        // Hand a photo picked on a sub-screen back to the caller
        if (requestCode == 1314 && resultCode == RESULT_OK && intent != null) {
            // A new Intent carries only the picked URI onward, not any extras in the returned
            // intent; -1 is RESULT_OK.
            Intent result = new Intent();
            result.setData(intent.getData());
            setResult(-1, result);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_picture);
        this.tabLayout = (TabLayout) findViewById(R.id.select_tabs);
        this.viewPager = (ViewPager) findViewById(R.id.select_pager);
        setupTabs();
    }
}
