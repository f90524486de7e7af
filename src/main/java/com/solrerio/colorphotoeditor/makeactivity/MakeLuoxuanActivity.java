/*
 * Decodes the picture passed as the launching intent's data URI, runs a reduced copy through the
 * shared BitmapProcessor effect, scales it back and combines it with the decoded picture through
 * ImageUtils.applyMask, showing the result in an image view. Two LianggLuoView layers start on the
 * first entries of two drawable arrays, a horizontal strip lists a third array through
 * OverlayAdapter, and touches that reach the activity are passed to both layers. Saving runs on
 * main-thread timers: onPostExecute schedules a drawing-cache snapshot of the root layout 300 ms
 * later, saveBitmap writes it as PNG and sets savedPath, and the task's handler checks savedPath
 * 1315 ms later to open the share screen or show an error. A native banner is requested only when
 * an ad placement is available and is released in onDestroy.
 */
package com.solrerio.colorphotoeditor.makeactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageUtils;
import app.ads.AdPlacement;
import app.ads.AppSettings;
import app.ads.RemoteConfig;
import app.gallery.BitmapProcessor;
import app.gallery.MessageDialog;
import app.ui.adapter.OverlayAdapter;
import app.ui.listener.AdLoadCallback;
import app.ui.listener.ThumbnailSelectListener;

