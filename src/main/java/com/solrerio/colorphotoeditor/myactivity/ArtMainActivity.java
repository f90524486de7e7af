/*
 * Main menu screen that routes taps either to feature screens or, for six template tiles, through
 * a storage-permission check and a picture picker into one of two editor screens. Each tile stores
 * selectedIndex, then either requests permissions with code 1001 or 1002 or opens the picker with
 * 301 or 302. onRequestPermissionsResult turns a full grant into the matching picker launch, and
 * onActivityResult turns the picked image into an editor Intent that carries that index. A banner
 * loads on creation, and an interstitial is built only when AdxTimeGate allows it;
 * countAndShowInterstitial then runs after each navigation. Creation also starts an SDK support
 * check and a delayed album scan.
 */
package com.solrerio.colorphotoeditor.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import app.pages.ArtMainNavigator;
import app.gallery.AlbumLoader;
import app.gallery.PermissionHelper;
import app.ads.AdxTimeGate;
import app.ads.AdPlacement;
import app.ads.AppSettings;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.makeactivity.PhotoFireMakeActivity;
import com.solrerio.colorphotoeditor.makeactivity.PhotoHappMakeActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

import java.util.ArrayList;
import java.util.List;

public class ArtMainActivity extends Activity {

    /**
     * Null unless AdxTimeGate allowed it in onCreate; every show path checks for null and isLoaded
     * first.
     */
    public InterstitialAd interstitialAd;
    /**
     * Permission request code for the happ tiles. onRequestPermissionsResult matches it by the
     * literal 1001, so the two must change together; the same holds for 1002, 301 and 302 below,
     * which onRequestPermissionsResult and onActivityResult compare as literals.
     */
    public int happPermissionRequestCode = 1001;
    /**
     * 权限请求码（fire）。
     */
    public int firePermissionRequestCode = 1002;
    /**
     * 选图请求码（happ）。
     */
    public int happResultCode = 301;
    /**
     * 选图请求码（fire）。
     */
    public int fireResultCode = 302;


    /**
     * Template position "0", "1" or "2", set by the tile just tapped. It stays in this field
     * across the permission and picker round trips and is read in onActivityResult as the String
     * extra "index".
     */
    public String selectedIndex = "0";

    /**
     * Scratch list, refilled on each requestStoragePermissions call with the permissions still
     * missing at that moment.
     */
    public List<String> pendingPermissions = new ArrayList<>();
    /**
     * Set by each click listener to a tag naming the tapped control, before it navigates.
     */
    public String clickSource = "photo";

    /**
     * Loads the layout's banner at full screen width and a fixed 60 dp height; onCreate runs it
     * once.
     */
    public void loadBannerAd() {
        PublisherAdView adView = findViewById(R.id.adView);
        adView.setAdSizes(new AdSize(AdSize.FULL_WIDTH, 60));
        adView.loadAd(new PublisherAdRequest.Builder().build());//加载横幅固定广告
    }

