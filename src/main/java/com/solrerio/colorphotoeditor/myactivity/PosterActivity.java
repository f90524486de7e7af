/*
 * Opens on one of three poster template tabs, Birthday, Rose and Love, each a PosterSelectFragment
 * in a ViewPager linked to a TabLayout, with the starting page taken from the "index" int extra.
 * onCreate also loads a native ad and an interstitial when the ad counters allow, and styles the
 * starting tab's text by hand, after which the tab listener keeps the styles in step. showNativeAd
 * renders the loaded native ad, and onDestroy releases the media view and the ad.
 */
package com.solrerio.colorphotoeditor.myactivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.picker.TabPagerAdapter;
import app.pages.PosterCloseListener;
import app.pages.PosterNavigator;
import app.pages.PosterAdListener;
import app.pages.PosterSelectFragment;
import app.ads.Reloadable;
import app.ads.AdPlacement;
import app.ads.AdxPhotoCounter;
import app.ads.FacebookShareCounter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.tabs.TabLayout;
import com.solrerio.colorphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Three tabs of poster templates. Implementing Reloadable makes the fragments' reload call trigger
 * releaseAd.
 */
public class PosterActivity extends AppCompatActivity implements Reloadable {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Page order; it must line up with tabTitles, since both go to TabPagerAdapter together.
     */
    public ArrayList<Fragment> fragments;
    public String[] tabTitles;

    /**
     * Each icon array is passed to newInstance beside a names array, one pair per tab.
     */
    public final int[] birthdayIcons = {R.drawable.b_p1,
            R.drawable.b_p2,
            R.drawable.b_p3,
            R.drawable.b_p4,
            R.drawable.b_p5,
            R.drawable.b_p6,
            R.drawable.b_p7,
            R.drawable.b_p8,
            R.drawable.b_p9,
            R.drawable.b_p10};
    /**
     * Every label is the same, so all templates on this tab show one identical name.
     */
    public final String[] birthdayNames = {"Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer"};
    public final int[] roseIcons = {R.drawable.ic_i3_1,
            R.drawable.ic_i3_2,
            R.drawable.ic_i3_3,
            R.drawable.ic_i3_4,
            R.drawable.ic_i3_5,
            R.drawable.ic_i3_6,
            R.drawable.ic_i3_7,
            R.drawable.ic_i3_8};
    public final String[] roseNames = {"Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer"};
    public final int[] loveIcons = {R.drawable.ic_p1,
            R.drawable.ic_p2,
            R.drawable.ic_p3,
            R.drawable.ic_p4,
            R.drawable.ic_p5,
            R.drawable.ic_p6,
            R.drawable.ic_p7,
            R.drawable.ic_p8};
    public final String[] loveNames = {"Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer"};

    /**
     * Loaded in onCreate, rendered by showNativeAd and destroyed in onDestroy; null when a gate
     * fails or the unit id is empty.
     */
    public NativeAd nativeAd;
    /**
     * Latest media view from showNativeAd, kept for onDestroy.
     */
    public MediaView mediaView;
    public LinearLayout adView;
    public NativeAdLayout adContainer;
    public InterstitialAd interstitialAd;

