/*
 * Supplies a RecyclerView with one image tile per drawable id in resourceIds, giving each tile an
 * EmojiClickListener with its position. That handler reads the public listener field, which has no
 * setter and must be assigned directly. EmojiClickListener expects the listener to be an
 * ItemClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import com.solrerio.colorphotoeditor.R;

public class ThumbnailAdapter extends RecyclerView.Adapter {

    public class EmojiViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public EmojiViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.thumbnail_item_image);
        }
    }

    /**
     * This interface declares no methods. ItemClickListener carries the activity that the click
     * handler needs.
     */
    public interface OnEmojiClickListener {
    }

    public ThumbnailAdapter(Context context, int[] resourceIds) {
        this.context = context;
        this.resourceIds = resourceIds;
    }

    @Override
    public int getItemCount() {
        // The count is the array length, so five ids give five tiles.
        return this.resourceIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        EmojiViewHolder emojiViewHolder = (EmojiViewHolder) holder;
        emojiViewHolder.image.setImageResource(this.resourceIds[i]);
        // The whole tile is clickable, and a fresh handler on each bind keeps the position current
        // after recycling.
        emojiViewHolder.itemView.setOnClickListener(new EmojiClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = this.context;
        return new EmojiViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumbnail, viewGroup, false));
    }

    public int[] resourceIds;
    public Context context;
    public OnEmojiClickListener listener;
}
