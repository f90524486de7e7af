/*
 * Shows a vertical list of eight thumbnail drawables and, when the ad gates allow, a native ad and
 * an interstitial. onCreate starts both ad loads and wires the back button, the open-picker area
 * and the list to listener classes built with this activity. showNativeAd renders the loaded
 * native ad into adContainer, replacing whatever it held. When a picked photo returns,
 * onActivityResult hands its URI and the index field to MixerMakeActivity and then calls
 * releaseAd; onDestroy releases the media view and the native ad.
 */
package com.solrerio.colorphotoeditor.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pages.MixerCloseListener;
import app.pages.MixerAdListener;
import app.pages.MixerNativeAdListener;
import app.photo.editor.ui.MixerOpenPickerListener;
import app.pages.ImageListAdapter;
import app.pages.MixerSlotListener;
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
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.makeactivity.MixerMakeActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

import java.util.ArrayList;
import java.util.List;

public class MixerActivity extends Activity {
    /**
     * Only a permission result carrying this code can open the picker in
     * onRequestPermissionsResult.
     */
    private final static int PERMISSION_READ = 3;

    /**
     * Loaded in onCreate, rendered by showNativeAd and destroyed in onDestroy; stays null when
     * either gate in onCreate fails or the unit id is empty.
     */
    public NativeAd nativeAd;
    /**
     * Holds the media view from the latest showNativeAd call so onDestroy can release it.
     */
    public MediaView mediaView;
    public LinearLayout adView;
    public NativeAdLayout adContainer;
    public InterstitialAd interstitialAd;

    public TextView titleView;
    public ImageView backButton;
    public RecyclerView recyclerView;
    /**
     * Handed to ImageListAdapter in this order, so the first id is the top row of the vertical
     * list.
     */
    public final int[] thumbnailIds = {R.drawable.ic_small_1, R.drawable.ic_small_2,
            R.drawable.ic_small_3, R.drawable.ic_small_4,
            R.drawable.ic_small_5, R.drawable.ic_small_6,
            R.drawable.ic_small_7, R.drawable.ic_small_8};

    /**
     * Sent as the "index" extra in onActivityResult. It starts empty and this class never writes
     * it, so the value sent is whatever was assigned before the result arrives.
     */
    public String index = "";

    /**
     * Acts only when isLoaded() on the interstitial returns true. The AdxPhotoCounter count is incremented
     * before show() runs, so the count moves only on those calls.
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
        // Shares activity_sticker with StickerActivity; each id looked up below must exist in that
        // layout.
        setContentView(R.layout.activity_sticker);

        adContainer = findViewById(R.id.ad_container);

        // Any exception from the gates or the load is swallowed, so the screen still opens;
        // nativeAd may then be non-null but never loaded, which showNativeAd checks.
        try {
            // Both the placement check and the share counter must allow it. Otherwise nativeAd
            // stays null and showNativeAd returns early.
            if (AdPlacement.hasSocialAppInstalled(this) && FacebookShareCounter.getInstance(this).canShare()) {
                String nativeAdID = AdPlacement.nativeUnitId;
                if (!TextUtils.isEmpty(nativeAdID)) {
                    nativeAd = new NativeAd(this, nativeAdID);
                    MixerNativeAdListener adListener = new MixerNativeAdListener(this);
                    // The local variable shadows the field but refers to the same ad object.
                    NativeAd nativeAd = this.nativeAd;
                    nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());
                }
            }
        } catch (Exception e) {
        }

        // The interstitial is set up only when AdxPhotoCounter allows it. Otherwise interstitialAd
        // stays null and releaseAd does nothing.
        if (AdxPhotoCounter.getInstance(this).shouldShowAd()) {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
            String interstitialAdID = AdPlacement.interstitialUnitId;
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(interstitialAdID);
            interstitialAd.setAdListener(new MixerAdListener(this));
            // Loading is asynchronous; releaseAd shows the ad only once isLoaded is true, so a
            // photo picked before loading finishes brings no interstitial.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        titleView = findViewById(R.id.title_view);
        titleView.setText("Mixer");

        backButton = findViewById(R.id.back_button);
        recyclerView = findViewById(R.id.selections_recycler_view);

        backButton.setOnClickListener(new MixerCloseListener(this));
        findViewById(R.id.main_open_picker_layout)
                .setOnClickListener(new MixerOpenPickerListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        ImageListAdapter thumbnailAdapter = new ImageListAdapter(this, thumbnailIds);
        recyclerView.setAdapter(thumbnailAdapter);
        thumbnailAdapter.listener = new MixerSlotListener(this);
    }

    /**
     * Returns early unless the container exists and the ad is loaded and not invalidated.
     * Otherwise it unregisters the ad from earlier views, inflates a fresh ad_view_local, makes it
     * the container's only child, fills its text from the ad and registers it for clicks, so
     * calling it again replaces the ad view rather than stacking a second one.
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
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Not attached on inflate; it is added by hand after the container is cleared.
        adView = (LinearLayout) inflater.inflate(R.layout.ad_view_local,
                adContainer, false);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this,
                nativeAd, adContainer);
        // Clearing first keeps a single options view at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        mediaView = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, not GONE, so the button keeps its space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the icon and the button take clicks; title, body and media view are left out of
        // this list.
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

    /**
     * Goes on for any request code when a data intent comes back, and stops on null data. Example:
     * RESULT_OK with a URI starts MixerMakeActivity with that URI, the index field and "tycount"
     * 0; a non-OK result that still carries data starts it without "tycount". releaseAd runs only
     * after the editor activity is started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Intent nextIntent = new Intent(this, MixerMakeActivity.class);
        nextIntent.putExtra("index", index).setData(data.getData());
        if (resultCode == RESULT_OK) {
            nextIntent.putExtra("tycount", 0);
        }
        startActivity(nextIntent);

        releaseAd();
    }

    @Override
    public void onDestroy() {
        // Both may be null when no ad was loaded or shown; the media view is released before the
        // ad.
        super.onDestroy();
        if (mediaView != null) {
            mediaView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_READ) {
            // Loop counter that shadows the index field; the field itself is left unchanged.
            int index = 0;
            // A single denied permission stops here, and so do the empty arrays of an interrupted
            // request. Otherwise the picker opens with request code 0.
            if (grantResults.length == 0) {
                return;
            }
            // Example: grants {GRANTED, DENIED} return at the second entry, while {GRANTED,
            // GRANTED} fall through to the picker.
            for (; index < permissions.length; index++) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // The result reaches onActivityResult, which does not check the request code.
            startActivityForResult(new Intent(this, SelectPictureActivity.class), 0);
        }
    }
}
