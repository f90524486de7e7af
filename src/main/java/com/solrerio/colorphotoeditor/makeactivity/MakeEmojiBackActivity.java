/*
 * Decodes the picture passed as the launching intent's data URI, runs a reduced copy through the
 * shared BitmapProcessor effect, scales the result back to the decoded size and uses it to cut a
 * hole out of a background drawable, shown in its own image view next to the original photo. A
 * horizontal strip lists the background drawables, and applyMask takes a drawable id to redraw the
 * cut-out. Saving is split across timers on the main thread: onPostExecute schedules a
 * drawing-cache snapshot 300 ms later, saveBitmap writes it and sets savedPath, and the task's
 * handler reads savedPath 1315 ms later to open the share screen or show an error. A native banner
 * is requested only when an ad placement is available, and onDestroy releases it.
 */
package com.solrerio.colorphotoeditor.makeactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import app.ui.adapter.ThumbnailAdapter;
import app.ui.listener.AdLoadListener;
import app.ui.listener.ItemClickListener;

import com.dailystudio.app.utils.BitmapUtils;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MakeEmojiBackActivity extends AppCompatActivity implements View.OnClickListener{
    public ImageView backbtn;
    public ImageView photoimg;
    public Uri fileUri;
    public RecyclerView mImgView;
    public ThumbnailAdapter mThumbnailAdapter;
    public String savedPath;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    public ImageView savebtn;
    /**
     * Size of the reduced copy given to the effect: the decoded size scaled so that its longer
     * side equals the value returned by getEffectId.
     */
    public int inWidth,inHeight;
    public Bitmap sourceBitmap;
    public RelativeLayout poRelativeLayout;
    public ProgressDialog progressDialog;

    /**
     * The same array is handed to the thumbnail adapter, and entry 0 is the background applied
     * when the screen opens, so reordering it changes the starting look.
     */
    public int[] backgroundIds = new int[]
            {R.drawable.self_other_images0, R.drawable.self_other_images2, R.drawable.self_other_images3,
                    R.drawable.self_other_images4, R.drawable.self_other_images5, R.drawable.self_other_images6,
                    R.drawable.self_other_images7, R.drawable.self_other_images8,R.drawable.self_other_images9,
                    R.drawable.self_other_images1};

    public ImageView mLiulayoutImageview;

    /**
     * Decoded picture width and height; the processed bitmap is scaled back to this size and
     * applyMask draws onto a canvas of this size, so both line up at (0,0).
     */
    public int iw;
    public int ih;
    /**
     * Stays null when the effect returns null, and applyMask then draws nothing.
     */
    public Bitmap processedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_emoji_back);
        // Any exception while checking or loading the ad is swallowed, so the editor still opens
        // without a banner.
        try {
            if (AdPlacement.hasSocialAppInstalled(this) && RemoteConfig.getInstance(this).canShare()) {
                final String mPlacementId = AdPlacement.bannerKey;
                if (!TextUtils.isEmpty(mPlacementId)) {
                    nativeBannerAd = new NativeBannerAd(MakeEmojiBackActivity.this, mPlacementId);
                    AdLoadListener adListener = new AdLoadListener(MakeEmojiBackActivity.this);
                    nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(adListener).build());
                }
            }
        } catch (Exception e) {

        }
        backbtn = findViewById(R.id.back_btn);
        savebtn = findViewById(R.id.saveBtn);
        photoimg = findViewById(R.id.photoimg);
        mLiulayoutImageview = findViewById(R.id.liulayoutImageview);
        mImgView = findViewById(R.id.liulistview);
        poRelativeLayout = findViewById(R.id.poRelative);
        // The picture to edit arrives as the intent's data URI; processBackground resolves it to a
        // file path.
        fileUri = getIntent().getData();

        backbtn.setOnClickListener(this);
        savebtn.setOnClickListener(this);

        // Built as vertical and then switched to horizontal, so the thumbnail strip scrolls
        // sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImgView.setLayoutManager(layoutManager);
        mThumbnailAdapter = new ThumbnailAdapter(this, backgroundIds);
        mImgView.setAdapter(mThumbnailAdapter);
        mThumbnailAdapter.listener = new ItemClickListener(MakeEmojiBackActivity.this);

        // Must run after the views are bound, because it fills photoimg and, through applyMask,
        // mLiulayoutImageview.
        processBackground();
    }
    private void processBackground(){
        BitmapProcessor  mBitmapProcessor = AppSettings.getInstance();
        String path = ImageUtils.getPath(this, fileUri);
        sourceBitmap = ImageUtils.decodeBitmap(path,
                720,1080);
        photoimg.setImageBitmap(sourceBitmap);
        iw = sourceBitmap.getWidth();
        ih = sourceBitmap.getHeight();
        // Worked example: a 720x960 decode with getEffectId returning 513 gives scale 513/960 =
        // 0.534375, so inWidth = round(384.75) = 385 and inHeight = round(513.0) = 513.
        float scale = (float) mBitmapProcessor.getEffectId() /
                Math.max(iw,ih);
        inWidth = Math.round(iw * scale);
        inHeight = Math.round(ih * scale);
        Bitmap appliedBitmap = ImageUtils.scaleBitmap(sourceBitmap,
                inWidth, inHeight);
        processedBitmap = mBitmapProcessor.applyEffect(appliedBitmap);
        if(processedBitmap != null){
            // The effect output may be larger than its input, so the input-sized area is cut from
            // its centre; a 513x513 output with inWidth 385 gives offsetX (513-385)/2 = 64 and
            // offsetY 0, with integer division rounding down.
            int offsetX = (processedBitmap.getWidth() - inWidth) / 2;
            int offsetY = (processedBitmap.getHeight() - inHeight) / 2;
            processedBitmap = BitmapUtils.createClippedBitmap(processedBitmap, offsetX,
                    offsetY, inWidth, inHeight);
            // Scaling back to the decoded size makes the effect result cover the same pixels as
            // the background stretched to iw by ih.
            processedBitmap = BitmapUtils.scaleBitmap(processedBitmap, iw, ih);
        }
        applyMask(backgroundIds[0]);
    }
    public final void applyMask(int maskId){
        if(processedBitmap != null){
            // The background is decoded at its resource size and then stretched into dRect, so its
            // aspect ratio follows the photo rather than the drawable.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),maskId);
            RectF dRect = new RectF(0,0,iw,ih);

            Bitmap output = Bitmap.createBitmap(iw,ih, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The transfer mode is used only for the second draw; the background is drawn first
            // with a null paint and keeps its own pixels.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(bitmap,null, dRect, null);
            // 在背景图中挖去处理后图像所在的区域
            canvas.drawBitmap(processedBitmap, 0,0, paint);
            paint.setXfermode(null);
            mLiulayoutImageview.setImageBitmap(output);
        }
    }

    /**
     * Returns without touching savedPath when given no bitmap, so the later handler check reports
     * an error.
     */
    public void saveBitmap(Context context, Bitmap bitmap, String filename){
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
            // 保存为png类型的图片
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
     * Runs on the main thread, so the posted runnable also runs on the main looper, ahead of the
     * task handler's 1315 ms message.
     */
    public void saveLayoutAsImage(final RelativeLayout layout, final Context context) {
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        // 稍作延迟，等绘制缓存生成后再保存
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = layout.getDrawingCache();
                // The name uses seconds since the epoch, so a clock reading of 1234567 s gives
                // pic1234567.png, and two saves within the same second use the same file.
                saveBitmap(context, bitmap, "pic"
                        + System.currentTimeMillis() / 1000
                        + ".png");
                layout.destroyDrawingCache();
            }
        }, 300);
    }

    /**
     * Does nothing for a null, unloaded or invalidated ad; otherwise it replaces the container's
     * contents with a freshly inflated ad unit.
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
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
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
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                // Called right after finish so the closing screen slides out to the right.
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                break;
            case R.id.saveBtn:
                // The captured bitmap is held by the task and recycled in onPostExecute; the file
                // that is written comes from the layout's drawing cache.
                new MakeEmojiBackActivity.SaveTask(ImageUtils.captureView(poRelativeLayout,
                        poRelativeLayout.getWidth()-20, poRelativeLayout.getHeight()-300)).execute();
                break;
        }
    }
    /**
     * doInBackground returns at once, so onPostExecute runs on the main thread almost immediately
     * after onPreExecute.
     */
    public class SaveTask extends AsyncTask{
        public Bitmap bitmap;
        public SaveTask(Bitmap bitmap){
            new MessageDialog(MakeEmojiBackActivity.this);
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            String temp = getString(R.string.loading_message);
            // The dialog is indeterminate and can be cancelled, and it is kept in the activity
            // field so the handler can dismiss it.
            progressDialog = ProgressDialog.show(MakeEmojiBackActivity.this, null, temp, true, true);
            progressDialog.setMax(100);
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // This only schedules the snapshot; the file is written 300 ms later, before the
            // handler message that reads savedPath.
            saveLayoutAsImage(poRelativeLayout, MakeEmojiBackActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dialog_message_done));
            progressDialog.setProgress(100);
            // The message code and the delay are both 1315; the delay is longer than the 300 ms
            // save delay, so the save runs first.
            handler.sendEmptyMessageDelayed(1315, 1315);
            this.bitmap.recycle();
            System.gc();
        }
        /**
         * Created when the task is constructed in onClick on the main thread, so its messages run
         * on the main looper.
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
                            new MessageDialog(MakeEmojiBackActivity.this).showMessage(getString(R.string.error), getString(R.string.image_not_saved));
                            break;
                        }
                        // The share screen receives the saved file path under imgurl and a flag
                        // extra, and this editor closes.
                        Intent intent = new Intent(MakeEmojiBackActivity.this,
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
}
