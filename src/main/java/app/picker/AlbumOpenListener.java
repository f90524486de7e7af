/*
 * Opens the photo list of a tapped album in DetialAllPhotoActivity, passing the album name as the
 * name extra. The activity is started for result with request code 1314 from the host
 * SelectPictureActivity, so the result comes back to it.
 */
package app.picker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrerio.colorphotoeditor.selectphoto.DetialAllPhotoActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

public class AlbumOpenListener implements AdapterView.OnItemClickListener {

    public final PhotoGridFragment fragment;

    public AlbumOpenListener(PhotoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.fragment.context, DetialAllPhotoActivity.class);
        // Position indexes fragment.albums, the list the album adapter displays and sorts in
        // place.
        intent.putExtra("name", this.fragment.albums.get(position).name);
        SelectPictureActivity activity = (SelectPictureActivity) this.fragment.context;
        activity.startActivityForResult(intent, 1314);
    }
}
