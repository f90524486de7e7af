/*
 * Shows a two-column grid of seven background thumbnails and may load two kinds of ads around it.
 * onCreate can request a native ad, which populateNativeAd lays out once the ad is loaded, and an
 * interstitial that is shown after a picture is chosen. requestStoragePermissions asks for
 * whichever storage permissions are missing. Once all are granted, onRequestPermissionsResult
 * opens SelectPictureActivity. onActivityResult forwards the picked image's URI and selectedIndex
 * to PhotoHappMakeActivity. onDestroy releases the native ad objects created by onCreate and
 * populateNativeAd.
 */
package com.solrerio.colorphotoeditor.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import app.ui.adapter.BackgroundAdapter;
import app.pages.HappCloseListener;
import app.pages.HappAdListener;
import app.pages.HappPermissionCallback;
import app.pages.HappNativeAdListener;
import app.ads.AdxPhotoCounter;
import app.ads.AdPlacement;
import app.ads.FacebookShareCounter;
import app.pages2.PageSlot;
import app.gallery.PermissionHelper;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.makeactivity.PhotoHappMakeActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

import java.util.ArrayList;
import java.util.List;

public class HappPageActivity extends Activity {

    public RecyclerView recyclerView;
    public BackgroundAdapter adapter;
    public ImageView backButton;
    /**
     * Sent as the "index" extra when a picture returns; starts empty and, being public, can be set
     * from outside before then.
     */
    public String selectedIndex = "";

    public ArrayList<PageSlot> pictureItems = new ArrayList<PageSlot>();
    /**
     * Scratch list that requestStoragePermissions clears and refills on every call.
     */
    public List<String> permissionArray = new ArrayList<String>();

    /**load Native Ads*/
    public NativeAd nativeAd;
    /**
     * Looked up in onCreate; if the layout lacks this view it stays null and populateNativeAd
     * returns immediately.
     */
    public NativeAdLayout adContainer;
    public LinearLayout adLayout;
    /**
     * Held in a field, unlike the other ad views, so onDestroy can release it.
     */
    public MediaView mediaView;

    /**Interstitial ads*/
    public InterstitialAd interstitialAd;


    /**Show ads quang cao khi xuat hien */
    public void showInterstitialAd() {
        // Does nothing when no interstitial was created or it is still loading; recordShow is
        // called only when one is really shown, so the counter tracks actual displays.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                AdxPhotoCounter adDialog = AdxPhotoCounter.getInstance(HappPageActivity.this);
                adDialog.recordShow();
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_happ_display);


        /*load Native Ads*/
        adContainer = findViewById(R.id.native_container);

        // Any Exception from the checks or the load request is swallowed, so an ad failure never
        // blocks building the grid; nativeAd may then remain null.
        try {
            // The native ad is requested only when both checks succeed.
            if (AdPlacement.hasSocialAppInstalled(this) && FacebookShareCounter.getInstance(this).canShare()) {
                String nativeAdId = AdPlacement.nativeUnitId;
                // A null or empty unit id skips the request, leaving nativeAd null.
                if (!TextUtils.isEmpty(nativeAdId)) {
                    nativeAd = new NativeAd(this, nativeAdId);
                    NativeAdListener nativeAdListener = new HappNativeAdListener(this);
                    // Initiate a request to load an ad.
                    nativeAd.loadAd(
                            nativeAd.buildLoadAdConfig()
                                    .withAdListener(nativeAdListener)
                                    .build());
                }
            }
        } catch (Exception e) {}

        // shouldShowAd decides once per onCreate whether this screen loads an interstitial.
        AdxPhotoCounter adDialog = AdxPhotoCounter.getInstance(this);
        // Show ad Gate popup or not
        boolean isDialogShowing = adDialog.shouldShowAd();
        boolean use = isDialogShowing;