import com.dailystudio.app.utils.BitmapUtils;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.zidingyiview.LianggLuoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MakeLuoxuanActivity extends AppCompatActivity implements View.OnClickListener{
    public ImageView backbtn;
    public ImageView savebtn;

    public RecyclerView mImgView;
    public OverlayAdapter mStrikeBoldThumbnailAdapter;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    public RelativeLayout relativeLayout_root;
    /**
     * Images for the first layered view; entry 0 is shown when the screen opens.
     */
    public int[] overlayIds = new int[] {
            R.drawable.imgs_30, R.drawable.imgs_32, R.drawable.imgs_34,
            R.drawable.imgs_36, R.drawable.imgs_38, R.drawable.imgs_40,
            R.drawable.imgs_42, R.drawable.imgs_44, R.drawable.imgs_46, R.drawable.imgs_26, R.drawable.imgs_28};
    /**
     * Images for the second layered view, the same length as overlayIds; entry 0 is shown at
     * start.
     */
    public int[] thumbnailIds = new int[] {
            R.drawable.i_mgs_30, R.drawable.i_mgs_32, R.drawable.i_mgs_34,
            R.drawable.i_mgs_36, R.drawable.i_mgs_38, R.drawable.i_mgs_40,
            R.drawable.i_mgs_42, R.drawable.i_mgs_44, R.drawable.i_mgs_46, R.drawable.i_mgs_26, R.drawable.i_mgs_28};
    /**
     * Drawables listed in the horizontal strip, eleven entries like the two arrays above.
     */
    public int[] stickerIds = new int[] {
            R.drawable.cm_0, R.drawable.cm_3, R.drawable.cm_4,
            R.drawable.cm_5, R.drawable.cm_6,
            R.drawable.cm_7, R.drawable.cm_8, R.drawable.cm_9, R.drawable.cm_10, R.drawable.cm_1, R.drawable.cm_2};
    public LianggLuoView lianggLuoView_one;
    public LianggLuoView lianggLuoView_two;
    public ImageView resultImage;
    public ProgressDialog progressDialog;
    public String savedPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_luoxuan);
        // Any exception while checking or loading the ad is swallowed, so the editor still opens
        // without a banner.
        try {
            if (AdPlacement.hasSocialAppInstalled(this) && RemoteConfig.getInstance(this).canShare()) {
                final String mPlacementId = AdPlacement.bannerKey;
                if (!TextUtils.isEmpty(mPlacementId)) {
                    nativeBannerAd = new NativeBannerAd(MakeLuoxuanActivity.this, mPlacementId);
                    AdLoadCallback adListener = new AdLoadCallback(MakeLuoxuanActivity.this);
                    nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(adListener).build());
                }
            }
        } catch (Exception e) {

        }
        ImageView base_img = findViewById(R.id.base_img);
        lianggLuoView_one = findViewById(R.id.luoxuanImage1);
        resultImage = findViewById(R.id.luoxuanImage1_diff);
        lianggLuoView_two = findViewById(R.id.luoxuanImage2);

        backbtn = findViewById(R.id.back_btn_luo);
        savebtn = findViewById(R.id.saveBtn_luo);
        mImgView = findViewById(R.id.liulistview_luo);
        relativeLayout_root = findViewById(R.id.liulayout_relative);
        backbtn.setOnClickListener(this);
        savebtn.setOnClickListener(this);
        // Set before the intent is checked, so the layers show their first images even when no
        // picture was passed.
        lianggLuoView_one.setImageResource(overlayIds[0]);
        lianggLuoView_two.setImageResource(thumbnailIds[0]);
        // Built as vertical and then switched to horizontal, so the strip scrolls sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImgView.setLayoutManager(layoutManager);
        mStrikeBoldThumbnailAdapter = new OverlayAdapter(MakeLuoxuanActivity.this, stickerIds);
        mImgView.setAdapter(mStrikeBoldThumbnailAdapter);
        mStrikeBoldThumbnailAdapter.listener = new ThumbnailSelectListener(MakeLuoxuanActivity.this);
        Intent intent = getIntent();
        Uri file_path = intent.getData();
        // Without a data URI the screen keeps its strip and layers but never gets an effect image.
        if (file_path == null) {
            return;
        }
        getResources();
        BitmapProcessor  mBitmapProcessor = AppSettings.getInstance();

        int inputWidth, inputHeight;
        String currentInputPath = ImageUtils.getPath(this, file_path);
        ImageUtils.checkImagePath(currentInputPath);
        Bitmap bitmap = ImageUtils.decodeBitmap(
                currentInputPath, 720,1080);
        inputWidth = bitmap.getWidth();
        inputHeight = bitmap.getHeight();
        // Worked example: a 720x960 decode with getEffectId returning 513 gives scale 513/960 =
        // 0.534375, so smallWidth = round(384.75) = 385 and smallHeight = 513.
        float scale = (float) mBitmapProcessor.getEffectId() /
                Math.max(bitmap.getWidth(),bitmap.getHeight());
        int smallWidth = Math.round(inputWidth * scale);
        int smallHeight = Math.round(inputHeight * scale);
        Bitmap appliedBitmap = ImageUtils.scaleBitmap(bitmap,
                smallWidth, smallHeight);
        Bitmap processedBitmap = mBitmapProcessor.applyEffect(appliedBitmap);
        // When the effect returns null, resultImage is left empty.
        if(processedBitmap != null){

            // Cuts the reduced-size area from the centre of a possibly larger effect output; a
            // 513x513 output with smallWidth 385 gives offsetX 64 and offsetY 0, rounding down.
            int offsetX = (processedBitmap.getWidth() - smallWidth) / 2;
            int offsetY = (processedBitmap.getHeight() - smallHeight) / 2;

            processedBitmap = BitmapUtils.createClippedBitmap(processedBitmap, offsetX,
                    offsetY, smallWidth, smallHeight);
            // Back at the decoded size, the effect result lines up with the decoded bitmap for
            // applyMask.
            processedBitmap = BitmapUtils.scaleBitmap(processedBitmap, inputWidth,
                    inputHeight);

            Bitmap tempFirstBitmap = ImageUtils.applyMask(bitmap, processedBitmap);
            resultImage.setImageBitmap(tempFirstBitmap);

        }

    }


    /**
     * Returns without touching savedPath when given no bitmap, so the later handler check reports
     * an error.
     */
    public void saveBitmap(Context context, Bitmap bitmap,String filename){
        if (bitmap == null) {
            return;
        }
        String root = Environment.getExternalStorageDirectory().toString();
        // Files go into an arteffectphoto folder at the external storage root, created on first
        // use.
        File myDir = new File(root, "arteffectphoto");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, filename);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream stream =
                    new BufferedOutputStream(new FileOutputStream(file));
            try {
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is registered or recorded, so savedPath stays null and the save reports an error.
            return;
        }
        // A failure to add the image to the media store is only logged; the file on disk still
        // counts as saved.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+file.getPath()));
        context.sendBroadcast(intent);
        // Set last, so it holds a path only after the PNG was written without an IOException.
        savedPath = file.getPath();
    }

    /**
     * Runs on the main thread; the cache is built first and then read 300 ms later by the posted
     * runnable, ahead of the task handler's 1315 ms message.
     */
    public void saveLayoutAsImage(final RelativeLayout layout, final Context context) {
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = layout.getDrawingCache();
                // The name uses seconds since the epoch, so two saves within the same second write
                // to the same file.
                saveBitmap(context, bitmap, "pic"
                        + System.currentTimeMillis() / 1000
                        + ".png");
                layout.destroyDrawingCache();
            }
        }, 300);
    }
    /**
     * Does nothing for a null, unloaded or invalidated ad; otherwise it clears the container and
     * binds the ad to a newly inflated unit.
     */
    public void bindAdView(NativeBannerAd ad) {
        if(ad==null||!ad.isAdLoaded()){
            return;
        }
        if(ad!=null&&ad.isAdInvalidated()){
            return;
        }
        // Drops any earlier view binding before the ad is registered again with the new views.
        ad.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container_luo);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_small, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        // Only the title, the icon and, when present, the call-to-action button respond to clicks
        // on the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdIcon);
        if (ad.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }
        ad.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_luo:
                finish();
                // Called right after finish so the closing screen slides out to the right.
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                break;
            case R.id.saveBtn_luo:
                // The captured bitmap is recycled in onPostExecute; the written file comes from
                // the root layout's drawing cache.
                new SaveTask(ImageUtils.captureView(relativeLayout_root,
                        relativeLayout_root.getWidth()-20, relativeLayout_root.getHeight()-300)).execute();
                break;

        }
    }
    /**
     * doInBackground returns at once, so onPostExecute follows immediately on the main thread.
     */
    public class SaveTask extends AsyncTask {
        public Bitmap bitmap;

        public SaveTask(Bitmap bitmap){
            new MessageDialog(MakeLuoxuanActivity.this);
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            String temp = getString(R.string.loading_message);
            // The dialog is indeterminate and can be cancelled, and it is stored in the activity
            // field so the handler can dismiss it.
            progressDialog = ProgressDialog.show(MakeLuoxuanActivity.this, null, temp, true, true);
            progressDialog.setMax(100);
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // Only schedules the snapshot; the PNG is written 300 ms later, before the handler
            // reads savedPath.
            saveLayoutAsImage(relativeLayout_root, MakeLuoxuanActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dialog_message_done));
            progressDialog.setProgress(100);
            // The message code and the delay are both 1315, so the check runs about a second after
            // the 300 ms save.
            handler.sendEmptyMessageDelayed(1315, 1315);
            this.bitmap.recycle();
            System.gc();
        }

        /**
         * Created during construction in onClick on the main thread, so messages are handled on
         * the main looper alongside the save runnable.
         */
        public Handler handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1315:
                        if (progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        // Clears any other pending 1315 messages so that one save opens the share
                        // screen only once.
                        handler.removeMessages(1315);
                        // No path means the picture was not written: the error shows and the editor stays.
                        if (savedPath == null) {
                            new MessageDialog(MakeLuoxuanActivity.this).showMessage(getString(R.string.error), getString(R.string.image_not_saved));
                            break;
                        }
                        // The share screen gets the saved file path under imgurl and a flag extra,
                        // and this editor closes.
                        Intent intent = new Intent(MakeLuoxuanActivity.this,
                                EndSharePictureActivity.class);
                        intent.putExtra("imgurl", savedPath);
                        intent.putExtra("flag","beishi");

                        startActivity(intent);
                        finish();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner exists only if the ad request was started in onCreate.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lianggLuoView_two.onTouchEvent(event);
        lianggLuoView_one.onTouchEvent(event);
        return true;
    }
}
