/*
 * Shows a picked photo in a MixerWorkshopView beside a horizontal strip of eight mirror styles,
 * then saves the on-screen result as a PNG and opens the share screen. onCreate may start a native
 * banner load, finds the views, then runs initViews and initEffects, which fill the list and load
 * the photo from the intent's data Uri. Picking a style only swaps the preview image through
 * Glide. Saving runs through SaveImageTask: onPreExecute shows a progress dialog, and
 * onPostExecute schedules saveLayout after 300 ms and a handler message after 1315 ms. That
 * message reads the saveImagepath set by saveBitmap to choose between the share screen and an
 * error.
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
import app.ui.adapter.StyleAdapter;
import app.ui.listener.MixerAdListener;
import app.ads.AdPlacement;
import app.ads.RemoteConfig;
import app.pages2.PageTag;
import app.gallery.MessageDialog;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.zidingyiview.MixerWorkshopView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MixerMakeActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView back_btn;
    public ImageView save_btn;

    public MixerWorkshopView mixerWorkshopView;

    public RecyclerView recyclerView;
    public StyleAdapter adapter;
    public ArrayList<PageTag> itemList;

    //로드되였는가를 알리기위한 변수
    public Bitmap gBitmap = null;

    public ImageView preView;
    /**
     * Indexed by the tapped list position and by the "index" extra minus one, so indexes 0 to 7
     * match the eight entries built in initEffects.
     */
    public int[] effect_icons = {R.drawable.mirror_icon1,
            R.drawable.mirror_icon2,
            R.drawable.mirror_icon3,
            R.drawable.mirror_icon4,
            R.drawable.mirror_icon5,
            R.drawable.mirror_icon6,
            R.drawable.mirror_icon7,
            R.drawable.mirror_icon8
    };
    public RelativeLayout photo_layout;
    /**
     * Raw "index" extra, which initViews reads as a 1-based index into effect_icons.
     */
    public String index;
    /**
     * Set only at the end of a successful saveBitmap; the 1315 message treats null as a failed
     * save.
     */
    public String saveImagepath;

    public LinearLayout to_scale_layout;

    /**
     * Created in onPreExecute and dismissed when the 1315 message arrives.
     */
    public ProgressDialog progressDialog;

    public LinearLayout adView;
    public NativeAdLayout adLayout;

    /**
     * Stays null unless onCreate requested an ad; onDestroy releases it.
     */
    public NativeBannerAd nativeBannerAd;

    /**
     * Needs mixerWorkshopView and recyclerView to be found first. Without a data Uri, gBitmap
     * stays null and Save shows the error popup instead of saving.
     */
    public void initEffects() {
        if(getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String path = ImageUtils.getPath(this, uri);
            gBitmap = ImageUtils.decodeBitmap(path,720,1080);
            mixerWorkshopView.setBitmap(gBitmap);
        }

        itemList = new ArrayList<>();
        itemList.add(new PageTag(R.drawable.mirror_icon1, 1, 0));
        itemList.add(new PageTag(R.drawable.mirror_icon2, 2, 0));
        itemList.add(new PageTag(R.drawable.mirror_icon3, 3, 0));
        itemList.add(new PageTag(R.drawable.mirror_icon4, 4, 0));
        itemList.add(new PageTag(R.drawable.mirror_icon5, 5, 0));
        itemList.add(new PageTag(R.drawable.mirror_icon6, 6, 0));
        itemList.add(new PageTag(R.drawable.mirror_icon7, 7, 0));
        itemList.add(new PageTag(R.drawable.mirror_icon8, 8, 0));

        adapter = new StyleAdapter(this, itemList);
        adapter.listener = new StyleAdapter.OnStyleClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes effect_icons directly, so the adapter's positions must stay
                // within the eight icons.
                Glide.with(MixerMakeActivity.this).load(effect_icons[position]).into(preView);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The manager is built vertical and then switched, so the strip scrolls horizontally.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        index = getIntent().getStringExtra("index");

        // Example: an extra of "3" loads effect_icons[2], mirror_icon3. A missing or non-numeric
        // extra makes parseInt throw, and a number outside 1 to 8 throws
        // ArrayIndexOutOfBoundsException, both during onCreate.
        Glide.with(this)
                .load(effect_icons[Integer.parseInt(index)-1])
                .into(preView);

        back_btn.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixer_make);

        // Any exception while checking for or requesting the ad is swallowed, so the editor opens
        // without a banner.
        try {
            if(AdPlacement.hasSocialAppInstalled(this) && RemoteConfig.getInstance(this).canShare()){
                if(!TextUtils.isEmpty(AdPlacement.bannerKey)) {
                    nativeBannerAd = new NativeBannerAd(this, AdPlacement.bannerKey);

                    NativeAdListener nativeAdListener = new MixerAdListener(this);
                    nativeBannerAd.loadAd(
                            nativeBannerAd.buildLoadAdConfig()
                                    .withAdListener(nativeAdListener)
                                    .build());
                }
            }
        } catch (Exception e) {
        }

        // The views must be found before initViews and initEffects, which use them at once.
        back_btn = (ImageView) findViewById(R.id.toback_btn);
        save_btn = (ImageView) findViewById(R.id.to_next_btn);
        mixerWorkshopView = (MixerWorkshopView) findViewById(R.id.mixer_workshop_view);
        preView = (ImageView) findViewById(R.id.img_mixer_preview);
        photo_layout = (RelativeLayout) findViewById(R.id.make_layout);
        recyclerView = (RecyclerView) findViewById(R.id.mixer_recycler_view);
        to_scale_layout = (LinearLayout) findViewById(R.id.to_scale_layout);

        initViews();
        initEffects();
    }

    /**
     * Writes the bitmap as a PNG into an "arteffectphoto" folder under external storage,
     * overwriting a file with the same name. It then adds a copy to MediaStore, asks the media
     * scanner to index the file, and records the path last. PNG is lossless, so the quality value
     * 90 is ignored.
     */
    public void saveBitmap(Context context, Bitmap bm, String mBitmapName) {
        if (bm == null)return;

        File file = new File(Environment.getExternalStorageDirectory(),"arteffectphoto");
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
            // Nothing is registered or recorded, so saveImagepath stays null and the save reports an error.
            return;
        }
        try {
            // A MediaStore failure is only logged; the file and its recorded path are still kept.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),mFile.getAbsolutePath(),mBitmapName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mFile.getPath()+"")));
        saveImagepath = mFile.getPath();
    }

    /**
     * Builds the layout's drawing cache now, reads it 300 ms later through a Handler on the
     * calling thread's looper, and then frees it. It is called from onPostExecute on the main
     * thread, so this save runs before the task's 1315 ms message checks the path.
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
        },300);
    }

    /**
     * Returns without changing the UI for a null, unloaded or invalidated ad. Otherwise it
     * inflates the banner layout into the container, replacing whatever was there, fills in the
     * texts, and registers the title, the icon and, when present, the call-to-action as clickable.
     */
    public void showNativeAd(NativeBannerAd ad){
        if (ad == null || !ad.isAdLoaded()) {
            return;
        }
        if (ad.isAdInvalidated()) {
            return;
        }
        // Detaches the ad from views it was registered with earlier, so it can be bound to the
        // freshly inflated layout.
        ad.unregisterView();

        adLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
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
            case R.id.toback_btn:
                finish();
                overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_left_out);
                break;
            case R.id.to_next_btn:
                // gBitmap is null when the intent carried no data Uri.
                if(gBitmap==null){
                        MessageDialog mDiy_Popup = new MessageDialog(this);

                        mDiy_Popup.showMessage(getString(R.string.popup_error_msg),getString(R.string.popup_ok_btn));
                }else {
                    // This capture of to_scale_layout is only recycled after the save; the PNG
                    // itself comes from photo_layout's drawing cache in saveLayout.
                    Bitmap btmp = ImageUtils.captureView(to_scale_layout, to_scale_layout.getWidth(), to_scale_layout.getHeight());
                    SaveImageTask saveImageTask = new SaveImageTask(btmp);
                    saveImageTask.execute();
                }
                break;
        }
    }


    /**
     * doInBackground does no work, so every step runs on the main thread in onPreExecute and
     * onPostExecute, tied together by the two delays.
     */
    public class SaveImageTask extends AsyncTask<String, Integer, String>{

        public Bitmap bitmap;

        public SaveImageTask(Bitmap bitmap){
            MessageDialog mDiy_Popup = new MessageDialog(MixerMakeActivity.this);
            this.bitmap = bitmap;
        }

        @Override
        public String doInBackground(String... params) {
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            saveLayout(photo_layout,MixerMakeActivity.this);

            progressDialog.setMessage(getResources().getString(R.string.shotpng));
            progressDialog.setProgress(100);
            // The 1315 ms delay is longer than the 300 ms that saveLayout waits, so the file is
            // written before the result is checked.
            handler.sendEmptyMessageDelayed(1315,1315);

            // saveLayout reads photo_layout, not this bitmap, so the bitmap can be recycled at
            // once.
            bitmap.recycle();
            System.gc();
        }
        @Override
        public void onPreExecute() {
            String current = getString(R.string.save);
            // The dialog is indeterminate and the user can cancel it; cancelling does not stop the
            // pending save or the 1315 message.
            progressDialog = ProgressDialog.show(MixerMakeActivity.this, null,
                    current, true, true);
            progressDialog.setMax(100);
            super.onPreExecute();
        }

        public Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 1315:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Drops any further pending 1315 message on this handler, so the result is
                        // handled once.
                        handler.removeMessages(1315);
                        // No path means the picture was not written: the error shows and the editor stays.
                        if (saveImagepath == null) {
                            new MessageDialog(MixerMakeActivity.this).showMessage(getString(R.string.error), getString(R.string.image_not_saved));
                            break;
                        }
                        Intent mIntent = new Intent(MixerMakeActivity.this, EndSharePictureActivity.class);
                        mIntent.putExtra("imgurl", saveImagepath);
                        mIntent.putExtra("flag", "pip");
                        mIntent.putExtra("path", saveImagepath);
                        startActivity(mIntent);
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
