/*
 * Supplies a RecyclerView with one image tile per drawable id in resourceIds. Binding sets the
 * tile's image and attaches a LuoxuanItemClickListener holding the tile's position. That listener
 * reads the public listener field, which has no setter and must be assigned directly.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import com.solrerio.colorphotoeditor.R;

public class OverlayAdapter extends RecyclerView.Adapter {

    public class LuoxuanViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public LuoxuanViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.overlay_item_image);
        }
    }

    /**
     * This interface declares no methods. The click handler casts it to ThumbnailSelectListener to
     * reach the activity.
     */
    public interface OnLuoxuanClickListener {
    }

    public OverlayAdapter(Context context, int[] resourceIds) {
        this.context = context;
        this.resourceIds = resourceIds;
    }

    @Override
    public int getItemCount() {
        // The count is the array length, so three ids give three tiles.
        return this.resourceIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        LuoxuanViewHolder luoxuanViewHolder = (LuoxuanViewHolder) holder;
        luoxuanViewHolder.image.setImageResource(this.resourceIds[i]);
        // The click handler goes on the whole item view rather than only the image. A new handler
        // per bind keeps its position correct after recycling.
        luoxuanViewHolder.itemView.setOnClickListener(new LuoxuanItemClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LuoxuanViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_overlay, viewGroup, false));
    }

    public int[] resourceIds;
    public Context context;
    /**
     * Must be a ThumbnailSelectListener for taps to work.
     */
    public OnLuoxuanClickListener listener;
}
