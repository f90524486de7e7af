/*
 * Shows a saved picture and offers to share it. onCreate binds the back and share buttons and the
 * four bottom buttons, then calls initViews. initViews reads the file path from the "imgurl"
 * extra, decodes it into the preview, and wires the menu, back and share clicks. Sharing turns
 * that path into a URI: a MediaStore content URI on Android N and later, or a file URI before it.
 * It then sends that URI through a chooser, together with a link built from the package name.
 * initViews uses backButton and shareButton, so onCreate must assign them before calling it.
 */
package com.solrerio.colorphotoeditor.myactivity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.image.ImageUtils;
import app.pages.EndShareEffectListener;
import app.pages.EndShareMixerListener;
import app.pages.EndSharePosterListener;
import app.pages.EndShareStickerListener;

import com.solrerio.colorphotoeditor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class EndSharePictureActivity extends AppCompatActivity {
    public ImageView backButton, shareButton, previewImage;
    /**
     * Absolute path taken from the "imgurl" extra; when it is null no preview is decoded.
     */
    public String imagePath;

    public void initViews(){
        previewImage = findViewById(R.id.buoybottom1);
        imagePath = getIntent().getStringExtra("imgurl");

        findViewById(R.id.menuImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent menuItent = new Intent(EndSharePictureActivity.this,ArtMainActivity.class);
                // NEW_TASK with CLEAR_TASK finishes every activity in the current task, so
                // ArtMainActivity starts alone and Back from it does not return here.
                menuItent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(menuItent);
            }
        });

        //load ảnh
        if (imagePath != null){
            // The finally block closes the stream whether or not decoding succeeds; a missing file
            // is only logged and leaves bitmap null.
            FileInputStream in = null;
            Bitmap bitmap = null;
            try{
                in = new FileInputStream(imagePath);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e){
                e.printStackTrace();
            } finally {
                if (in != null){
                    try{
                        in.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
            // decodeStream returns null for data it cannot decode, so the preview keeps its layout
            // image in that case as well as when the file is missing.
            if (bitmap != null){
                previewImage.setImageBitmap(bitmap);
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imagePathString = imagePath;

                Uri imageUri = null;
                Intent shareIntent = new Intent();
                ArrayList<Uri> files = new ArrayList<>();
                // From Android N, handing a file URI to another app throws
                // FileUriExposedException, so the path is mapped to a MediaStore content URI
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File imageFileToShare = new File(imagePathString);
                    String filePath = imageFileToShare.getAbsolutePath();
                    // Looks up the row whose DATA column equals the absolute path; the first
                    // match's _ID is appended to the media base URI, so id 42 gives the base URI
                    // followed by /42.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = Uri.parse("content://media/external/images/media");
                        imageUri = Uri.withAppendedPath(baseUri, "" + id);
                    } else if (imageFileToShare.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        imageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        imageUri = null;
                    }
                    // The cursor is closed after whichever branch ran, so the id is read before
                    // this point.
                    ImageUtils.closeQuietly(cursor);
                } else {
                    imageUri = Uri.fromFile(new File(imagePathString));
                }
                // imageUri can be null here when the file does not exist; it is added to the list
                // regardless.
                files.add(imageUri);
                // SEND_MULTIPLE with a one-element list, so EXTRA_STREAM below carries an
                // ArrayList of URIs.
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                shareIntent.setType("image/*");
                // The grant flags let the chosen app open the content URI without holding its own
                // storage permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                // The same store link goes both as the SMS body and as the general text.
                shareIntent.putExtra("sms_body", "https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_share_picture);
        backButton = findViewById(R.id.backButton);
        shareButton =  findViewById(R.id.shareButton);
        previewImage = findViewById(R.id.buoybottom1);

        // Each of the four bottom buttons gets a listener built around this activity.
        findViewById(R.id.ibtn_store).setOnClickListener(new EndShareStickerListener(this));
        findViewById(R.id.ibtn_fb).setOnClickListener(new EndSharePosterListener(this));
        findViewById(R.id.ibtn_more).setOnClickListener(new EndShareMixerListener(this));
        findViewById(R.id.ibtn_ins).setOnClickListener(new EndShareEffectListener(this));

        // Runs last because it uses backButton and shareButton, which are assigned just above.
        initViews();
    }
}
