/*
 * Returns the tapped photo to the picker's caller: its content URI goes into the result intent,
 * then the host activity finishes.
 */
package app.picker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

public class AlbumItemClickListener implements AdapterView.OnItemClickListener {


    public final AlbumFragment fragment;

    public AlbumItemClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Position indexes the fragment's photos list, the same list the grid shows; -1 is
        // Activity.RESULT_OK. The fragment's context must be a SelectPictureActivity.
        intent.setData(this.fragment.photos.get(position).imageUri);
        ((SelectPictureActivity)this.fragment.context).setResult(-1,intent);
        ((SelectPictureActivity)this.fragment.context).finish();

    }
}
