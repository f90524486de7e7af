/*
 * Builds a fire-effect picture from the photo in the intent's data Uri. The photo is shrunk to the
 * size the shared BitmapProcessor reports, run through its effect, clipped at the center and
 * scaled back, combined with the original by ImageUtils.applyMask, and shown in a PiPScaleView.
 * onCreate must call initViews, initRecycler and loadImage in that order, because each one uses
 * fields the one before it sets. Tapping one of seven styles calls applyFrame, which redraws the
 * fire view and swaps a matching pair of header images. Saving uses SaveFrameTask's timed chain: a
 * 300 ms drawing-cache save of container, then a 1315 ms message that opens the share screen only
 * if savedPath was set.
 */
package com.solrerio.colorphotoeditor.makeactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageUtils;
import app.ui.adapter.StyleAdapter;
import app.ui.listener.PhotoFireAdListener;
import app.ads.AppSettings;
import app.ads.RemoteConfig;
import app.ads.AdPlacement;
import app.pages2.PageTag;
import app.gallery.BitmapProcessor;
import app.gallery.MessageDialog;

import com.dailystudio.app.utils.BitmapUtils;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.zidingyiview.PiPScaleView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoFireMakeActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout container;

    public ImageView backBtn;

    public PiPScaleView fireView;
    /**
     * Holds the bitmap from the last applyFrame call. Next treats null as no picture.
     */
    public Bitmap sourceBitmap;

    public RecyclerView recyclerView;

    /**
     * Both lists receive the same seven entries, but only frameItems backs the adapter.
     */
    public ArrayList<PageTag> frameItems;
    public ArrayList<PageTag> items;
    public StyleAdapter adapter;

    /**
     * Passed to the fire view on every applyFrame; starts at 0.
     */
    public int selectedIndex = 0;

    public ProgressDialog progressDialog;
    /**
     * Set only at the end of a successful saveBitmap; the 1315 message treats null as a failed
     * save.
     */
    public String savedPath;

    public ImageView saveBtn;

    public int screenWidth;//画布的长和宽
    /**
     * Height in pixels given to photo_layout, computed in initViews.
     */
    public int availableHeight;
    /**
     * Together with the fixed 116, this is the vertical space kept back from the photo area,
     * converted by ImageUtils.dpToPx.
     */
    public float canvasMargin = 20;//画布的距离
    public FrameLayout photo_layout;
    /**
     * Both statics hold the same value: 350 dp converted to pixels in initViews.
     */
    public static int frameDimension;
    public static int frameSize;
    /**
     * Holds the "index" extra, which loadImage passes to applyFrame as the style key "0" to "6".
     */
    public String imagePath;
    public ImageView nextBtn;
    public ImageView toBackBtn;

    public LinearLayout adView;
    public NativeAdLayout adLayout;

    public NativeBannerAd nativeBannerAd;

    /**
     * Must run after initRecycler has created both lists and the adapter. Drawables are looked up
     * by name for i from 0 to 6, and getIdentifier returns 0 for any name that is missing.
     */
    public void loadImage() {
        for (int i = 0; i < 7; i++) {
            int thumb =  getResources().getIdentifier("swfire" + i, "drawable", getPackageName());
            int framePath = getResources().getIdentifier("swfirebg" + i, "drawable", getPackageName());
            int fire =  getResources().getIdentifier("fire" + i, "drawable", getPackageName());
            frameItems.add(new PageTag(fire, framePath, thumb));

            items.add(new PageTag(fire, framePath, thumb));
        }

        adapter.notifyDataSetChanged();
        // Without a data Uri, the list is still filled, but no picture is shown and sourceBitmap
        // stays null.
        if(getIntent().getData()==null)return;
        Uri pictureUri = getIntent().getData();
        if (pictureUri != null) {
            Resources res = getResources();
            BitmapProcessor processor = AppSettings.getInstance();
            String path = ImageUtils.getPath(this, pictureUri);
            ImageUtils.checkImagePath(path);
            Bitmap pic = ImageUtils.decodeBitmap(path, 720, 1080);
            int picwidth = pic.getWidth();
            int picHeight = pic.getHeight();

            // scale the picture down to the processor's input size
            int crop_size = processor.getEffectId();
            // Example: if getEffectId returns 512 for a 720 by 1080 photo, syl is 512/1080, about
            // 0.474, which gives 341 by 512.
            float syl = (float) crop_size / Math.max(pic.getWidth(), pic.getHeight());
            int scaleWidth = Math.round(pic.getWidth() * syl);
            int scaleHeight = Math.round(pic.getHeight() * syl);
            Bitmap processed = processor.applyEffect(ImageUtils.scaleBitmap(pic, scaleWidth, scaleHeight));
            // If the processor returns null, applyFrame is never called, so sourceBitmap stays
            // null and Next shows the error popup.
            if (processed != null) {
                // Takes the centered scaleWidth by scaleHeight area of the processed output. With
                // a 512 by 512 result and a 341 by 512 target, the clip starts at x 85, y 0.
                Bitmap creatpic = BitmapUtils.createClippedBitmap(processed, (processed.getWidth() - scaleWidth) / 2, (processed.getHeight() - scaleHeight) / 2, scaleWidth, scaleHeight);
                // Scaled back to the decoded photo's own width and height before being combined
                // with it.
                Bitmap scaled = BitmapUtils.scaleBitmap(creatpic, picwidth,picHeight);
                applyFrame(ImageUtils.applyMask(pic, scaled), imagePath);
            }
        }
    }

    /**
     * Creates the lists and the adapter that loadImage fills. A tap passes its position as a
     * string, so positions 0 to 6 select the seven header pairs in applyFrame. The tap re-applies
     * the current sourceBitmap instead of rebuilding the effect.
     */
    public void initRecycler() {
        frameItems = new ArrayList<>();
        items = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new StyleAdapter(this, frameItems);
        adapter.listener = new StyleAdapter.OnStyleClickListener() {
            @Override
            public void onItemClick(int position) {
                applyFrame(sourceBitmap, position + "");
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void initViews() {
        DisplayMetrics phoneDisplay = new DisplayMetrics();//取得屏幕高度
        this.getWindowManager().getDefaultDisplay().getMetrics(phoneDisplay);
        this.screenWidth = phoneDisplay.widthPixels;//获得手机的宽带，已经分辨率
        int phoneHeight = phoneDisplay.heightPixels;
        // Keeps 136 dp (116 plus canvasMargin) for the rest of the screen; the remaining pixels
        // become photo_layout's height.
        availableHeight = phoneHeight - ImageUtils.dpToPx(this, 116 + canvasMargin);
        float scale = getResources().getDisplayMetrics().density;
        // 350 dp rounded to pixels: at density 3.0, 1050.5 is cast down to 1050.
        frameSize = (int) (scale * 350 + 0.5f);
        frameDimension = (int) (350 * scale + 0.5f);
        backBtn = (ImageView) findViewById(R.id.topc_effect_image);
        fireView = (PiPScaleView) findViewById(R.id.fire_view);
        container = (RelativeLayout) findViewById(R.id.make_layout);
        recyclerView = (RecyclerView) findViewById(R.id.pip_category_recycler_view);
        // backBtn and saveBtn only show images chosen by applyFrame; the click listeners are set
        // on nextBtn and toBackBtn.
        saveBtn = (ImageView) findViewById(R.id.topl_topl);
        nextBtn = (ImageView) findViewById(R.id.btn_next);
        toBackBtn = (ImageView) findViewById(R.id.back_btn);

        nextBtn.setOnClickListener(this);
        toBackBtn.setOnClickListener(this);

        // Must be read before loadImage, which hands it to applyFrame.
        imagePath = getIntent().getStringExtra("index");

        photo_layout =findViewById(R.id.photo_layout);
        // Fixes the photo area to the full screen width and the height computed above.
        photo_layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, availableHeight));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photofire_make);

        // Any exception while checking for or requesting the ad is swallowed, so the editor opens
        // without a banner.
        try {
            if(AdPlacement.hasSocialAppInstalled(this) && RemoteConfig.getInstance(this).canShare()){
                if(!TextUtils.isEmpty(AdPlacement.bannerKey)) {
                    nativeBannerAd = new NativeBannerAd(this, AdPlacement.bannerKey);

                    NativeAdListener nativeAdListener = new PhotoFireAdListener(this);
                    nativeBannerAd.loadAd(
                            nativeBannerAd.buildLoadAdConfig()
                                    .withAdListener(nativeAdListener)
                                    .build());
                }
            }
        } catch (Exception e) {
        }

        initViews();
        initRecycler();

        // Runs last because it fills the adapter's list and draws into fireView, both set up by
        // the two calls above.
        loadImage();
    }

    /**
     * Writes the bitmap as a PNG into a "picture" folder under external storage, overwriting a
     * file with the same name. It then adds a copy to MediaStore, asks the media scanner to index
     * the file, and records the path last. PNG ignores the quality value 90.
     */
    public void saveBitmap(Context context, Bitmap bm, String mBitmapName) {
        if (bm == null)return;
        File file = new File(Environment.getExternalStorageDirectory(),"picture");
        if (!file.exists()) {
            file.mkdirs();
        }
        File mFile = new File(file, mBitmapName);

        try {
            if(!mFile.exists()){
                mFile.createNewFile();
            }

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mFile));
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 90, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is registered or recorded, so savedPath stays null and the save reports an error.
            return;
        }
        try {
            // A MediaStore failure is only logged; the file and its recorded path are still kept.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),mFile.getAbsolutePath(),mBitmapName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mFile.getPath()+"")));

        savedPath = mFile.getPath();
    }

    /**
     * Stores the bitmap and redraws the fire view before checking the key, so an unknown key still
     * updates the picture but leaves the header images as they were. Keys "0" to "6" select bg5
     * and save5 through bg11 and save11; for example, "2" gives bg7 and save7.
     */
    public final void applyFrame(Bitmap bitmap, final String path) {
        sourceBitmap = bitmap;
        fireView.setSourceBitmap(sourceBitmap,selectedIndex);
        if (path.equals("0")) {
            backBtn.setImageResource(R.drawable.bg5);
            saveBtn.setImageResource(R.drawable.save5);
        } else if (path.equals("1")) {
            backBtn.setImageResource(R.drawable.bg6);
            saveBtn.setImageResource(R.drawable.save6);
        } else if (path.equals("2")) {
            backBtn.setImageResource(R.drawable.bg7);
            saveBtn.setImageResource(R.drawable.save7);
        } else if (path.equals("3")) {
            backBtn.setImageResource(R.drawable.bg8);
            saveBtn.setImageResource(R.drawable.save8);
        } else if (path.equals("4")) {
            backBtn.setImageResource(R.drawable.bg9);
            saveBtn.setImageResource(R.drawable.save9);
        } else if (path.equals("5")) {
            backBtn.setImageResource(R.drawable.bg10);
            saveBtn.setImageResource(R.drawable.save10);
        } else if (path.equals("6")) {
            backBtn.setImageResource(R.drawable.bg11);
            saveBtn.setImageResource(R.drawable.save11);
        } else {
            return;
        }
    }

    /**
     * Finishes on every back-key event, whether press or release, and still passes the event on to
     * the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent mKeyEvent) {
        if (mKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.dispatchKeyEvent(mKeyEvent);
    }

    /**
     * Builds container's drawing cache now, saves it 300 ms later through a Handler on the main
     * looper, and then frees it. Because the save runs before the task's 1315 ms message,
     * savedPath is settled by the time that message checks it.
     */
    public void saveLayout(final RelativeLayout layout, final Context context){
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 화면을 frame 버프에 둔다.
                final Bitmap bmp = layout.getDrawingCache();
                // Whole seconds: 1000123456 ms gives "pic1000123.png", so two saves within the
                // same second write to the same file.
                String fileName = "pic" + System.currentTimeMillis() / 1000 + ".png";
                saveBitmap(context,bmp,fileName);
                layout.destroyDrawingCache();
            }
        }, 300);
    }

    /**
     * Returns without changing the UI for a null, unloaded or invalidated ad. Otherwise it
     * inflates the banner into the fire container, replacing its contents, fills in the texts, and
     * registers the title, the icon and, when present, the call-to-action as clickable.
     */
    public void showNativeAd(NativeBannerAd ad){
        if (ad == null || !ad.isAdLoaded()) {
            return;
        }
        if (ad.isAdInvalidated()) {
            return;
        }
        // Detaches the ad from earlier views so it can be bound to the new layout.
        ad.unregisterView();

        adLayout = (NativeAdLayout) findViewById(R.id.fire_native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adLayout, false);
        adLayout.removeAllViews();
        adLayout.addView(adView);

        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = (MediaView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdIconView);
        if (ad.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        ad.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_next:
                // sourceBitmap is null when there was no data Uri or the processor returned null.
                if ( sourceBitmap == null) {
                    MessageDialog mDiy_Popup = new MessageDialog(this);

                    mDiy_Popup.showMessage(getString(R.string.popup_error_msg),getString(R.string.popup_ok_btn));
                } else {
                    // Captures photo_layout 20 px narrower and 300 px shorter than its size. That
                    // bitmap is only recycled after the save; the PNG comes from container's
                    // drawing cache.
                    SaveFrameTask saveFrameTask = new SaveFrameTask(ImageUtils.captureView(photo_layout, photo_layout.getWidth() - 20, photo_layout.getHeight() - 300));
                    saveFrameTask.execute();
                }
                break;
        }
    }


    /**
     * doInBackground does no work, so every step runs on the main thread in onPreExecute and
     * onPostExecute, tied together by the 300 ms and 1315 ms delays.
     */
    public class SaveFrameTask extends AsyncTask<String, Integer, String>{

        public Bitmap bitmap;

        public SaveFrameTask(Bitmap bitmap){
            MessageDialog mDiy_Popup = new MessageDialog(PhotoFireMakeActivity.this);
            this.bitmap = bitmap;
        }

        @Override
        public String doInBackground(String... params) {
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            saveLayout(container,PhotoFireMakeActivity.this);

            progressDialog.setMessage(getResources().getString(R.string.shotpng));
            progressDialog.setProgress(100);
            // The 1315 ms delay is longer than saveLayout's 300 ms wait, so the file is written
            // before the result is checked.
            handler.sendEmptyMessageDelayed(1315,1315);

            // saveLayout reads container, not this bitmap, so the bitmap can be recycled at once.
            bitmap.recycle();
            System.gc();
        }
        @Override
        public void onPreExecute() {
            String current = getString(R.string.save);
            // The dialog is indeterminate and the user can cancel it; cancelling does not stop the
            // pending save or the 1315 message.
            progressDialog = ProgressDialog.show(PhotoFireMakeActivity.this, null,
                    current, true, true);
            progressDialog.setMax(100);
            super.onPreExecute();
        }

        public Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    case 1315:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Drops any further pending 1315 message on this handler, so the share
                        // screen opens once.
                        handler.removeMessages(1315);
                        // No path means the picture was not written: the error shows and the editor stays.
                        if (savedPath == null) {
                            new MessageDialog(PhotoFireMakeActivity.this).showMessage(getString(R.string.error), getString(R.string.image_not_saved));
                            break;
                        }
                        Intent i = new Intent(PhotoFireMakeActivity.this, EndSharePictureActivity.class);
                        // Only the "imgurl" extra is sent from this screen.
                        i.putExtra("imgurl", savedPath);
                        startActivity(i);
                        finish();
                }

                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters and destroys the banner so the ad no longer holds this activity's views.
        super.onDestroy();
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
    }

}
