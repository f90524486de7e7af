package app.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row per entry of imageIds; rows are inflated from the stored context.
 */
public class ThemeAdapter extends RecyclerView.Adapter {
    public Context context;

    /**
     * Parallel to titles: row n shows imageIds[n] and titles[n], so titles must be at least as
     * long.
     */
    public int[] imageIds = { 2131165300, 2131165512, 2131165513, 2131165514, 2131165515, 2131165516, 2131165517};
    public String[] titles = { "Happy Birthday", "Cat Faces", "Dog Faces", "Sweet Heart", "Love Bear", "Romantic Rose", "Color Text"};

    public ItemListener listener;

    public interface ItemListener{
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public ThemeHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(2131231227);
            this.image = (ImageView) itemView.findViewById(2131230818);
        }
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ThemeHolder holder = (ThemeHolder) viewHolder;
        holder.title.setText(titles[position]);
        holder.image.setImageResource(imageIds[position]);
        // This is set on every bind, so a recycled row reports its current position.
        holder.itemView.setOnClickListener(new StickerItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(2131427369, parent, false);
        return new ThemeHolder(view);
    }

    public ThemeAdapter(Context context) {
        this.context = context;
    }
}
