/*
 * Screen with two tabbed pages of effect templates, a native ad slot and an interstitial. onCreate
 * starts the native ad load when a social app is installed and FacebookShareCounter allows it, and
 * builds the interstitial when AdxPhotoCounter allows it. It then wires a ViewPager of two
 * MakeTypeFragment pages to a TabLayout and styles the tabs. populateNativeAd fills the ad slot
 * once the native ad has loaded, reload shows the interstitial, and onDestroy releases the native
 * ad objects.
 */
package com.solrerio.colorphotoeditor.myactivity;

import android.content.Context;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import app.picker.TabPagerAdapter;
import app.pages.EffectCloseListener;
import app.pages.EffectNavigator;
import app.pages.EffectAdListener;
import app.pages.MakeTypeFragment;
import app.ads.Reloadable;
import app.ads.AdPlacement;
import app.ads.AdxPhotoCounter;
import app.ads.FacebookShareCounter;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.tabs.TabLayout;
import com.solrerio.colorphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Effect picker with two tabs, a native ad and a second interstitial. Through Reloadable,
 * reload triggers the interstitial.
 */
public class EffectActivity extends AppCompatActivity implements Reloadable {
    /**
     * Null unless the native ad load was started in onCreate; populateNativeAd and onDestroy both
     * check for that.
     */
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    /**
     * Set by populateNativeAd and destroyed in onDestroy when non-null.
     */
    public MediaView mediaView;
    public InterstitialAd interstitialAd;

    public ArrayList<Fragment> fragments;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Icons for the "spiral" page, passed with spiralLabels to the same fragment; both arrays hold
     * eleven entries.
     */
    public final int[] spiralIcons = new int[]{R.drawable.sr1, R.drawable.sr11, R.drawable.sr12, R.drawable.sr13, R.drawable.sr14,
            R.drawable.sr15, R.drawable.sr16, R.drawable.sr17, R.drawable.sr18, R.drawable.sr, R.drawable.sr3};


    /**
     * Labels paired one for one with spiralIcons, all with the same text.
     */
    public final String[] spiralLabels = new String[]{"Sky Mixer", "Sky Mixer", "Sky Mixer", "Sky Mixer", "Sky Mixer",
            "Sky Mixer",
            "Sky Mixer", "Sky Mixer", "Sky Mixer", "Sky Mixer", "Sky Mixer"
    };
    /**
     * Icons for the "emojiback" page; ten entries, the same count as emojiLabels.
     */
    public final int[] emojiIcons = new int[]{R.drawable.es1, R.drawable.es11, R.drawable.es12, R.drawable.es13, R.drawable.es14,
            R.drawable.es15, R.drawable.es16, R.drawable.es17, R.drawable.es18, R.drawable.es, };
    public final String[] emojiLabels = new String[]{"Sky Mixer", "Sky Mixer",
            "Sky Mixer", "Sky Mixer", "Sky Mixer",
            "Sky Mixer", "Sky Mixer", "Sky Mixer", "Sky Mixer",
            "Sky Mixer"
    };
    /**
     * 导航栏名称tabTitles
     */
    public String[] tabTitles;