    /**
     * Shows the interstitial only when it exists and its isLoaded() check passes. Each show increments
     * "photoadxNum" and stores the show time under the new count as key. For example, the third
     * show writes key "3" with the current millis.
     */
    public final void countAndShowInterstitial() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            // 记录插屏展示次数及每次展示的时间
            AdxTimeGate counter = AdxTimeGate.getInstance(this);
            int count = counter.countPrefs.getInt("photoadxNum", 0);
            SharedPreferences.Editor editor = counter.countPrefs.edit();
            int newCount = count + 1;
            editor.putInt("photoadxNum", newCount).apply();
            long currentTimeMillis = System.currentTimeMillis();
            counter.timePrefs.edit().putLong("" + newCount, currentTimeMillis).apply();
            this.interstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);

        loadBannerAd();

        AdxTimeGate ac = AdxTimeGate.getInstance(this);
        // The interstitial is created and loaded only when AdxTimeGate allows it. Otherwise
        // interstitialAd stays null and countAndShowInterstitial does nothing.
        if (ac.shouldShowAd()) {
            if (this.interstitialAd != null) {
                this.interstitialAd = null;
            }
            final String interstitialId = AdPlacement.interstitialUnitId;
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(interstitialId);
            this.interstitialAd.setAdListener(new ArtMainNavigator(this));
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }



        // All six feature buttons follow one pattern: tag the click, start the target screen, then
        // try the interstitial, so the ad (when loaded) comes after the navigation call.
        findViewById(R.id.btn_bianhui).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.clickSource = "main_top_ban";
                Intent intent = new Intent(ArtMainActivity.this, FirePageActivity.class);
                ArtMainActivity.this.startActivity(intent);
                ArtMainActivity.this.countAndShowInterstitial();
            }
        });

        findViewById(R.id.btn_bianti).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.clickSource = "main_bot_ban";
                Intent intent = new Intent(ArtMainActivity.this, HappPageActivity.class);
                ArtMainActivity.this.startActivity(intent);
                ArtMainActivity.this.countAndShowInterstitial();
            }
        });

        findViewById(R.id.btn_sticker).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.clickSource = "main_stick";
                Intent intent = new Intent(ArtMainActivity.this, StickerActivity.class);
                ArtMainActivity.this.startActivity(intent);
                ArtMainActivity.this.countAndShowInterstitial();
            }
        });

        findViewById(R.id.btn_poster).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.clickSource = "main_poster";
                Intent intent = new Intent(ArtMainActivity.this, PosterActivity.class);
                ArtMainActivity.this.startActivity(intent);
                ArtMainActivity.this.countAndShowInterstitial();
            }
        });

        findViewById(R.id.btn_mixer).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.clickSource = "main_mixer";
                Intent intent = new Intent(ArtMainActivity.this, MixerActivity.class);
                ArtMainActivity.this.startActivity(intent);
                ArtMainActivity.this.countAndShowInterstitial();
            }
        });


        findViewById(R.id.btn_effect).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {


                ArtMainActivity.this.clickSource = "main_effect";
                Intent intent = new Intent(ArtMainActivity.this, EffectActivity.class);
                ArtMainActivity.this.startActivity(intent);
                ArtMainActivity.this.countAndShowInterstitial();
            }
        });

        // The six template tiles differ only in index and family: happ tiles use 1001/301 and fire
        // tiles use 1002/302. With storage access already granted the picker opens at once;
        // otherwise the permission result reopens the flow, and the selectedIndex set here is
        // still the one used.
        findViewById(R.id.happ0).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.selectedIndex = "0";
                ArtMainActivity.this.clickSource = "main_happ0";

                if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, ArtMainActivity.this)) {
                    ArtMainActivity.this.requestStoragePermissions(ArtMainActivity.this.happPermissionRequestCode);
                } else {
                    ArtMainActivity.this.launchPicturePicker(ArtMainActivity.this.happResultCode);
                }
            }
        });

        findViewById(R.id.happ1).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.selectedIndex = "1";
                ArtMainActivity.this.clickSource = "main_happ1";

                if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, ArtMainActivity.this)) {
                    ArtMainActivity.this.requestStoragePermissions(ArtMainActivity.this.happPermissionRequestCode);
                } else {
                    ArtMainActivity.this.launchPicturePicker(ArtMainActivity.this.happResultCode);
                }
            }
        });

        findViewById(R.id.happ2).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.selectedIndex = "2";
                ArtMainActivity.this.clickSource = "main_happ2";

                if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, ArtMainActivity.this)) {
                    ArtMainActivity.this.requestStoragePermissions(ArtMainActivity.this.happPermissionRequestCode);
                } else {
                    ArtMainActivity.this.launchPicturePicker(ArtMainActivity.this.happResultCode);
                }
            }
        });

        findViewById(R.id.fire0).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.selectedIndex = "0";
                ArtMainActivity.this.clickSource = "main_fire0";


                if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, ArtMainActivity.this)) {
                    ArtMainActivity.this.requestStoragePermissions(ArtMainActivity.this.firePermissionRequestCode);
                } else {
                    ArtMainActivity.this.launchPicturePicker(ArtMainActivity.this.fireResultCode);
                }
            }
        });

        findViewById(R.id.fire1).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.selectedIndex = "1";
                ArtMainActivity.this.clickSource = "main_fire1";

                if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, ArtMainActivity.this)) {
                    ArtMainActivity.this.requestStoragePermissions(ArtMainActivity.this.firePermissionRequestCode);
                } else {
                    ArtMainActivity.this.launchPicturePicker(ArtMainActivity.this.fireResultCode);
                }
            }
        });

        findViewById(R.id.fire2).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ArtMainActivity.this.selectedIndex = "2";
                ArtMainActivity.this.clickSource = "main_fire2";
                if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, ArtMainActivity.this)) {
                    ArtMainActivity.this.requestStoragePermissions(ArtMainActivity.this.firePermissionRequestCode);
                } else {
                    ArtMainActivity.this.launchPicturePicker(ArtMainActivity.this.fireResultCode);
                }
            }
        });


        // The support check runs off the main thread, and only while AppSettings reports that it
        // has not been initialized.
        if (!AppSettings.getInstance().isInitialized()) {
            new SdkInitTask().execute(new Void[]{null});
        }
        // 600 ms after creation this asks for storage permission with code 11 if it is missing,
        // otherwise it starts the album scan. Code 11 reaches the default branch in
        // onRequestPermissionsResult, so only the album scan there runs for it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PermissionHelper.hasPermissions(PermissionHelper.STORAGE_PERMISSIONS, ArtMainActivity.this)) {
                    ActivityCompat.requestPermissions(ArtMainActivity.this, PermissionHelper.STORAGE_PERMISSIONS, 11);
                } else {
                    AlbumLoader.getInstance(ArtMainActivity.this).scanImages();
                }
            }
        }, 600);

    }

    /**
     * Runs AppSettings.isSupported on a background thread, passing the application context rather
     * than the activity.
     */
    public class SdkInitTask extends AsyncTask<Void, Void, Object> {
        @Override
        public Object doInBackground(Void... voids) {
            return AppSettings.getInstance().isSupported(ArtMainActivity.this.getApplicationContext());
        }
    }


    /**
     * The request code passed here comes back as onActivityResult's requestCode and chooses the
     * editor: 301 opens the happ editor and 302 the fire editor. The interstitial attempt follows
     * the picker launch.
     */
    public final void launchPicturePicker(int requestCode) {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        startActivityForResult(intent, requestCode);
        countAndShowInterstitial();
    }

    /**
     * Requests only the storage permissions not yet granted, tagged with the given code so
     * onRequestPermissionsResult can tell happ from fire. Below API 23 Android grants permissions
     * at install time, so this returns without asking.
     */
    public final void requestStoragePermissions(int requestCode) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Only what is missing now is asked for, once each.
        pendingPermissions.clear();
        for (String permission : PermissionHelper.STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(permission);
            }
        }

        if (pendingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(ArtMainActivity.this,
                    pendingPermissions.toArray(new String[pendingPermissions.size()]),
                    requestCode);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data means nothing was picked, so no editor opens and no interstitial is tried.
        if (data == null) {
            return;
        }

        Intent intent = null;
        // Worked example: tapping fire1 sets selectedIndex to "1" and opens the picker with 302.
        // The result lands here, builds a PhotoFireMakeActivity Intent with index "1", and sets
        // the picked image's URI as its data.
        switch (requestCode) {
            case 301:
                intent = new Intent(this, PhotoHappMakeActivity.class);
                intent.putExtra("index", this.selectedIndex);
                break;
            case 302:
                intent = new Intent(this, PhotoFireMakeActivity.class);
                intent.putExtra("index", this.selectedIndex);
                break;
        }


        intent.setData(data.getData());
        startActivity(intent);
        countAndShowInterstitial();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A null permissions array returns here, before the album scan runs.
        if (permissions == null) return;
        // The album scan starts on every permission result, whether granted or denied, and
        // including code 11.
        AlbumLoader.getInstance(this).scanImages();
        // An interrupted request delivers empty arrays and grants nothing, so no picker opens.
        if (grantResults.length == 0) {
            return;
        }
        int resultCode;
        // Both branches require every listed permission to be granted. With results {GRANTED,
        // DENIED}, the second entry shows the denial toast and no picker opens.
        switch (requestCode) {
            case 1001:
                boolean isGranted = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }

                if (isGranted) {
                    resultCode = this.happResultCode;
                } else {
                    Toast.makeText(this, "Storage permissions have been denied", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 1002:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Storage permissions have been denied", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                resultCode = this.fireResultCode;
                break;
            default:
                return;
        }

        // Reached only after a full grant for 1001 or 1002, reopening the picker the tile asked
        // for; launchPicturePicker also tries the interstitial.
        launchPicturePicker(resultCode);
    }

}
