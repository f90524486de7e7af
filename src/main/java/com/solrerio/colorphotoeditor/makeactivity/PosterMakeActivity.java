/*
 * Runs the poster editing screen. It sizes a canvas from the display and fills numbered photo
 * slots from the launching intent or from picker results. It can also list frame thumbnails parsed
 * from an XML asset. Chosen photos go into the shared PhotoRegistry singleton and are drawn into
 * DCustomView children of GalleryBitmapUtils' container, found by slot index. Saving captures the
 * canvas, writes it on a worker thread through SaveImageTask, and messageHandler later opens
 * EndSharePictureActivity with the saved path. onCreate must run initViews first, because the
 * later steps use the views, sizes and handler it sets up.
 */
package com.solrerio.colorphotoeditor.makeactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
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

import app.image.ImageUtils;
import app.ads.PhotoRegistry;
import app.ads.CanvasLayoutInfo;
import app.ads.AdPlacement;
import app.ads.HeadViewBuilder;
import app.ads.RemoteConfig;
import app.gallery.GalleryBitmapUtils;
import app.gallery.MessageDialog;
import app.model.RegistryItem;
import app.pages2.BirthdayPage;
import app.pages2.LovePage;
import app.pages2.PageAsset;
import app.pages2.RosePage;
import app.ui.listener.PosterAdListener;
import app.ui.listener.PosterBannerTask;
import base.photo.app.sticker.StickerManager;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.zidingyiview.DCustomView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PosterMakeActivity extends AppCompatActivity implements View.OnClickListener{
    public FrameLayout canvasLayout;
    public LinearLayout backgroundLayout;
    public RelativeLayout stickerLayout;
    public ImageView previewImage;
    public ImageView saveButton;
    public ImageView backButton;
    public LinearLayout thumbnailContainer;
    /**
     * Taken from the "poster_type" extra. In loadPosterList, "birth", "rose" or "love" select both
     * the XML asset and the PageAsset subclass.
     */
    public String posterType;
    /**
     * Routes thumbnail picks: "background" sends the bitmap to backgroundLayout, and any other
     * value, null included, sends it to previewImage.
     */
    public String targetLayer;
    public List<PageAsset> posterItems;
    public Handler handler;
    /**
     * Label from the "index" extra. loadPosterList moves the entry with this label to the front of
     * posterItems.
     */
    public String index;
    public int screenWidth;
    /**
     * Display height minus dpToPx(marginDp + 116), which is 136 dp with the default margin.
     * Canvas, background and preview all use this height.
     */
    public int contentHeight;
    /**
     * Used twice: as the thumbnail top margin and as part of the height taken off the screen for
     * contentHeight.
     */
    public float marginDp = 20.0F;
    /**
     * Makes onStart build the sticker head view only once per activity instance, not on every
     * return to the foreground.
     */
    public boolean firstStart = true;
    public CanvasLayoutInfo layoutHelper;
    public LinearLayout adView;
    public NativeBannerAd bannerAd;
    public NativeAdLayout adContainer;
    public ProgressDialog progressDialog = null;
    /**
     * Written on the worker thread in doInBackground and read on the main thread by the 1315
     * message, which onPostExecute posts only after the write.
     */
    public String sharedImageUrl;

    /**
     * Handles only what == 1315, which onPostExecute posts once the save finishes. It closes the
     * dialog and hands the saved path to the share screen under the "imgurl" key.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message message) {
            if (message.what==1315){
                if (PosterMakeActivity.this.progressDialog!=null){
                    PosterMakeActivity.this.progressDialog.dismiss();
                }
                // Drops any other queued 1315 message so that a second one cannot start another
                // share screen after this activity finishes.
                PosterMakeActivity.this.messageHandler.removeMessages(1315);
                Intent intent = new Intent(PosterMakeActivity.this,EndSharePictureActivity.class);
                intent.putExtra("imgurl", PosterMakeActivity.this.sharedImageUrl);
                PosterMakeActivity.this.startActivity(intent);
                PosterMakeActivity.this.finish();
            }
            // Returning false lets Handler's own handleMessage run too. The base implementation
            // does nothing, so the result is the same.
            return false;
        }
    });

    /**
     * Saves the captured canvas bitmap off the main thread, using a progress dialog for feedback.
     * Its input params and its result are unused; the output goes through sharedImageUrl.
     */
    public class SaveImageTask extends AsyncTask<String, Integer, String> {
        public Bitmap bitmap;

        public void onPreExecute() {
            PosterMakeActivity.this.showProgress(PosterMakeActivity.this.getString(R.string.saving_image));
            super.onPreExecute();
        }

        public String doInBackground(String... strings) {
            // Runs on the worker thread; ImageUtils.saveBitmap returns the value the share screen
            // later receives as "imgurl".
            PosterMakeActivity.this.sharedImageUrl = ImageUtils.saveBitmap(PosterMakeActivity.this, this.bitmap);
            return null;
        }

        public void onPostExecute(String s) {
            // progressDialog is non-null here because onPreExecute created it through showProgress
            // before doInBackground ran.
            PosterMakeActivity.this.progressDialog.setMessage(PosterMakeActivity.this.getResources().getString(R.string.saveimgfinish));
            PosterMakeActivity.this.progressDialog.setProgress(100);
            // The message code and the delay are the same number: 1315 ms pass before the share
            // screen opens.
            PosterMakeActivity.this.messageHandler.sendEmptyMessageDelayed(1315, 1315);
            // The bitmap is recycled only after saveBitmap has returned, so the caller must not
            // draw the captured bitmap again after calling execute.
            this.bitmap.recycle();
            System.gc();
        }

        /**
         * Takes ownership of bmp, since onPostExecute recycles it.
         */
        public SaveImageTask(Bitmap bmp) {
            new MessageDialog(PosterMakeActivity.this);
            this.bitmap = bmp;
        }
    }

    /**
     * Records uri for slotIndex in PhotoRegistry and draws it into the matching slot view. With a
     * null uri the registry is left alone, but the view step still runs with a null uri.
     */
    public final void setSlotImage(Uri uri, int slotIndex) {
        if (uri != null) {
            RegistryItem entry = new RegistryItem();
            entry.index = slotIndex;
            entry.uri = uri;
            PhotoRegistry registry = PhotoRegistry.getInstance();
            // Remove before add keeps one entry per slot, provided RegistryItem equality is based on
            // the slot; otherwise the remove matches nothing and duplicates build up.
            registry.getItems().remove(entry);
            registry.addItem(entry);
        }

        // The container's children must be DCustomView instances in slot order; a child of another
        // type makes the cast throw.
        RelativeLayout slotLayout = GalleryBitmapUtils.getInstance().getContainer();
        if (slotLayout != null) {
            // ViewGroup.getChildAt returns null for an index past the last child, so an extra slot
            // index is skipped here instead of failing.
            DCustomView slotView = (DCustomView) slotLayout.getChildAt(slotIndex);
            if (slotView != null) {
                Bitmap bitmap = GalleryBitmapUtils.loadBitmap(this, uri);
                slotView.setBitmap(bitmap);
            }
        }
    }

    /**
     * Builds posterItems and one thumbnail per item in thumbnailContainer. Only mlayer "banner"
     * parses an asset; any other value leaves the list empty, so no thumbnails or preview are
     * produced.
     */
    public final void loadPosterList(String mlayer) {
        this.posterItems = new ArrayList<>();

        if ("banner".equals(mlayer)) {
            List<PageAsset> categories = null;

            String typename = this.posterType;

            InputStream inputStream = null;
            String categoryFile = "";
            // An unknown posterType leaves categoryFile empty; opening that asset throws, and the
            // catch below takes it.
            if ("birth".equals(typename)) {
                categoryFile = "birthframe.xml";
            } else if ("rose".equals(typename)) {
                categoryFile = "roseframe.xml";
            } else if ("love".equals(typename)) {
                categoryFile = "loveframe.xml";
            }

            try {
                // Each asset file is a list of <entity> elements holding <id>, <thumb> and <res>
                // children; the posterType chooses both the file and the PageAsset subclass.
                XmlPullParser parser = Xml.newPullParser();
                inputStream = this.getAssets().open(categoryFile);
                parser.setInput(inputStream, "UTF-8");

                PageAsset currentCategory = null;

                // 读取第一个事件类型
                int eventType = parser.getEventType();
                // getName() is null on text and document events, so the name checks there simply
                // fail.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String value;
                    String name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // 文档开始
                            categories = new ArrayList<>();
                            break;
                        case XmlPullParser.START_TAG:
                            // 标签开始
                            if ("entity".equals(name)) {
                                if ("birth".equals(typename)) {
                                    currentCategory = new BirthdayPage();
                                } else if ("rose".equals(typename)) {
                                    currentCategory = new RosePage();
                                } else if ("love".equals(typename)) {
                                    currentCategory = new LovePage();
                                }
                            } else if ("id".equals(name)) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag; the parser.next() below then moves past it.
                                value = parser.nextText();
                                // id, thumb and res must appear only inside an entity of a known
                                // type, because currentCategory is null everywhere else.
                                currentCategory.label = value;
                            } else if ("thumb".equals(name)) {
                                value = parser.nextText();
                                currentCategory.fileName = value;
                            } else if ("res".equals(name)) {
                                value = parser.nextText();
                                currentCategory.imageName = value;
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // 标签结束
                            if ("entity".equals(name)) {
                                // The entity is added only at its end tag, after all three
                                // children have been read.
                                categories.add(currentCategory);
                                currentCategory = null;
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {

                    }
                }
            }

            // Because targetLayer is set to "banner" here, thumbnail clicks paint previewImage
            // unless targetLayer is changed later.
            targetLayer = mlayer;
            // Example: with index "3" and labels "1","2","3", the result is "3","1","2". If
            // several labels match, the last one read ends up first.
            for (int i = 0; i < categories.size(); i++) {
                PageAsset category = new PageAsset();
                // The subclass's resourcePath() and thumbPath() are copied into a plain
                // PageAsset, so resource and thumb here already hold resolved paths.
                category.label = categories.get(i).label;
                category.imageName = categories.get(i).getImagePath();
                category.fileName = categories.get(i).getPreviewPath();
                if (index.equals(categories.get(i).label)) {
                    posterItems.add(0, category);
                } else {
                    posterItems.add(category);
                }
            }
        }

        float width = getResources().getDimension(R.dimen.mode_image_width);
        float height = getResources().getDimension(R.dimen.mode_image_height);
        // One LayoutParams instance is shared by every thumbnail, so all of them get the same size
        // and margins: 5 dp on each side, marginDp on top and none at the bottom.
        LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams((int) width, (int) height);
        int padding = ImageUtils.dpToPx(this,5.0F);

        thumbnailParams.setMargins(padding, ImageUtils.dpToPx(this,marginDp), padding, 0);

        // 添加背景缩略图到容器
        for (int i = 0; i < posterItems.size(); i++) {
            ImageView thumbnailView = new ImageView(this);
            // Ids start at 0 and match each view's position in posterItems; the tag set below
            // copies that id.
            thumbnailView.setId(i);
            thumbnailView.setLayoutParams(thumbnailParams);
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // 加载缩略图并应用到视图
            String thumbnailPath = posterItems.get(i).getPreviewPath();
            Bitmap bitmap = ImageUtils.loadBitmap(this, thumbnailPath);
            thumbnailView.setImageBitmap(bitmap);

            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the list position. Example: the third thumbnail has tag 2 and
                    // selects posterItems.get(2).
                    int index = (Integer) v.getTag();
                    PageAsset selectedItem = PosterMakeActivity.this.posterItems.get(index);
                    Bitmap bitmap = null;
                    // Items with a null imageName load nothing, and the current background is
                    // kept.
                    boolean isImageResource = selectedItem.imageName != null ? true : false;
                    if (isImageResource) {
                        bitmap = ImageUtils.loadBitmap(PosterMakeActivity.this,selectedItem.getImagePath());
                    }
                    // 更新预览
                    if (bitmap != null) {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        if ("background".equals(PosterMakeActivity.this.targetLayer)) {
                            PosterMakeActivity.this.backgroundLayout.setBackgroundDrawable(drawable);
                        } else {
                            PosterMakeActivity.this.previewImage.setBackgroundDrawable(drawable);
                        }
                    }
                }
            });

            // The tag is set after the listener is attached, but before any click can happen, so
            // the cast in onClick always finds an Integer.
            thumbnailView.setTag(thumbnailView.getId());
            thumbnailContainer.addView(thumbnailView);
        }

        // 设置初始预览
        Bitmap firstBitmap = null;
        // Shows the first item at once, which is the index match if there is one, so the preview
        // isn't blank before the first tap.
        if (posterItems != null && !posterItems.isEmpty()) {
            boolean isResource = posterItems.get(0).imageName != null ? true : false;
            if (isResource) {
                firstBitmap = ImageUtils.loadBitmap(this,posterItems.get(0).getImagePath());
            }

            // 应用初始背景
            if (firstBitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(firstBitmap);
                if ("background".equals(targetLayer)) {
                    backgroundLayout.setBackgroundDrawable(drawable);
                } else {
                    previewImage.setBackgroundDrawable(drawable);
                }
            }
        }
    }

    /**
     * Puts the image passed in the intent's data into the slot chosen by "tycount", then posts
     * PosterBannerTask.
     */
    public void handleIntentImages() {
        Intent intent = getIntent();
        // -1 means no slot is set for an unknown "tycount"
        int targetSlot = -1;
        Uri imageUri;
        imageUri = null;
        // A missing "tycount" counts as 0, so intent data with no extra goes into slot 0. Example:
        // tycount 4 puts getData() into slot 4; a value of 7 changes no slot.
        switch (intent.getIntExtra("tycount", 0)) {
            case 0:

                imageUri = intent.getData();
                targetSlot = 0;
                break;
            case 1:
                imageUri = intent.getData();
                targetSlot = 1;
                break;
            case 2:

                imageUri = intent.getData();
                targetSlot = 2;
                break;
            case 3:

                imageUri = intent.getData();
                targetSlot = 3;
                break;
            case 4:
                imageUri = intent.getData();
                targetSlot = 4;
                break;
            case 5:

                imageUri = intent.getData();
                targetSlot = 5;
                break;
            case 6:

                imageUri = intent.getData();
                targetSlot = 6;
                break;
        }
        if (targetSlot != -1) {
            setSlotImage(imageUri, targetSlot);
        }

        // handler is created in initViews, so this must run after it, as onCreate does.
        handler.post(new PosterBannerTask(this));

    }

    /**
     * Handles only the save and back views; every other id returns at once.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId != R.id.edit_back) {
            if (viewId != R.id.img_save) {
                return;
            }
            ImageUtils.clearStickerFocus();
            // With no registered photo, a prompt is shown and nothing is captured or saved.
            if (PhotoRegistry.getInstance().getItems().size() == 0) {
                new MessageDialog(this).showMessage(getString(R.string.prompt), getString(R.string.load_at_least_one_image));
            } else {
                // Captures at canvasLayout's current measured size, which is zero before the first
                // layout pass.
                Bitmap captured = ImageUtils.captureView(canvasLayout,canvasLayout.getWidth(), canvasLayout.getHeight());
                new SaveImageTask(captured).execute();
            }
        } else if (PhotoRegistry.getInstance().getItems().size() > 0) {
            // Back with images loaded clears the shared StickerManager and PhotoRegistry singletons
            // and the sticker layer, so the next poster screen starts empty. This matches the
            // KEYCODE_BACK path in onKeyDown.
            this.previewImage.setBackgroundColor(0);
            StickerManager.getInstance().clearAll();
            PhotoRegistry.getInstance().clearItems();
            this.stickerLayout.removeAllViews();
            // -1 is the ARGB int for opaque white, and 0 above is transparent.
            this.backgroundLayout.setBackgroundColor(-1);
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
        } else {
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
        }
    }

    /**
     * Requests the ad first, then sets up the views. Any exception from the ad setup is swallowed
     * so that the editor still opens.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_poster_make);
        try {
            // An ad is requested only if a social app is installed, RemoteConfig allows sharing,
            // and bannerKey is non-empty.
            boolean adEnabled = AdPlacement.hasSocialAppInstalled(this) && RemoteConfig.getInstance(this).canShare();
            if (adEnabled) {
                String pid = AdPlacement.bannerKey;
                if (!TextUtils.isEmpty(pid)) {

                    this.bannerAd = new NativeBannerAd(this, pid);
                    NativeAdListener adListener = new PosterAdListener(this);

                    // The ad fills in through PosterAdListener, which is expected to call
                    // populateAd.
                    this.bannerAd.loadAd(this.bannerAd.buildLoadAdConfig().withAdListener(adListener).build());
                }
            }
        } catch (Exception ignored) {

        }
        // The order matters: bindClickListeners needs the button fields, and handleIntentImages
        // needs handler, both set here.
        initViews();
        bindClickListeners();
        handleIntentImages();
    }

    /**
     * The hardware back key clears sticker focus, then resets the shared singletons when photos
     * are loaded, as the on-screen back button does.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ImageUtils.clearStickerFocus();
            if (PhotoRegistry.getInstance().getItems().size() > 0) {
                this.previewImage.setBackgroundColor(0);
                StickerManager.getInstance().clearAll();
                PhotoRegistry.getInstance().clearItems();
                this.stickerLayout.removeAllViews();
                this.backgroundLayout.setBackgroundColor(-1);
                finish();
                overridePendingTransition(R.anim.back_in, R.anim.back_out);
            } else {
                finish();
                overridePendingTransition(R.anim.back_in, R.anim.back_out);
            }
            // Returning true consumes the key, so the default back handling doesn't also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onStart() {
        super.onStart();
        // onStart runs after onCreate, so screenWidth, contentHeight and backgroundLayout are
        // already set when CanvasLayoutInfo is built.
        if (this.firstStart) {
            this.firstStart = false;
            this.layoutHelper = new CanvasLayoutInfo(this, this.backgroundLayout, this.screenWidth, this.contentHeight);
            LinearLayout container = this.layoutHelper.container;
            if (container != null) {
                container.removeAllViewsInLayout();
            }

            // The cast relies on CanvasLayoutInfo keeping the PosterMakeActivity passed to it as
            // its context.
            LayoutInflater inflater = ((PosterMakeActivity) this.layoutHelper.context).getLayoutInflater();

            // inflate with a non-null root attaches the layout and returns that root, so the
            // content layout is looked up inside the container.
            View root = inflater.inflate(R.layout.layout_mystick_poster, this.layoutHelper.container);
            RelativeLayout contentView = (RelativeLayout) root.findViewById(R.id.mystick_content_layout);

            HeadViewBuilder loader = new HeadViewBuilder(this.layoutHelper.context,contentView, this.layoutHelper.width, this.layoutHelper.height);
            loader.addHeadView();


        }
    }

    /**
     * Request codes 0 to 6 name the slot to fill; any other code returns before the slot step.
     * Example: requestCode 5 with RESULT_OK and data fills slot 5.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int slotIndex;
        Uri imageUri = data != null ? data.getData() : null;
        if (requestCode == 0) {
            slotIndex = 0;
        } else if (requestCode == 1) {
            slotIndex = 1;
        } else if (requestCode == 2) {
            slotIndex = 2;
        } else if (requestCode == 3) {
            slotIndex = 3;
        } else if (requestCode == 4) {
            slotIndex = 4;
        } else if (requestCode == 5) {
            slotIndex = 5;
        } else if (requestCode != 6) {
            return;
        } else {
            slotIndex = 6;
        }
        // A cancelled pick or missing data leaves the slot unchanged.
        if (resultCode == RESULT_OK && data != null) {
            setSlotImage(imageUri, slotIndex);
        }
    }

    /**
     * Called once the banner ad loads. It skips ads that are unloaded or invalidated, then
     * inflates the banner layout and registers it for clicks.
     */
    public void populateAd(NativeBannerAd adControl) {
        if (adControl == null || !adControl.isAdLoaded()) {
            return;
        }
        if (adControl.isAdInvalidated()) {
            return;
        }
        // Drops any earlier view registration before the new layout is registered below.
        adControl.unregisterView();


        this.adContainer = (NativeAdLayout) this.findViewById(R.id.native_banner_ad_container);


        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without attaching, then added after removeAllViews, so the container holds only
        // this banner.
        this.adView = (LinearLayout) inflater.inflate(R.layout.facebook_banner_layout, this.adContainer, false);
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.adView);

        RelativeLayout adOptionsContainer = (RelativeLayout) this.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, adControl, this.adContainer);
        adOptionsContainer.removeAllViews();
        adOptionsContainer.addView(adOptionsView, 0);


        TextView nativeAdTitle = (TextView) this.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) this.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) this.adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView adIcon = (MediaView) this.adView.findViewById(R.id.native_ad_icon);
        Button nativeAdCallToAction = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(adControl.getAdCallToAction());
        // INVISIBLE hides the button but keeps its space in the layout.
        nativeAdCallToAction.setVisibility(adControl.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(adControl.getAdvertiserName());
        nativeAdSocialContext.setText(adControl.getAdSocialContext());
        sponsoredLabel.setText(adControl.getSponsoredTranslation());

        // Register the title, icon and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(adIcon);
        if (adControl.hasCallToAction()) {
            clickableViews.add(nativeAdCallToAction);
        }

        // adIcon acts as the icon media view; only the title, the icon and the shown CTA respond
        // to clicks.
        adControl.registerViewForInteraction(this.adView, adIcon, clickableViews);

    }

    /**
     * Releases the banner ad, if one was created, when the activity is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        NativeBannerAd nativeBannerAd = this.bannerAd;
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            this.bannerAd.destroy();
        }
    }

    /**
     * The dialog is indeterminate and cancelable, so the user can dismiss it; the 1315 handler
     * null-checks it before dismissing.
     */
    public final void showProgress(String message) {
        this.progressDialog = ProgressDialog.show(this, null, message, true, true);
        this.progressDialog.setMax(100);
    }

    public void bindClickListeners() {
        this.saveButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    /**
     * Reads the intent extras, creates handler and sizes the canvas, background and preview to
     * screenWidth by contentHeight. The other methods need these fields.
     */
    public void initViews() {
        Intent intent = this.getIntent();
        this.index = intent.getStringExtra("index");
        this.posterType = intent.getStringExtra("poster_type");
        this.handler = new Handler();

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        this.screenWidth = metrics.widthPixels;
        // Example: with heightPixels 1920, contentHeight is 1920 minus dpToPx(136).
        this.contentHeight = metrics.heightPixels - ImageUtils.dpToPx(this,marginDp + 116.0F);

        canvasLayout = (FrameLayout) this.findViewById(R.id.canvas_layout);

        // Each LayoutParams class matches its view's parent: LinearLayout for the canvas and
        // preview, FrameLayout for the background.
        LinearLayout.LayoutParams canvasParams = new LinearLayout.LayoutParams(
                this.screenWidth,
                this.contentHeight
        );
        this.canvasLayout.setLayoutParams(canvasParams);

        backgroundLayout = (LinearLayout) this.findViewById(R.id.cell_background);

        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
                this.screenWidth,
                this.contentHeight
        );
        this.backgroundLayout.setLayoutParams(backgroundParams);

        stickerLayout = (RelativeLayout) this.findViewById(R.id.cell_stickerello);


        previewImage = (ImageView) this.findViewById(R.id.image_preview_background);

        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
                this.screenWidth,
                this.contentHeight
        );
        this.previewImage.setLayoutParams(previewParams);

        saveButton = (ImageView) this.findViewById(R.id.img_save);
        backButton = (ImageView) this.findViewById(R.id.edit_back);

        thumbnailContainer = (LinearLayout) this.findViewById(R.id.ly_ad_layout);
    }
}
