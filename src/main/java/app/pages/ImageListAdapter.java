/*
 * RecyclerView adapter that shows one ImageView per drawable id in imageIds, inflating img_item
 * for each row. On every bind it attaches a new SlotClickListener that carries this adapter and
 * the row position.
 */
package app.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerio.colorphotoeditor.R;

public class ImageListAdapter extends RecyclerView.Adapter {

    /**
     * Drawable resource ids. The array length sets the item count, and each entry is read by its
     * position.
     */
    public int[] imageIds;
    public Context context;
    public ImageCallback listener;

    public interface ImageCallback {
    }

    public ImageListAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.img_item, parent, false);
        ImageHolder holder = new ImageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ImageHolder holder = (ImageHolder) h;

        // The position handed in by the RecyclerView is used directly as the array index, so it
        // must stay below imageIds.length.
        holder.image.setImageResource(imageIds[position]);
        // A new listener is made on each bind because recycled holders are reused at other
        // positions, and each listener keeps the position it was bound with.
        holder.image.setOnClickListener(new SlotClickListener(this, position));

    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.img_item);
        }
    }


}
