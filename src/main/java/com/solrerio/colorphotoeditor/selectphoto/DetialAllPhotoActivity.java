/*
 * Shows a grid of device images from MediaStore, newest first by date taken. When the launching
 * intent carries a "name" extra, the grid is limited to that album. onCreate runs initViews before
 * loadPhotos, because loadPhotos fills the list and grid that initViews creates. Tapping a cell
 * returns that image's content URI as a RESULT_OK result and closes the screen.
 */
package com.solrerio.colorphotoeditor.selectphoto;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.image.ImageUtils;
import app.pages2.ImageSource;
import app.picker.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;
import com.solrerio.colorphotoeditor.R;

public class DetialAllPhotoActivity extends AppCompatActivity {

    public GridView gridView;
    public ImageView backButton;
    public PhotoGridAdapter photoAdapter;
    public List<ImageSource> photoList;
    public String bucketName;
    /**
     * Null means no filter: with no album name every image is listed, including any whose size is
     * zero.
     */
    public String selectionClause = null;

    public void loadPhotos() {
        String[] selectionArgs = null;
        if (bucketName != null) {
            // The album filter also skips entries whose recorded size is zero bytes.
            this.selectionClause = "bucket_display_name = ? and _size > 0";
            selectionArgs = new String[]{this.bucketName};
        }
        // The projection fixes the column order: index 0 is _id and index 1 is _data.
        Cursor query = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, this.selectionClause, selectionArgs, "datetaken desc");
        // An empty cursor still sets up the grid, with an empty list.
        if (query != null && query.getCount() > 0) {
            Uri mediaUri = Uri.parse("content://media/external/images/media");
            while (query.moveToNext()) {
                // Column 1 is _data, the stored file path of the image.
                String path = query.getString(1);
                this.photoList.add(new ImageSource(Uri.withAppendedPath(mediaUri, "" + query.getInt(query.getColumnIndex("_id"))), path, "", 0));
            }
        }
        // The cursor is closed once its rows are copied, before the adapter is built from the
        // list.
        ImageUtils.closeQuietly(query);
        this.photoAdapter = new PhotoGridAdapter(this, this.photoList);
        this.gridView.setAdapter(this.photoAdapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes photoList directly, the same list the adapter displays, so
                // cell order and list order must stay aligned.
                intent.setData(DetialAllPhotoActivity.this.photoList.get(position).imageUri);
                // -1 is RESULT_OK.
                DetialAllPhotoActivity.this.setResult(-1, intent);
                DetialAllPhotoActivity.this.finish();
            }
        });
    }

    public void initViews() {
        // The list must exist before loadPhotos appends to it and hands it to the adapter.
        this.photoList = new ArrayList<>();
        this.bucketName = getIntent().getStringExtra("name");
        this.gridView = (GridView) findViewById(R.id.album_photo_grid);
        this.backButton = (ImageView) findViewById(R.id.album_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back finishes without setting a result, so the caller receives
                // RESULT_CANCELED.
                DetialAllPhotoActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_album_photos);
        initViews();
        loadPhotos();
    }
}