    /**
     * Acts only when isLoaded() on the interstitial returns true. The AdxPhotoCounter count is incremented
     * before show() runs.
     */
    public void releaseAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            AdxPhotoCounter.getInstance(this).recordShow();
            interstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);

        // If the layout has no view with this id the field is null and showNativeAd returns at
        // once.
        adContainer = findViewById(R.id.fb_native_ad_container);

        // Exceptions from the gates or the load are swallowed so the tabs still appear without an
        // ad.
        try {
            if (AdPlacement.hasSocialAppInstalled(this) && FacebookShareCounter.getInstance(this).canShare()) {
                String nativeAdID = AdPlacement.nativeUnitId;
                if (!TextUtils.isEmpty(nativeAdID)) {
                    nativeAd = new NativeAd(this, nativeAdID);
                    PosterAdListener adListener = new PosterAdListener(this);
                    NativeAd nativeAd = this.nativeAd;
                    nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());
                }
            }
        } catch (Exception e) {
        }

        // When AdxPhotoCounter disallows it, interstitialAd stays null and releaseAd does nothing.
        if (AdxPhotoCounter.getInstance(this).shouldShowAd()) {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
            String interstitialAdID = AdPlacement.interstitialUnitId;
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(interstitialAdID);
            // PosterNavigator, built with this activity, receives the interstitial's events.
            interstitialAd.setAdListener(new PosterNavigator(this));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        Intent intent = getIntent();
        // A missing extra gives 0, the Birthday tab; 1 is Rose and 2 is Love, following the order
        // of fragments below.
        int themeIndex = intent.getIntExtra("index", 0);

        findViewById(R.id.back_button).setOnClickListener(new PosterCloseListener((this)));

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        fragments.add(PosterSelectFragment.newInstance(birthdayNames, birthdayIcons, "birth"));
        fragments.add(PosterSelectFragment.newInstance(roseNames, roseIcons, "rose"));
        fragments.add(PosterSelectFragment.newInstance(loveNames, loveIcons, "love"));
        // Tabs are rebuilt from the pager adapter when it is set, so the styling loop below must
        // run after setAdapter to find three tabs.
        tabLayout.setupWithViewPager(viewPager);

        tabTitles = new String[]{"Birthday", "Rose", "Love"};
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);

        // Gives each tab an inflated demo_layout_tab_item whose tab_name text is the matching
        // title; i indexes tabTitles, so there must be no more tabs than titles.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated without a parent, so layout params declared on the item's root are not
                // applied.
                View customView = inflater.inflate(R.layout.demo_layout_tab_item, null);
                TextView textView = customView.findViewById(R.id.tab_name);
                textView.setText(tabTitles[i]);
                tab.setCustomView(customView);
            }
        }

        // An index outside 0..2 makes getTabAt return null, the getCustomView call throws, and the
        // catch moves to page 0. Example: index 5 or -1 opens Birthday.
        try {
            viewPager.setCurrentItem(themeIndex);
            View tabView = tabLayout.getTabAt(themeIndex).getCustomView();
            // Styling applies only when the custom view itself is a TextView; a view that merely
            // contains one keeps the look from its layout file.
            if (tabView != null && tabView instanceof TextView) {
                TextView tab = (TextView) tabView;
                // Selected style is white, bold, 15. The unselected style in onTabUnselected is
                // black, normal, 14. Keep both pairs in step.
                tab.setTextColor(ContextCompat.getColor(this, R.color.white));
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab.setTextSize(15);
            }
        } catch (Exception e) {
            viewPager.setCurrentItem(0);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Reselecting leaves the style as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses the selected styling from onTabSelected for the tab that loses
                // selection.
                View v = tab.getCustomView();
                if (v != null && v instanceof TextView) {
                    TextView textView = (TextView) v;
                    textView.setTextColor(ContextCompat.getColor(PosterActivity.this, R.color.black));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setTextSize(14);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null && v instanceof TextView) {
                    TextView textView = (TextView) v;
                    textView.setTextColor(ContextCompat.getColor(PosterActivity.this, R.color.white));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setTextSize(15);
                }
            }
        });
    }

    /**
     * Called by the fragments after the editor starts; runs releaseAd, which acts only when isLoaded() on
     * the interstitial returns true.
     */
    @Override
    public void reload() {
        releaseAd();
    }

    /**
     * Returns early without a container or a loaded ad, or when the ad is invalidated. Otherwise
     * it swaps a newly inflated ad_view_local into adContainer as its only child, adds the options
     * view, copies the advertiser name, body, social context, call to action and sponsored label,
     * and registers the icon and button for clicks.
     */
    public void showNativeAd() {
        if (adContainer == null)
            return;
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            // Ad is not loaded yet
            return;
        }
        if (nativeAd.isAdInvalidated()) {
            return;
        }
        // Detaches the ad from views registered by an earlier call before it is registered to the
        // new ones.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.ad_view_local,
                adContainer, false);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        AdOptionsView adOptionsView = new AdOptionsView(this,
                nativeAd, adContainer);

        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        // Kept in the field so onDestroy releases the media view of the latest render.
        mediaView = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Title, body and media view are not in the list, so only these two respond to clicks.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdCallToAction);

        // Register the icon and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                mediaView,
                nativeAdIcon,
                clickableViews);

        // Optionally tag the native components.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    @Override
    public void onDestroy() {
        // Either may be null if no ad was loaded or rendered; the media view goes first.
        super.onDestroy();
        if (mediaView != null) {
            mediaView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
