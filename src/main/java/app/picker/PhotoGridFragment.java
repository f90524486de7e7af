/*
 * Album list tab: shows every album from the loader in a grid, sorted by photo count, and opens an
 * album's photos on tap. onActivityCreated builds an adapter over this fragment's own list, then
 * either copies the loader's albums in at once or registers a callback for when they load.
 * setAlbums refreshes that list in place and hides the progress bar.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.gallery.AlbumLoader;

import com.solrerio.colorphotoeditor.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PhotoGridFragment extends Fragment {

    public Context context;
    public View rootView;
    public GridView gridView;
    public ProgressBar progressBar;
    public AlbumAdapter adapter;
    public ArrayList<AlbumInfo> albums = new ArrayList<>();

    public PhotoGridFragment(Context context, ArrayList<AlbumInfo> albums) {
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
        if (this.context == null) {
            this.context = this.getActivity();
        }
        this.gridView = (GridView) this.rootView.findViewById(R.id.grid);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress);
        AlbumLoader loader = AlbumLoader.getInstance(this.context);
        // This local is the loader's list; the adapter below wraps the fragment's own albums
        // field, which setAlbums fills from it.
        ArrayList<AlbumInfo> albums = loader.albums;
        this.adapter = new AlbumAdapter(this.context, this.albums);
        if (albums.size() > 0) {
            setAlbums(albums);
        } else {
            AlbumLoader.getInstance(this.context).albumListener = new PhotoLoadCallback(this);
        }
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AlbumOpenListener(this));
    }

    public void setAlbums(ArrayList<AlbumInfo> albums) {
        // Emptied in place, not replaced, because the adapter and the click listener hold this
        // same list.
        this.albums.removeAll(this.albums);
        // The loader's scan thread may still be adding to its list; it adds under this lock.
        synchronized (albums) {
            this.albums.addAll(albums);
        }
        // This also sorts the list by count, inside AlbumAdapter.notifyDataSetChanged.
        this.adapter.notifyDataSetChanged();
        this.progressBar.setVisibility(View.GONE);
    }
}
