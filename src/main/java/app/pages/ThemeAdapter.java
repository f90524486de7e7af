/*
 * A RecyclerView adapter over two fixed parallel arrays. titles[i] is the label for imageIds[i].
 * Each row inflates item_theme and shows one pair. The click handler receives the adapter and the
 * row's position.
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

public class ThemeAdapter extends RecyclerView.Adapter {
    public Context context;

    /**
     * Both arrays must have the same length and order. The item count comes from imageIds, so a
     * shorter titles array would throw ArrayIndexOutOfBoundsException when binding.
     */
    public int[] imageIds = { R.drawable.theme_birthday, R.drawable.theme_cat_faces, R.drawable.theme_dog_faces, R.drawable.theme_sweet_heart, R.drawable.theme_love_bear, R.drawable.theme_romantic_rose, R.drawable.theme_color_text};
    public String[] titles = { "Happy Birthday", "Cat Faces", "Dog Faces", "Sweet Heart", "Love Bear", "Romantic Rose", "Color Text"};

    /**
     * ItemListener declares no methods, and this class never assigns this field.
     */
    public ItemListener listener;

    public interface ItemListener{
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public ThemeHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.theme_item_title);
            this.image = (ImageView) itemView.findViewById(R.id.theme_item_image);
        }
    }

    @Override
    public int getItemCount() {
        // There are seven themes, one per drawable.
        return imageIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // This cast holds because onCreateViewHolder only ever creates a ThemeHolder.
        ThemeHolder holder = (ThemeHolder) viewHolder;
        holder.title.setText(titles[position]);
        holder.image.setImageResource(imageIds[position]);
        // A new listener is made on every bind, so a recycled holder always carries the position
        // of its current row.
        holder.itemView.setOnClickListener(new StickerItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false uses the parent's layout params without attaching the
        // view, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        return new ThemeHolder(view);
    }

    public ThemeAdapter(Context context) {
        this.context = context;
    }
}
