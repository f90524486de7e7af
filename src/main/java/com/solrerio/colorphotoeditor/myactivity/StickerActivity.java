/*
 * Shows themes from ThemeAdapter in a one-column grid and sends a picked photo on to
 * StickerMakeActivity. openPicker opens SelectPictureActivity directly, while
 * askStoragePermissions requests missing storage permissions and onRequestPermissionsResult opens
 * the picker once all are held; both paths use request code 1. onActivityResult forwards the
 * photo's URI with the index field, then calls releaseAd to show the interstitial if it has
 * loaded. onCreate wires the views first, then starts the native and interstitial loads; onDestroy
 * releases the media view and native ad.
 */
package com.solrerio.colorphotoeditor.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext;
import app.pages.StickerCloseListener;
import app.pages.StickerNavigator;
import app.pages.StickerAdListener;
import app.photo.editor.ui.StickerOpenPickerListener;
import app.pages.ThemeAdapter;
import app.pages.StickerCallback;
import app.gallery.PermissionHelper;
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
import com.solrerio.colorphotoeditor.makeactivity.StickerMakeActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends Activity {
    public NativeAd nativeAd;
    public MediaView mediaView;
    public LinearLayout adView;
    public NativeAdLayout adContainer;
    public InterstitialAd interstitialAd;
    public RecyclerView recyclerView;
    public ImageView backButton;

    /**
     * Built with this activity; its clicks go to the StickerCallback set in onCreate.
     */
    public ThemeAdapter adapter;

    /**
     * Sent as the "index" extra in onActivityResult; starts empty and is not written in this
     * class.
     */
    public String index = "";
    /**
     * Cleared at each request, so it holds only the permissions still missing.
     */
    public List<String> permissionsToRequest = new ArrayList<>();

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
        setContentView(R.layout.activity_sticker);

        adContainer = findViewById(R.id.ad_container);
        recyclerView = findViewById(R.id.selections_recycler_view);
        backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(new StickerCloseListener(this));
        findViewById(R.id.main_open_picker_layout)
                .setOnClickListener(new StickerOpenPickerListener(this));

        // Span count 1 gives a single column; the layout manager is built on AppContext's context,
        // not on this activity.
        recyclerView.setLayoutManager(new GridLayoutManager(AppContext.getContext(),1));
        adapter = new ThemeAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.listener = new StickerCallback(this);

        // Exceptions from the native ad gates or load are swallowed; nativeAd may then be set but
        // unloaded, which showNativeAd checks.
        try {
            if (AdPlacement.hasSocialAppInstalled(this) && FacebookShareCounter.getInstance(this).canShare()) {
                String nativeAdID = AdPlacement.nativeUnitId;
                if (!TextUtils.isEmpty(nativeAdID)) {
                    nativeAd = new NativeAd(this, nativeAdID);
                    StickerAdListener adListener = new StickerAdListener(this);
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
            // StickerNavigator, built with this activity, receives the interstitial's events.
            interstitialAd.setAdListener(new StickerNavigator(this));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the picker with request code 1 for any request code, once storage is granted.
        if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, this)) {
            return;
        }
        startActivityForResult(new Intent(this, SelectPictureActivity.class), 1);
    }

    /**
     * Opens the picker without any permission check; the result comes back to onActivityResult.
     */
    public final void openPicker() {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Below API 23 permissions are granted at install, so nothing is requested. From API 23 on, it
     * gathers every STORAGE_PERMISSIONS entry not yet granted and asks for them in one request
     * under requestCode. Example: with one of two permissions already granted, the request carries
     * only the other; with both granted no request is made and onRequestPermissionsResult is not
     * called.
     */
    public final void askStoragePermissions(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsToRequest.clear();
            for (String perm : PermissionHelper.STORAGE_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(this, perm)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(perm);
                }
            }
            if (permissionsToRequest.size() > 0) {
                ActivityCompat.requestPermissions(
                        this,
                        permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        requestCode
                );
            }
        }
    }

    /**
     * Returns early without a container or a loaded ad, or when the ad is invalidated; otherwise
     * replaces adContainer's children with a newly inflated ad_view_local, fills it from the ad
     * and registers it, so repeated calls do not stack views.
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
        // Releases views from an earlier registration before the new ones are registered.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.ad_view_local,
                adContainer, false);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        AdOptionsView adOptions = new AdOptionsView(this,
                nativeAd, adContainer);

        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptions, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        // Kept in the field so onDestroy can release it.
        mediaView = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the layout keeps the button's space.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the icon and button are clickable; title, body and media are not listed.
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
     * Proceeds for any request code once a data intent comes back; null data stops here. Unlike
     * MixerActivity, "tycount" 0 is sent whatever the result code, and releaseAd runs only after
     * the editor is started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Intent nextIntent = new Intent(this, StickerMakeActivity.class);
        nextIntent.putExtra("index", index).setData(data.getData());
        nextIntent.putExtra("tycount", 0);
        startActivity(nextIntent);

        releaseAd();
    }

    @Override
    public void onDestroy() {
        // Either may be null if no ad was loaded or rendered.
        super.onDestroy();
        if (mediaView != null) {
            mediaView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