    /**
     * Shows the interstitial only when it is loaded. recordShow is called on the counter just
     * before the show.
     */
    public void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            AdxPhotoCounter config = AdxPhotoCounter.getInstance(this);
            config.recordShow();
            this.interstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effecttab);
        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        // 确保启用了广告&广告开关也已启用
        try {
            if (AdPlacement.hasSocialAppInstalled(this) && FacebookShareCounter.getInstance(this).canShare()) {
                final String nativeAdUnitId = AdPlacement.nativeUnitId;
                // An empty unit id skips the load and leaves nativeAd null.
                if (!TextUtils.isEmpty(nativeAdUnitId)) {
                    this.nativeAd = new NativeAd(this, nativeAdUnitId);
                    final NativeAdListener nativeAdListener = new EffectAdListener(this);
                    final NativeAdBase.NativeLoadAdConfig loadAdConfig = this.nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build();
                    this.nativeAd.loadAd(loadAdConfig);
                }
            }
        } catch (Exception e) {
        }

        final AdxPhotoCounter adxInterstitialConfig = AdxPhotoCounter.getInstance(this);
        // The interstitial is built only when the counter allows it. Otherwise showInterstitialAd
        // does nothing.
        if (adxInterstitialConfig.shouldShowAd()) {
            if (this.interstitialAd != null) {
                this.interstitialAd = null;
            }
            // This screen uses AdPlacement.interstitialKey and AdxPhotoCounter, not the unit id
            // and AdxTimeGate used by the main menu.
            final String interstitialId = AdPlacement.interstitialKey;
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(interstitialId);
            this.interstitialAd.setAdListener(new EffectNavigator(this));
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        Intent intent = getIntent();
        // Starting tab position as an int extra, 0 when absent.
        int index = intent.getIntExtra("index", 0);

        findViewById(R.id.back).setOnClickListener(new EffectCloseListener(this));


        //顶部导航栏
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp);
        //展示fragment列表
        fragments = new ArrayList<>();
        fragments.add(MakeTypeFragment.newInstance(spiralLabels, spiralIcons, "spiral"));
        fragments.add(MakeTypeFragment.newInstance(emojiLabels, emojiIcons, "emojiback"));
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);

        //导航栏名称

        this.tabTitles = new String[]{"Spiral", "Emojiback"};
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this.fragments, this.tabTitles);
        //设置适配器
        viewPager.setAdapter(adapter);

        //tablayout自定义
        final Context ctx = EffectActivity.this;
        // Each tab gets an inflated R.layout.tab view titled from tabTitles at the same position,
        // so tabTitles must cover every tab.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null) {
                View view = LayoutInflater.from(ctx).inflate(R.layout.tab, null);
                TextView tv = (TextView) view.findViewById(R.id.tab_title);
                tv.setText(this.tabTitles[i]);
                tab.setCustomView(view);
            }
        }

        // An index with no tab makes getTabAt return null, and the next call throws; the catch
        // then shows page 0. For example, index 5 with two tabs is clamped to page 1 by
        // setCurrentItem, then getTabAt(5) is null and the screen ends on page 0.
        try {
            //设置当前选中项
            viewPager.setCurrentItem(index);
            final TabLayout.Tab tab = this.tabLayout.getTabAt(index);
            // Styling applies only when the custom view is itself a TextView. The starting tab is
            // styled here because the listener below is added after selection and does not fire
            // for it.
            if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(this, R.color.white));
                ((TextView) tab.getCustomView()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ((TextView) tab.getCustomView()).setTextSize(15);
            }
        } catch (Exception e) {
            viewPager.setCurrentItem(0);
        }

        //设置导航栏选中事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Unselected tabs return to the nochange color, normal weight and size 14, undoing the
            // selected style.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(EffectActivity.this, R.color.nochange));
                    ((TextView) tab.getCustomView()).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((TextView) tab.getCustomView()).setTextSize(14);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(EffectActivity.this, R.color.white));
                    ((TextView) tab.getCustomView()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ((TextView) tab.getCustomView()).setTextSize(15);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Reloadable callback: each call is one more interstitial attempt, guarded by the loaded check
     * in showInterstitialAd.
     */
    @Override
    public void reload() {
        showInterstitialAd();
    }


    /**
     * Binds the loaded native ad into the container. It returns without change when there is no
     * container, no loaded ad, or the ad has been invalidated.
     */
    public void populateNativeAd() {

        if (this.nativeAdLayout == null) {
            return;
        }
        final NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            if (nativeAd.isAdInvalidated()) {
                return;
            }

            // Unregistering first lets a repeated call bind the ad to a freshly inflated layout,
            // and removeAllViews keeps a single ad view in the container.
            nativeAd.unregisterView();
            LayoutInflater inflater = LayoutInflater.from(EffectActivity.this);

            adView = (LinearLayout) inflater.inflate(R.layout.adawexelayout, nativeAdLayout, false);
            this.nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(adView);

            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(EffectActivity.this, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            MediaView avatar = adView.findViewById(R.id.native_ad_icon);
            TextView title = adView.findViewById(R.id.native_ad_title);
            mediaView = adView.findViewById(R.id.native_ad_media);

            TextView socialContext = adView.findViewById(R.id.native_ad_social_context);

            TextView body = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button button = adView.findViewById(R.id.native_ad_call_to_action);

            title.setText(nativeAd.getAdvertiserName());
            body.setText(nativeAd.getAdBodyText());
            socialContext.setText(nativeAd.getAdSocialContext());
            button.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            button.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Only the icon and the call-to-action button are registered for clicks; title, body
            // and social context are shown but not clickable.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(avatar);
            clickableViews.add(button);

            nativeAd.registerViewForInteraction(adView, mediaView, avatar, clickableViews);

            // Tags each view with the ad component it displays.
            NativeAdBase.NativeComponentTag.tagView(avatar, NativeAdBase.NativeComponentTag.AD_ICON);
            NativeAdBase.NativeComponentTag.tagView(title, NativeAdBase.NativeComponentTag.AD_TITLE);
            NativeAdBase.NativeComponentTag.tagView(body, NativeAdBase.NativeComponentTag.AD_BODY);
            NativeAdBase.NativeComponentTag.tagView(socialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
            NativeAdBase.NativeComponentTag.tagView(button, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        }

    }


    /**
     * Releases the media view before the native ad itself; either may be null when no ad was built
     * or populated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mediaView != null) {
            this.mediaView.destroy();
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
    }
}
