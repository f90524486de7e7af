/*
 * Builds a sticker editor where the user drops sticker bitmaps over a canvas of chosen photos,
 * then saves the composite and opens a share screen. onCreate sizes the canvas and wires the
 * buttons, then registers the photo from the launching intent into its slot. buildTypeViews parses
 * the asset catalogue into StickerGroup lists, which fill a strip of group icons and a strip of
 * sticker thumbnails. View tags index into the types and elements fields, so tapping a group
 * replaces both the list and its strip, and tapping a thumbnail adds a StickerView to
 * StickerManager and stickerLayer. Saving captures canvasFrame and hands it to ComposeTask, whose
 * finished write reaches resultHandler. The PhotoRegistry and StickerManager singletons hold the
 * editor state, and exit or back clears them.
 */
package com.solrerio.colorphotoeditor.makeactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.image.ImageUtils;
import app.ads.PhotoRegistry;
import app.ads.CanvasLayoutInfo;
import app.ads.HeadViewBuilder;
import app.gallery.GalleryBitmapUtils;
import app.gallery.MessageDialog;
import app.model.RegistryItem;
import app.pages2.StickerGroup;
import app.pages2.StickerItem;
import app.ui.listener.StickerTask;
import base.photo.app.editor.StickerView;
import base.photo.app.sticker.StickerManager;

import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.zidingyiview.DCustomView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import com.solrerio.colorphotoeditor.R;

