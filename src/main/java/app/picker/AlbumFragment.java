/*
 * Shows the photos of one album, the first in the loader's camera album list, as a grid, newest
 * first. onActivityCreated wires the views and adapter, then either fills the grid at once from
 * albums already loaded or registers a callback with the loader. setAlbums queries MediaStore for
 * that album's images and refills the photos list, which the grid adapter and the click listener
 * both read by position.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.image.ImageUtils;
import app.gallery.AlbumLoader;
import app.pages2.ImageSource;

import com.solrerio.colorphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AlbumFragment extends Fragment {

    public Context context;
    public GridView gridView;
    public View rootView;
    public ProgressBar progressBar;
    public PhotoGridAdapter adapter;
    public String currentBucket;
    public List<ImageSource> photos = new ArrayList<>();
    public List<AlbumInfo> albums = new ArrayList<>();

    public AlbumFragment(Context context, ArrayList<AlbumInfo> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photo_pick, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null constructor context is replaced by the host activity before any view or loader
        // work.
        if (this.context == null) {
            this.context = this.getActivity();
        }
        this.gridView = (GridView) this.rootView.findViewById(R.id.grid);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress);
        AlbumLoader loader = AlbumLoader.getInstance(this.context);
        ArrayList<AlbumInfo> cameraAlbums = loader.cameraAlbums;
        // The adapter must exist before setAlbums runs with notify true, because that calls
        // notifyDataSetChanged on it.
        this.adapter = new PhotoGridAdapter(this.context, this.photos);
        if (cameraAlbums.size() > 0) {
            setAlbums(cameraAlbums, true);
        } else {
            // With no camera albums yet, a callback holding this fragment is registered as the
            // loader's camera listener instead.
            AlbumLoader.getInstance(this.context).cameraListener = new AlbumLoadCallback(this);
        }

        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    public void setAlbums(ArrayList<AlbumInfo> albums, boolean notify) {
        // Empties the list in place rather than replacing it, because the adapter holds this same
        // list object.
        this.photos.removeAll(this.photos);
        this.albums = albums;
        if (this.albums != null && this.albums.size() > 0) {
            this.currentBucket = this.albums.get(0).name;
            // With no bucket name the selection stays empty and the query is not filtered by
            // album.
            String selection = "";
            String[] selectionArgs = null;
            if (this.currentBucket != null) {
                // the bucket name is bound as an argument, not spliced into the query
                selection = "bucket_display_name = ? and _size > 0";
                selectionArgs = new String[] { this.currentBucket };
            }
            // The projection returns _ID then DATA, so column 1 is the file path; rows come newest
            // first by date taken.
            Cursor cursor = MediaStore.Images.Media.query(
                    this.context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
                    selection, selectionArgs, "datetaken desc");
            if (cursor != null && cursor.getCount() > 0) {
                Uri uri = Uri.parse("content://media/external/images/media");
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    Uri imageUri = Uri.withAppendedPath(uri, "" + id);
                    String imagePath = cursor.getString(1);
                    this.photos.add(new ImageSource(imageUri, imagePath, "asdasdasd", 6));
                }
            }
            ImageUtils.closeQuietly(cursor);
        }
        // With notify false the list is filled, but the grid is not refreshed and the progress bar
        // stays visible.
        if (notify) {
            this.adapter.notifyDataSetChanged();
            this.progressBar.setVisibility(View.GONE);
        }
    }

}
