/*
 * Shows a photo, passed in as the launching intent's data URI, after masking it, lets the user
 * pick one of seven styles from a horizontal list, and saves the on-screen result before opening a
 * share screen. onCreate runs initViews, setupRecyclerView and loadEffectsAndImage in that order,
 * because each step uses views or lists made by the one before. Saving chains three timed steps on
 * the main thread: SaveImageTask shows a progress dialog, captureAndSave writes the drawing cache
 * after 300 ms, and a message at 1315 ms reads savedImagePath to choose between an error and the
 * share screen. A native banner ad is requested in onCreate and filled in by showNativeAd.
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
import app.ads.AdPlacement;
import app.ads.AppSettings;
import app.ads.RemoteConfig;
import app.gallery.BitmapProcessor;
import app.gallery.MessageDialog;
import app.pages2.PageTag;
import app.ui.adapter.StyleAdapter;
import app.ui.listener.PhotoHappAdListener;

import com.dailystudio.app.utils.BitmapUtils;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.zidingyiview.HappScaleView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoHappMakeActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView styleIcon,styleLabel;
    public RecyclerView recyclerView;
    public StyleAdapter happAdapter;
    public ArrayList<PageTag> happItems;
    public ArrayList<PageTag> happItemsAll;

    public FrameLayout previewFrame;

    /**
     * Set by initViews: the width is the full screen width, and the height is the screen height
     * minus the 116dp offset plus extraPaddingDp.
     */
    public int canvasWidth, canvasHeight;
    public Bitmap currentBitmap;
    public int currentStyle = 0;



    public ImageView backButton;
    public ImageView saveButton;

    public HappScaleView scaleView;
    public RelativeLayout drawingContainer;

    /**
     * Both are 350dp rounded to pixels; at density 3.0 that is 350 * 3 + 0.5 = 1050.5, truncated
     * to 1050.
     */
    public static int frameWidthPx;
    public static int frameHeightPx;

    public NativeAdLayout adContainer;
    public LinearLayout adLayout;
    public NativeBannerAd bannerAd;

    public float extraPaddingDp = 20f;

    /**
     * Set only once a PNG has been written, and read by the save handler to decide between the
     * share screen and an error.
     */
    public String savedImagePath;
    public ProgressDialog progressDialog;
    /**
     * Comes from the "index" intent extra and is matched against the strings "0" to "6" in
     * setSelectedStyle.
     */
    public String selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_happ_make);

        // The ad is requested only when both checks pass and the placement id is non-empty; any
        // exception is dropped so that ad trouble cannot stop the editor from being set up.
        try {
            if (AdPlacement.hasSocialAppInstalled(this) && RemoteConfig.getInstance(this).canShare()) {
                String placementId = AdPlacement.bannerKey;
                if (!TextUtils.isEmpty(placementId)) {
                    bannerAd = new NativeBannerAd(this, placementId);
                    PhotoHappAdListener listener = new PhotoHappAdListener(this);
                    bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(listener).build());
                }
            }
        }catch (Exception e){}

        // Order matters: setupRecyclerView needs recyclerView from initViews, and
        // loadEffectsAndImage fills the lists and adapter that setupRecyclerView creates.
        initViews();
        setupRecyclerView();
        loadEffectsAndImage();
    }

    public void initViews()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidthPx = displayMetrics.widthPixels;
        int screenHeightPx = displayMetrics.heightPixels;

        // With the default padding the offset is 136dp; if dpToPx gives 272px on a 1920px-tall
        // screen, canvasHeight becomes 1648.
        float totalOffsetDp  = extraPaddingDp + 116f;
        int totalOffsetPx  = ImageUtils.dpToPx(this, totalOffsetDp);

        // Canvas width & height
        canvasWidth  = screenWidthPx;
        canvasHeight = screenHeightPx - totalOffsetPx;

        // Frame width & height
        frameHeightPx = (int) (getResources().getDisplayMetrics().density * 350 + 0.5f); // convert dp to px
        frameWidthPx  = (int) (350 * getResources().getDisplayMetrics().density + 0.5f);
        styleIcon = findViewById(R.id.styleIcon);
        styleLabel = findViewById(R.id.styleLabel);
        scaleView=findViewById(R.id.scaleView);
        drawingContainer=findViewById(R.id.drawingContainer);
        recyclerView = findViewById(R.id.happRecyclerView);
        backButton = findViewById(R.id.backButton);
        saveButton = findViewById(R.id.saveButton);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        selectedIndex = getIntent().getStringExtra("index");
        previewFrame = findViewById(R.id.previewFrame);
        // LinearLayout params are used, so the frame's parent is expected to be a LinearLayout.
        previewFrame.setLayoutParams(new LinearLayout.LayoutParams(canvasWidth, canvasHeight ));
    }

    public void setupRecyclerView() {

        happItems=new ArrayList<>();
        happItemsAll=new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(PhotoHappMakeActivity.this, LinearLayoutManager.VERTICAL, false);
        // This overrides the VERTICAL passed to the constructor, so the list scrolls horizontally.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        happAdapter = new StyleAdapter(this,happItems);
        // A tap restyles the bitmap already on screen, passing the position as a string such as
        // "3". If no image was loaded, currentBitmap is null and is passed on as it is.
        happAdapter.listener = new StyleAdapter.OnStyleClickListener() {
            @Override
            public void onItemClick(int position) {
                setSelectedStyle(currentBitmap, ""+position);
            }
        };
        recyclerView.setAdapter(happAdapter);

    }
    public void loadEffectsAndImage() {


        // Seven entries, 0 to 6, matching the seven cases in setSelectedStyle; getIdentifier
        // returns 0 for any drawable name that does not exist.
        for (int i = 0; i < 7; i++) {
            int iconId = getResources().getIdentifier("swhapp" + i, "drawable", getPackageName());
            int bgId = getResources().getIdentifier("swhappbg" + i, "drawable", getPackageName());
            int labelId = getResources().getIdentifier("happ" + i, "drawable", getPackageName());
            happItems.add(new PageTag(labelId,bgId,iconId));
            happItemsAll.add(new PageTag(labelId,bgId,iconId));
        }
        happAdapter.notifyDataSetChanged();

        Uri uri = getIntent().getData();
        // With no data URI the style list is still filled, but no image is set, so a later save
        // shows the "not created" error.
        if(uri==null)
        {
            return;
        }

        Uri selectedPhotoUri = getIntent().getData();
        if (selectedPhotoUri != null) {
            Resources lResources =  getResources();
            boolean lResize = true;
            BitmapProcessor lScalingUtility = AppSettings.getInstance();
            String lSelectedImagePath = ImageUtils.getPath(PhotoHappMakeActivity.this, selectedPhotoUri);
            ImageUtils.checkImagePath(lSelectedImagePath);
            // The photo is decoded within 720 by 1080 bounds before any effect is applied.
            Bitmap lSourceBitmap = ImageUtils.decodeBitmap(lSelectedImagePath, 720, 1080);
            int lSrcWidth = lSourceBitmap.getWidth();
            int lSrcHeight = lSourceBitmap.getHeight();
            // The -1 default would apply only without resizing; lResize is always true here, so
            // real sizes are always computed.
            int lScaleDimention = -1;
            int scaledWidth = lScaleDimention;
            int scaledHeight = lScaleDimention;

            if (lResize) {
                lScaleDimention = lScalingUtility.getEffectId();
                // The longest side is scaled to the processor's dimension; for 500 with a 720x1080
                // source the factor is 500/1080, giving 333x500.
                float lDimention = (float) lScaleDimention / (float) Math.max(lSourceBitmap.getWidth(), lSourceBitmap.getHeight());
                scaledWidth = Math.round((float) lSrcWidth * lDimention);
                scaledHeight = Math.round((float) lSrcHeight * lDimention);
            }

            // scaling image
            Bitmap lScaledBitmap;
            lScaledBitmap = ImageUtils.scaleBitmap(lSourceBitmap,
                    scaledWidth,
                    scaledHeight);
            Bitmap lMask = lScalingUtility.applyEffect(lScaledBitmap);

            // If the processor returns null, nothing is shown and currentBitmap stays null.
            if (lMask != null) {

                // removing extra edges
                Bitmap lScaledMultipliedMaskCroped;
                // The mask can be larger than the scaled image, so the scaled image's area is
                // cropped from its centre; a 513x513 mask around 333x500 gives x = 90, y = 6.
                int x = (lMask.getWidth() - scaledWidth) / 2;
                int y = (lMask.getHeight() - scaledHeight) / 2;
                lScaledMultipliedMaskCroped = BitmapUtils.createClippedBitmap(lMask, x, y, scaledWidth, scaledHeight);


                // scaling mask to original image size
                Bitmap lScaledMask;
                // The mask is brought back to the source size so that applyMask combines two
                // bitmaps of the same dimensions.
                lScaledMask = BitmapUtils.scaleBitmap(lScaledMultipliedMaskCroped, lSrcWidth, lSrcHeight);

                Bitmap finalMasked=ImageUtils.applyMask(lSourceBitmap,lScaledMask);
                setSelectedStyle(finalMasked, selectedIndex);

            }
        }
    }

    /**
     * The bitmap is stored and shown before the index is checked, so even an unknown index updates
     * the image; currentStyle is never reassigned in this class, so the scale view always gets 0.
     */
    public final void setSelectedStyle(Bitmap effectBitmap, String selectedIndex) {


        currentBitmap=effectBitmap;
        scaleView.setSource(currentBitmap, currentStyle);
        if(selectedIndex.equals("0")) {

            styleIcon.setImageResource(R.drawable.s0);
            styleLabel.setImageResource(R.drawable.a0);
        }else if(selectedIndex.equals("1")) {

            styleIcon.setImageResource(R.drawable.s1);

            styleLabel.setImageResource(R.drawable.a1);

        }else if(selectedIndex.equals("2")) {

            styleIcon.setImageResource(R.drawable.s2);

            styleLabel.setImageResource(R.drawable.a2);

        }else if(selectedIndex.equals("3")) {

            styleIcon.setImageResource(R.drawable.s3);

            styleLabel.setImageResource(R.drawable.a3);

        }else if(selectedIndex.equals("4")) {

            styleIcon.setImageResource(R.drawable.s4);

            styleLabel.setImageResource(R.drawable.a4);

        }else if(selectedIndex.equals("5")) {

            styleIcon.setImageResource(R.drawable.s5);

            styleLabel.setImageResource(R.drawable.a5);

        }else if(selectedIndex.equals("6")) {

            styleIcon.setImageResource(R.drawable.s6);

            styleLabel.setImageResource(R.drawable.a6);
        }else {
            return;
        }


    }

    /**
     * Writes into a "picture" folder on external storage and then registers the file with the
     * media store and the media scanner. Names are built from seconds, so two saves within the
     * same second share a name and the second overwrites the first.
     */
    public void saveBitmapToGallery(Context context, Bitmap bitmap, String imageName)
    {
        if(bitmap==null) return;

        File dir = new File(Environment.getExternalStorageDirectory(), "picture");
        if(!dir.exists())
        {
            // The result of mkdirs is not checked. If the folder cannot be created, the write
            // below fails with an IOException and nothing is recorded.
            dir.mkdirs();
        }
        String fileName = imageName;
        File file = new File(dir, fileName);
        try{
            if(!file.exists())
            {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // PNG is lossless, so the quality value 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
                bos.flush();
            } finally {
                bos.close();
            }

        }catch(IOException e)
        {
            e.printStackTrace();
            // Nothing is registered or recorded, so savedImagePath stays null and the save reports an error.
            return;
        }

        // A media store failure is only printed; the file exists by now, so the path is still
        // recorded below.
        try{
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        }catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));

        // Only a written file is recorded.
        savedImagePath = file.getPath();

    }
    /**
     * The cache is enabled and built at once, but read only after a 300 ms delay on a Handler tied
     * to the calling thread. That is the main thread when this is called from onPostExecute.
     */
    public void captureAndSave(final RelativeLayout drawingContainer, final Context context){

        drawingContainer.setDrawingCacheEnabled(true);
        drawingContainer.buildDrawingCache();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap = drawingContainer.getDrawingCache();
                String imageName = "pic"+System.currentTimeMillis()/1000+".png";
                saveBitmapToGallery(context,bitmap,imageName);

                // destroy the cache
                drawingContainer.destroyDrawingCache();
            }
        }, 300);
    }
    /**
     * doInBackground does no work; everything happens in onPreExecute and onPostExecute on the
     * main thread. The bitmap passed in is recycled at the end and is not the image that gets
     * saved.
     */
    public class SaveImageTask extends AsyncTask<String,Object,String> {

        public Bitmap bitmap;

        public SaveImageTask(Bitmap bitmap)
        {

            new MessageDialog(PhotoHappMakeActivity.this);

            this.bitmap = bitmap;

        }

        @Override
        public String doInBackground(String... param)
        {

            return  null;
        }
        @Override
        public void onPostExecute(String results)
        {
            // The capture is posted for 300 ms and the result check below for 1315 ms, both on the
            // main looper, so the file is written, or has failed, before savedImagePath is read.
            captureAndSave(drawingContainer,PhotoHappMakeActivity.this);

            progressDialog.setMessage(getResources().getString(R.string.image_saved));

            progressDialog.setProgress(100);

            messageHandler.sendEmptyMessageDelayed(1315,1315);

            bitmap.recycle();

            System.gc();
        }
        @Override
        public void onPreExecute()
        {

            String lMessage=getString(R.string.please_wait);
            // Indeterminate and cancelable; it stays up until the 1315 message dismisses it.
            progressDialog = ProgressDialog.show(PhotoHappMakeActivity.this, null, lMessage, true, true);
            progressDialog.setMax(100);

            super.onPreExecute();
        }
        /**
         * Created together with the task, on the thread that constructs it, so its messages run
         * there.
         */
        public Handler messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 1315) {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Clears any other pending 1315 messages so the result is handled once.
                    messageHandler.removeMessages(1315);
                    // No path means the picture was not written: the error shows and the editor stays.
                    if (savedImagePath == null) {
                        new MessageDialog(PhotoHappMakeActivity.this).showMessage(getString(R.string.error), getString(R.string.image_not_saved));
                        return false;
                    }

                    // The path travels as the "imgurl" extra, and finish keeps the back key from
                    // returning to this editor.
                    Intent lIntent = new Intent(PhotoHappMakeActivity.this, EndSharePictureActivity.class);
                    lIntent.putExtra("imgurl", savedImagePath);
                    startActivity(lIntent);
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event finishes the activity, and the event is still passed on to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.backButton:
                finish();
                break;
            case  R.id.saveButton:
                // Nothing has been shown yet, so there is nothing to save.
                if (currentBitmap == null) {
                    new MessageDialog(PhotoHappMakeActivity.this).showMessage(getString(R.string.error), getString(R.string.image_not_created));
                    return;
                }
                // The preview is captured 20px narrower and 300px shorter; a 1080x1648 frame gives
                // 1060x1348. This capture is only recycled later, while the saved image comes from
                // drawingContainer.
                new SaveImageTask(ImageUtils.captureView(previewFrame,previewFrame.getWidth()-20,previewFrame.getHeight()-300)).execute();
                break;
            default:
                break;

        }
    }
    /**
     * Returns quietly when the ad is null, not loaded, or invalidated.
     */
    public void showNativeAd(NativeBannerAd bannerAd)
    {
        if(bannerAd==null|| !bannerAd.isAdLoaded()){
            return;
        }
        if (bannerAd.isAdInvalidated()) {
            return;
        }


        // The ad is unbound from any earlier views before it is bound to the new layout, so
        // repeated calls do not leave it tied to old views.
        bannerAd.unregisterView();
        adContainer=findViewById(R.id.native_ad_container);
        // Inflate Ad into Container
        LayoutInflater inflater = LayoutInflater.from(PhotoHappMakeActivity.this);
        adLayout = (LinearLayout)inflater.inflate(R.layout.view_native_ad_layout_cancle, adContainer, false);
        // The container is emptied first so that only one ad layout is ever inside it.
        adContainer.removeAllViews();
        adContainer.addView(adLayout);

        // Setup Ad Options Layout
        RelativeLayout adChoicesLayout =  adLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptions = new AdOptionsView(PhotoHappMakeActivity.this, bannerAd, adContainer);
        adChoicesLayout.removeAllViews();
        adChoicesLayout.addView(adOptions, 0);

        // Setup Ad UI Elements
        TextView nativeAdTitle =  adLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdBody =  adLayout.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        MediaView nativeAdIcon =  adLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction =  adLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when there is no call to action.
        nativeAdCallToAction.setVisibility(bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(bannerAd.getAdSocialContext());
        nativeAdBody.setText(bannerAd.getSponsoredTranslation());

        // Only the title, the icon and any call-to-action button respond to taps; the body and
        // social context do not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdIcon);


        if (bannerAd.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }


        bannerAd.registerViewForInteraction(adLayout, nativeAdIcon, clickableViews);
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The ad is null when it was never requested; otherwise it is unbound and destroyed with
        // the activity.
        if (bannerAd != null) {
            bannerAd.unregisterView();
            bannerAd.destroy();
        }
    }
}