        // The interstitial is built and requested only when AdxPhotoCounter allows it. Otherwise
        // interstitialAd stays null and showInterstitialAd does nothing.
        if (use) {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
            String interstitialAdId = AdPlacement.interstitialUnitId;
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(interstitialAdId);
            interstitialAd.setAdListener(new HappAdListener(this));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        recyclerView = (RecyclerView)findViewById(R.id.photofire_recyclerview);

        backButton = (ImageView)findViewById(R.id.photofire_back);
        backButton.setOnClickListener(new HappCloseListener(HappPageActivity.this));

        // The seven thumbnails fill the grid row by row in list order: buoy_hap1 and buoy_hap2
        // form the first row, and buoy_hap7 stands alone in the fourth.
        pictureItems.add(new PageSlot(R.drawable.buoy_hap1));
        pictureItems.add(new PageSlot(R.drawable.buoy_hap2));
        pictureItems.add(new PageSlot(R.drawable.buoy_hap3));
        pictureItems.add(new PageSlot(R.drawable.buoy_hap4));
        pictureItems.add(new PageSlot(R.drawable.buoy_hap5));
        pictureItems.add(new PageSlot(R.drawable.buoy_hap6));
        pictureItems.add(new PageSlot(R.drawable.buoy_hap7));

        // tạo 2 cột
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // Each item gets 14 px on every side, so neighbouring items are 28 px apart while the
        // grid's outer edges get 14 px.
        recyclerView.addItemDecoration(new ItemSpaceDecoration(14));

        adapter = new BackgroundAdapter(pictureItems, HappPageActivity.this);
        recyclerView.setAdapter(adapter);

        // The adapter gets its listener after being attached to the RecyclerView; the listener is
        // built around this activity.
        adapter.setListener(new HappPermissionCallback(HappPageActivity.this));
    }

    /**
     * Applies one margin, in pixels, to all four sides of every item, whatever its position or the
     * span count.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public ItemSpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

    /**
     * Below Android M, storage permissions come with installation, so nothing is asked. If every
     * permission is already granted, no request is made and onRequestPermissionsResult is not
     * triggered by this call.
     */
    public final void requestStoragePermissions(int requestId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionArray.clear();
            for (String permission : PermissionHelper.STORAGE_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(HappPageActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    // permissionArray is cleared above, so it holds only what is missing now.
                    permissionArray.add(permission);
                }
            }
            if (permissionArray.size() > 0) {
                // Sized to the number of missing permissions; for example, three missing give a
                // three-element array in list order.
                String[] permissions = new String[permissionArray.size()];
                permissions = permissionArray.toArray(permissions);

                ActivityCompat.requestPermissions(HappPageActivity.this, permissions, requestId);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The selector opens for any request code, once storage is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any storage permission is still missing, returns without opening the selector and
        // without informing the user.
        if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, this)) {
            return;
        }
        openPictureSelector();
    }

    /**
     * Mở ứng dụng, hiển thị tất cả ảnh
     */
    public final void openPictureSelector() {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        // Uses request code 1, which onActivityResult below does not examine.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null data intent, as when the selector closes without a choice, starts neither the
        // editor nor the interstitial.
        if (intent == null) {
            return;
        }
        Intent saveIntent = new Intent(this, PhotoHappMakeActivity.class);

        // The editor receives selectedIndex, the chosen image's URI and a "tycount" of 0.
        saveIntent.putExtra("index", selectedIndex);
        saveIntent.setData(intent.getData());
        saveIntent.putExtra("tycount", 0);
        startActivity(saveIntent);
        // Called after the editor is started, so an interstitial is only attempted once a picture
        // has come back.
        showInterstitialAd();
    }


    /**
     * Lays out the native ad inside adContainer, or returns when the container is missing or the
     * ad is absent, not loaded or invalidated.
     */
    public  void populateNativeAd() {
        if (adContainer == null) {
            return;
        }

        if (nativeAd != null && nativeAd.isAdLoaded()) {
            if (nativeAd.isAdInvalidated()) {
                return;
            }

            // Removes any previous view registration so the ad can be registered again with the
            // freshly inflated layout.
            nativeAd.unregisterView();

            // Inflate the Ad view.
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated without attaching and added after removeAllViews, so repeated calls still
            // leave exactly one ad layout in the container.
            adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);

            adContainer.removeAllViews();
            adContainer.addView(adLayout);

            // Add the AdOptionsView
            LinearLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);

            // The options view is tied to this ad and to the outer container.
            AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);

            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            MediaView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
            mediaView = adLayout.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE instead of GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Register the icon and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdCallToAction);

            // adLayout is registered as the ad root and mediaView as its media area; only the icon
            // and the call-to-action button receive clicks.
            nativeAd.registerViewForInteraction(adLayout, mediaView, nativeAdIcon, clickableViews);

            // Tag views
            NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
            // Each tag records which ad component the view displays.
            NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
            NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
            NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
            NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        }
    }
    
    @Override
    public void onDestroy() {
        // Frees the media view and then the ad. mediaView is null if populateNativeAd never ran,
        // and nativeAd is null if no ad was requested; the null checks skip those cases.
        super.onDestroy();
        // Release the MediaView
        if (mediaView != null) {
            mediaView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
