/*
 * Grid adapter for photo thumbnails: each cell loads, with Glide, a File built from the item's
 * title field, center-cropped. Inflated cells keep a holder in their view tag, so recycled cells
 * skip inflation. The item list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import app.pages2.ImageSource;

import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.zidingyiview.PhotoListImageView;

import java.io.File;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    public Context context;
    public List<ImageSource> items;
    /**
     * Holds only the holder from the most recent getView call; each call overwrites it.
     */
    public PhotoViewHolder holder = null;

    public PhotoGridAdapter(Context context, List<ImageSource> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.photo_grid_row, null);
            holder.thumbnail = (PhotoListImageView) convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        holder.thumbnail = (PhotoListImageView) convertView.findViewById(R.id.thumbnail);
        Glide
                .with(context)
                .load(new File(items.get(position).title))
                .centerCrop()
                .into(holder.thumbnail);
        return convertView;
    }

    public class PhotoViewHolder
    {
        public PhotoListImageView thumbnail;
    }
}