public class StickerMakeActivity
  extends AppCompatActivity
{
  /**
   * Written by ComposeTask.doInBackground on a worker thread and read later by resultHandler as
   * the "imgurl" extra.
   */
  public String resultImageUrl;
  /**
   * Taken from the "index" extra; the group whose groupId equals it is placed first in the type
   * strip, and its stickers fill the initial element strip.
   */
  public String selectedTypeId = null;
  /**
   * Stickers of the group now shown; element view tags are positions in this list, so it must be
   * swapped together with a rebuild of the element strip.
   */
  public List<StickerItem> elements;
  public ImageView backgroundImage;
  public Button saveButton;
  public Button exitButton;
  public Button resetButton;
  public LinearLayout canvasLayout;
  public LinearLayout typeContainer;
  public LinearLayout elementContainer;
  public HorizontalScrollView typeScrollView;
  public CanvasLayoutInfo panelController;
  public int screenWidth;
  /**
   * Screen height minus 116 dp plus bottomOffsetDp; with the default 20 dp offset, 136 dp is
   * reserved for the strips below the canvas.
   */
  public int canvasHeight;
  public float bottomOffsetDp = 20.0F;
  public FrameLayout canvasFrame;
  public Handler uiHandler;
  public RelativeLayout stickerLayer;
  public RelativeLayout touchArea;
  /**
   * Handles only message 1315, sent by ComposeTask after the save; it dismisses the dialog, drops
   * any queued duplicate, opens the share screen with the saved path and finishes this editor.
   */
  public Handler resultHandler = new Handler(new Handler.Callback()
  {
    public boolean handleMessage(Message msg) {
      if (msg.what == 1315) {

        if (StickerMakeActivity.this.progressDialog != null)
        {
          StickerMakeActivity.this.progressDialog.dismiss();
        }
        StickerMakeActivity.this.resultHandler.removeMessages(1315);
        Intent intent = new Intent(StickerMakeActivity.this, EndSharePictureActivity.class);
        intent.putExtra("imgurl", StickerMakeActivity.this.resultImageUrl);
        StickerMakeActivity.this.startActivity(intent);
        StickerMakeActivity.this.finish();
      }
      return false;
    }
  });
  
  /**
   * onStart runs on every return to the foreground; this flag makes the canvas panel get built
   * only on the first one.
   */
  public boolean firstStart = true;
  public List<StickerGroup> types;
  /**
   * Post-incremented for each placed sticker so every StickerView gets a distinct id; neither
   * reset nor exit sets it back.
   */
  public int stickerIdCounter = 0;
  
  /**
   * Created by showProgressDialog from ComposeTask.onPreExecute and still used in onPostExecute
   * and resultHandler.
   */
  public ProgressDialog progressDialog = null;
  
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sticker_make);
    initViews();
    handleIncomingIntent();
  }
  
  /**
   * Must run before handleIncomingIntent, which posts work to the uiHandler created here.
   */
  public void initViews()//初始化view
  {
    selectedTypeId = getIntent().getStringExtra("index");
    uiHandler = new Handler();
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    canvasHeight = metrics.heightPixels - ImageUtils.dpToPx(this, 116.0F + bottomOffsetDp);
    
    canvasFrame = ((FrameLayout)findViewById(R.id.sticker_canvas_frame));
    // Frame, cell layout and background image all get the same screenWidth by canvasHeight size;
    // the frame is what saving captures, so the output matches it.
    canvasFrame.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, canvasHeight));
    
    canvasLayout = ((LinearLayout)findViewById(R.id.sticker_canvas_cells));
    canvasLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, canvasHeight));
    stickerLayer = ((RelativeLayout)findViewById(R.id.sticker_layer));
    touchArea = ((RelativeLayout)findViewById(R.id.sticker_touch_area));
    backgroundImage = ((ImageView)findViewById(R.id.sticker_background_image));
    backgroundImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, canvasHeight));
    
    resetButton = ((Button)findViewById(R.id.sticker_reset));
    saveButton = ((Button)findViewById(R.id.sticker_save));
    exitButton = ((Button)findViewById(R.id.sticker_exit));
    
    typeScrollView = ((HorizontalScrollView)findViewById(R.id.sticker_strip_scroll));
    elementContainer = ((LinearLayout)findViewById(R.id.sticker_element_strip));
    typeContainer = ((LinearLayout)findViewById(R.id.sticker_type_strip));
    
    // A tap on empty canvas removes the focus from the active sticker.
    touchArea.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        ImageUtils.clearStickerFocus();
      }
    });
    saveButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)//保存
      {
        ImageUtils.clearStickerFocus();
        // Saving needs at least one photo in PhotoRegistry; with none, only a prompt is shown.
        if (PhotoRegistry.getInstance().getItems().size() == 0)
        {//未添加图片时的提示

          new MessageDialog(StickerMakeActivity.this).showMessage(StickerMakeActivity.this.getString(R.string.sticker_prompt), StickerMakeActivity.this.getString(R.string.sticker_need_photo));
          return;
        }


        // The capture runs on the UI thread, before the task starts, after focus was cleared
        // above; ComposeTask owns the bitmap from then on and recycles it.
        new ComposeTask(ImageUtils.captureView(canvasFrame, canvasFrame.getWidth(), canvasFrame.getHeight())).execute();
      }
    });
    // Exit always clears the stickers, but resets the background to transparent (0) and the canvas
    // to white (-1) only when photos were registered.
    exitButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)//退出
      {
        StickerManager.getInstance().clearAll();
        if (PhotoRegistry.getInstance().getItems().size() > 0)
        {
          backgroundImage.setBackgroundColor(0);
          PhotoRegistry.getInstance().clearItems();
          stickerLayer.removeAllViews();
          canvasLayout.setBackgroundColor(-1);
        }
        finish();
        overridePendingTransition(R.anim.sticker_close_enter, R.anim.sticker_close_exit);
      }
    });
    // Reset removes stickers and background colour but keeps PhotoRegistry entries, so saving is
    // still allowed afterwards.
    resetButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)//清空
      {
        backgroundImage.setBackgroundColor(0);
        StickerManager.getInstance().clearAll();
        stickerLayer.removeAllViews();
        canvasLayout.setBackgroundColor(-1);
      }
    });
  }
  public View.OnClickListener typeClickListener = new View.OnClickListener()
  {
    public void onClick(View v) {
      // The tag equals the position the view had in types when buildTypeViews created it, even if
      // the view was moved to the front of the strip.
      int typeIdx = ((Integer)v.getTag()).intValue();//获取选中的贴纸ID
      elements = ((StickerGroup)types.get(typeIdx)).stickers;//获取点击的贴纸对应的各类贴纸列表

      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.sticker_element_thumb_width), (int)StickerMakeActivity.this.getResources().getDimension(R.dimen.sticker_element_thumb_height));

      // Same 10 dp vertical and 25 dp horizontal margins as the first element strip built in
      // buildTypeViews.
      int verticalMargin = ImageUtils.dpToPx(StickerMakeActivity.this, 10.0F);
      int horizontalMargin = ImageUtils.dpToPx(StickerMakeActivity.this, 25.0F);
      params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
      elementContainer.removeAllViews();

      for (int i = 0; i < elements.size(); i++)//加载贴纸
      {
        ImageView imageView = new ImageView(StickerMakeActivity.this);
        // Ids run 0 to n-1 and tags copy them, so elementClickListener indexes straight into the
        // new elements list.
        imageView.setId(i);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(ImageUtils.loadBitmap(StickerMakeActivity.this, ((StickerItem)elements.get(i)).getStickerPathIn(((StickerGroup)types.get(typeIdx)).groupName)));
        imageView.setOnClickListener(elementClickListener);
        imageView.setTag(Integer.valueOf(imageView.getId()));
        
        elementContainer.addView(imageView);
      }
      
      typeScrollView.setScrollX(0);//滚动到最左侧
    }
  };
  public View.OnClickListener elementClickListener = new View.OnClickListener()
  {
    public void onClick(View v)//加载贴纸
    {
      ImageUtils.clearStickerFocus();
      // Uses the current elements field, so after a group change it resolves against the newly
      // shown group.
      StickerItem el = (StickerItem)elements.get(((Integer)v.getTag()).intValue());//获取选中的对应大类贴纸
      Bitmap bitmap = null;
      // Catalogue stickers (res set) are loaded through ImageUtils. Stickers without res are read
      // from their file path, and only if that file exists.
      if (el.folderName != null) {//如果该贴纸有资源路径则直接加载否则加载本地的貼紙
        bitmap = ImageUtils.loadBitmap(StickerMakeActivity.this, el.getStickerPath());
      } else if (new File(el.getStickerPath()).exists()) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 has no alpha channel and uses half the memory per pixel of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        try
        {
          FileInputStream fis = new FileInputStream(new File(el.getStickerPath()));
          bitmap = BitmapFactory.decodeStream(fis, null, options);
          ImageUtils.closeQuietly(fis);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // When the file is missing or decoding fails, nothing is added.
      if (bitmap != null) {
        int id = stickerIdCounter++;
        StickerView stickerView = new StickerView(id, stickerLayer, StickerMakeActivity.this, bitmap, R.drawable.sticker_delete_icon, R.drawable.sticker_rotate_icon);
        
        StickerManager.getInstance().addSticker(stickerView);//贴入该页面
        stickerLayer.addView(stickerView);
      }
    }
  };
  public void onStart()
  {
    super.onStart();
    if (firstStart)
    {
      firstStart = false;
      
      // The panel gets the canvas cell layout and the computed size; its container is emptied
      // before the poster layout is inflated into it.
      panelController = new CanvasLayoutInfo(this, canvasLayout, screenWidth, canvasHeight);//将选中的图片放入画布
      CanvasLayoutInfo panel = panelController;
      LinearLayout container = panel.container;
      if (container != null)
      {
        container.removeAllViewsInLayout();
      }
      // The cast works because the panel was built with this activity as its context.
      RelativeLayout layout = (RelativeLayout)((StickerMakeActivity)panel.context).getLayoutInflater().inflate(R.layout.layout_mystick_poster, panel.container).findViewById(R.id.mystick_content_layout);
      new HeadViewBuilder(panel.context, layout, panel.width, panel.height).addHeadView();
    }
  }


  public boolean onKeyDown(int keyCode, KeyEvent event)//物理按键重写
  {


    // 4 is KeyEvent.KEYCODE_BACK; back clears focus, then does the same cleanup as the exit button
    // and returns true so the default handling is skipped.
    if (keyCode == 4)
    {

      ImageUtils.clearStickerFocus();

      StickerManager.getInstance().clearAll();//清除所有贴纸

      if (PhotoRegistry.getInstance().getItems().size() > 0)
      {

        backgroundImage.setBackgroundColor(0);//将背景透明

        PhotoRegistry.getInstance().clearItems();

        stickerLayer.removeAllViews();
        canvasLayout.setBackgroundColor(-1);//设置画布为白色


      }
      finish();//关闭当前页面
      overridePendingTransition(R.anim.sticker_close_enter, R.anim.sticker_close_exit);

      return true;
    }
    return super.onKeyDown(keyCode, event);
  }


  public void handleIncomingIntent()//传入数据的处理
  {


    Intent intent = getIntent();
    // A missing extra defaults to 0, so the data URI goes to slot 0; values outside 0 to 6 apply
    // no URI.
    int tycount = intent.getIntExtra("tycount", 0);
    switch (tycount)
    {
      case 0:
        applyStickerUri(intent.getData(), 0);
        break;

      case 1:
        applyStickerUri(intent.getData(), 1);
        break;

      case 2:
        applyStickerUri(intent.getData(), 2);
        break;

      case 3:
        applyStickerUri(intent.getData(), 3);
        break;

      case 4:
        applyStickerUri(intent.getData(), 4);
        break;

      case 5:
        applyStickerUri(intent.getData(), 5);
        break;

      case 6:
        applyStickerUri(intent.getData(), 6);
        break;
    }
    // post queues the StickerTask on the main looper, so it runs after onCreate has returned.
    uiHandler.post(new StickerTask(this));
  }

  /**
   * Records the URI for a photo slot in PhotoRegistry, then loads it into the DCustomView at the
   * same child index of the gallery container.
   */
  public final void applyStickerUri(Uri uri, int index){//保存的当前图片的更新数据
    if(uri!=null){

      RegistryItem photoEntry = new RegistryItem();
      photoEntry.index=index;
      photoEntry.uri=uri;
      PhotoRegistry photoRegistry = PhotoRegistry.getInstance();
      // Remove before add, so that choosing a new photo for the same slot replaces the old entry
      // rather than adding a second one. This relies on how RegistryItem defines equality.
      photoRegistry.getItems().remove(photoEntry);
      photoRegistry.addItem(photoEntry);
    }

    RelativeLayout cf = GalleryBitmapUtils.getInstance().getContainer();
    if(cf!=null){
      // The child index is the slot number; getChildAt returns null for an index past the last
      // child, so that slot is skipped.
      DCustomView customView = (DCustomView)cf.getChildAt(index);
      if(customView!=null){
        customView.setBitmap(GalleryBitmapUtils.loadBitmap(this,uri));
      }

    }

  }

//多层贴图
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Uri imageUri=null;
    // The request code is the slot number 0 to 6; only a RESULT_OK result carrying data updates
    // it.
    switch (requestCode){
      case 0:
        if(resultCode==RESULT_OK && data!=null){
          imageUri=data.getData();
          applyStickerUri(imageUri, 0);

        }
        break;
      case 1:
        if(resultCode==RESULT_OK && data!=null) {
          imageUri=data.getData();
          applyStickerUri(imageUri,1);
        }
        break;
      case 2:
        if(resultCode==RESULT_OK && data!=null){
          imageUri=data.getData();
          applyStickerUri(imageUri,2);

        }
        break;
      case 3:
        if(resultCode==RESULT_OK && data!=null){
          imageUri=data.getData();
          applyStickerUri(imageUri,3);

        }
        break;
      case 4:
        if(resultCode==RESULT_OK && data!=null) {
          imageUri=data.getData();
          applyStickerUri(imageUri,4);
        }
        break;
      case 5:
        if(resultCode==RESULT_OK && data!=null) {
          imageUri=data.getData();
          applyStickerUri(imageUri,5);

        }
        break;
      case 6:
        if(resultCode==RESULT_OK && data!=null) {
          imageUri=data.getData();
          applyStickerUri(imageUri,6);
        }
        break;
      default:
        break;
    }
  }




  /**
   * onPreExecute shows the dialog on the UI thread, doInBackground writes the bitmap, and
   * onPostExecute marks the save done and schedules message 1315.
   */
  public class ComposeTask extends AsyncTask
  {
    public Bitmap sourceBitmap;

    public ComposeTask(Bitmap bitmap)
    {
      new MessageDialog(StickerMakeActivity.this);
      sourceBitmap = bitmap;
    }

    @Override
    public void onPreExecute()
    {
      showProgressDialog(getString(R.string.sticker_saving));
      super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] params)
    {
      // The path returned by saveBitmap is what the share screen receives.
      resultImageUrl = ImageUtils.saveBitmap(StickerMakeActivity.this, sourceBitmap);
      return null;
    }

    @Override
    public void onPostExecute(Object param)
    {
      StickerMakeActivity.this.progressDialog.setMessage(StickerMakeActivity.this.getResources().getString(R.string.sticker_saved));
      StickerMakeActivity.this.progressDialog.setProgress(100);
      // The share screen opens 1315 ms later, and the dialog shows the saved message until then.
      StickerMakeActivity.this.resultHandler.sendEmptyMessageDelayed(1315, 1315L);
      // The captured bitmap's pixels are freed here, so it must not be used after this point.
      sourceBitmap.recycle();
      System.gc();
    }
  }
  /**
   * Fills types and elements, then builds both thumbnail strips from them.
   */
  public final void buildTypeViews()
  {
    LinearLayout.LayoutParams params = null;
    
    int verticalMargin = ImageUtils.dpToPx(this, 10.0F);
    int horizontalMargin = ImageUtils.dpToPx(this, 23.0F);
    
    Context applicationContext = getApplicationContext();
    // The parsed catalogue is kept in a static cache on ImageUtils. The asset XML is parsed only the
    // first time in a process; later calls reuse the same list.
    ArrayList<StickerGroup> cachedTypes = ImageUtils.stickerTypeCache;
    if (cachedTypes == null)//首次使用时从assets解析贴纸配置
    {
      InputStream stream = null;
      try
      {
        XmlPullParser parser = Xml.newPullParser();
        stream = applicationContext.getAssets().open("sorseartsticker.xml");
        parser.setInput(stream, "UTF-8");
        int eventType = parser.getEventType();
        StickerGroup type = null;
        StickerItem element = null;
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
          String name = parser.getName();
          if (eventType == XmlPullParser.START_DOCUMENT)
          {
            // The list is created at START_DOCUMENT, before any group is added.
            cachedTypes = new ArrayList<StickerGroup>();
          }
          else if (eventType == XmlPullParser.START_TAG)
          {
            if ("type".equals(name))
            {
              type = new StickerGroup();
            }
            else if ("id".equals(name))
            {
              // id, name and type_thumb always write to the enclosing group, even when they appear
              // inside an element.
              type.groupId = parser.nextText();
            }
            else if ("element".equals(name))
            {
              element = new StickerItem();
            }
            else if ("name".equals(name))
            {
              type.groupName = parser.nextText();
            }
            else if ("type_thumb".equals(name))
            {
              type.groupIcon = parser.nextText();
            }
            else if ("thumb".equals(name))
            {
              element.fileName = parser.nextText();
            }
            else if ("res".equals(name))
            {
              // The res path is prefixed with the group name; group "cat" with res "a.png" gives
              // "cat/a.png".
              element.folderName = type.groupName + "/" + parser.nextText();
            }
          }
          else if (eventType == XmlPullParser.END_TAG)
          {
            if ("element".equals(name))
            {
              // A closing element tag appends the item to the current group; a closing type tag
              // appends the whole group to the list.
              type.stickers.add(element);
              element = null;
            }
            else if ("type".equals(name))
            {
              cachedTypes.add(type);
              type = null;
            }
          }
          eventType = parser.next();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // If the asset cannot be opened the cache stays null and the next call parses again; an
      // error partway through caches the groups finished so far.
      ImageUtils.stickerTypeCache = cachedTypes;
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (Exception e) {}
      }
    }
    types = cachedTypes;
    
    params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.sticker_type_thumb_width), (int)getResources().getDimension(R.dimen.sticker_type_thumb_height));
    
    params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
    
    int selectedIndex = 0;
    for (int i = 0; i < types.size(); i++)
    {
      ImageView typeView = new ImageView(this);
      typeView.setId(i);
      typeView.setLayoutParams(params);
      typeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      StickerGroup type = (StickerGroup)types.get(i);
      typeView.setImageBitmap(ImageUtils.loadBitmap(this, "list_sticker_res/" + type.groupName + "/" + type.groupIcon));
      
      typeView.setOnClickListener(typeClickListener);
      typeView.setTag(Integer.valueOf(typeView.getId()));
      // Matching group goes to position 0, the rest are appended in order: with groups A, B, C and
      // B selected the strip shows B, A, C while tags stay 1, 0, 2.
      if (selectedTypeId.equals(((StickerGroup)types.get(i)).groupId))
      {
        selectedIndex = i;
        typeContainer.addView(typeView, 0);
      }
      else
      {
        typeContainer.addView(typeView);
      }
    }
    // The first element strip shows the selected group, or group 0 when none matched.
    elements = ((StickerGroup)types.get(selectedIndex)).stickers;
    
    params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.sticker_element_thumb_width), (int)getResources().getDimension(R.dimen.sticker_element_thumb_height));
    

    // Element thumbnails use 25 dp horizontal margins instead of the 23 dp used for group icons;
    // the vertical margin stays 10 dp.
    horizontalMargin = ImageUtils.dpToPx(this, 25.0F);
    params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
    for (int i = 0; i < elements.size(); i++)
    {
      ImageView elementView = new ImageView(this);
      elementView.setId(i);
      elementView.setLayoutParams(params);
      elementView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      elementView.setImageBitmap(ImageUtils.loadBitmap(this, ((StickerItem)elements.get(i)).getStickerPathIn(((StickerGroup)types.get(selectedIndex)).groupName)));
      
      elementView.setOnClickListener(elementClickListener);
      elementView.setTag(Integer.valueOf(elementView.getId()));
      elementContainer.addView(elementView);
    }
  }
  
  public final void showProgressDialog(String title)
  {
    // Indeterminate and cancelable; setMax(100) gives onPostExecute's setProgress(100) its full
    // value.
    progressDialog = ProgressDialog.show(this, null, title, true, true);
    progressDialog.setMax(100);
  }
}
