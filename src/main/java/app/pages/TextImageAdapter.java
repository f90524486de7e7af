/*
 * RecyclerView adapter that shows one titled image per entry, inflating textimage_item and binding
 * titles[position] and imageIds[position] into each row. Image taps go through a per-bind
 * ItemClickListener, which calls the OnItemClickListener set through setOnItemClickListener with
 * that row's position.
 */
package app.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerio.colorphotoeditor.R;

public class TextImageAdapter extends RecyclerView.Adapter {
    /**
     * Its length sets the item count. The titles array needs at least as many entries, or binding
     * throws ArrayIndexOutOfBoundsException.
     */
    public int[] imageIds;
    public String[] titles;
    public Context context;
    /**
     * ItemClickListener reads this without a null check, so it must be set before the first tap.
     */
    public OnItemClickListener clickListener;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public TextImageAdapter(Context context, int[] imageIds, String[] titles) {
        this.context = context;
        this.imageIds = imageIds;
        this.titles = titles;

    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.textimage_item, parent, false);
        TextImageHolder holder = new TextImageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        TextImageHolder holder = (TextImageHolder) h;

        holder.title.setText(titles[position]);
        holder.image.setImageResource(imageIds[position]);
        // A new handler on each bind keeps the position correct when holders are recycled, since
        // each handler keeps the position it was built with.
        holder.image.setOnClickListener(new ItemClickListener(this, position));

    }

    public static class TextImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextImageHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_face);
            title = itemView.findViewById(R.id.tv_title);
        }
    }


}
