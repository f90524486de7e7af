/*
 * List adapter that shows one row per album, with its photo count, name and a center-cropped cover
 * loaded by Glide. Rows reuse inflated views through a holder kept in the view tag. Every
 * notifyDataSetChanged also sorts the backing list in place, largest album first, so other holders
 * of the same list see the new order.
 */
package app.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.zidingyiview.PhotoListImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AlbumAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<AlbumInfo> albums;

    public AlbumAdapter(Context context, ArrayList<AlbumInfo> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return this.albums.size();
    }

    @Override
    public Object getItem(int position) {
        return this.albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        // Only freshly inflated rows look up their views; recycled rows get them back from the
        // tag.
        if (convertView == null) {
            holder = new AlbumViewHolder();
            convertView = View.inflate(this.context, R.layout.photo_grid_fragment_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.text);
            holder.thumbnail = (PhotoListImageView) convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);

        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        AlbumInfo info = this.albums.get(position);
        // Example: count 12 and name Camera give (12)Camera.
        holder.title.setText("(" + info.count + ")" + info.name);
        Glide
                .with(context)
                .load(new File(info.coverPath))
                .centerCrop()
                .into(holder.thumbnail);

        return convertView;
    }

    public class AlbumViewHolder
    {
        public PhotoListImageView thumbnail;
        public TextView title;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Collections.sort(albums, new Comparator() {
            public int compare(Object left, Object right) {
                AlbumInfo l = (AlbumInfo)left;
                AlbumInfo r = (AlbumInfo)right;

                // Descending by count: comparing albums with counts 3 and 10 gives 10 - 3 = 7, so
                // the larger album sorts first.
                return (r.count - l.count);
            }
        });
    }
}
