/*
 * Shows one image tile per PageTag, using the tag's position field as the drawable resource id.
 * Taps anywhere on a tile's root view go to a StyleClickListener built with that tile's adapter
 * position. It calls OnStyleClickListener only when one has been set.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.pages2.PageTag;

import java.util.ArrayList;
import com.solrerio.colorphotoeditor.R;

public class StyleAdapter extends RecyclerView.Adapter {

    public class StyleViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView image;

        public StyleViewHolder(View view) {
            super(view);
            // The root view is kept so the click target covers the whole inflated item, not just
            // the image.
            this.rootView = view;
            this.image = (ImageView) view.findViewById(R.id.style_item_image);
        }
    }

    public interface OnStyleClickListener {
        void onItemClick(int i);
    }

    public StyleAdapter(Context context, ArrayList<PageTag> pageTags) {
        this.context = context;
        this.pageTags = pageTags;
    }

    @Override
    public int getItemCount() {
        return this.pageTags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        StyleViewHolder viewHolder = (StyleViewHolder) holder;
        // The tag's position field is used here as a drawable resource id, not as a list index.
        viewHolder.image.setImageResource(this.pageTags.get(i).position);
        // A new listener is created per bind so a recycled view carries its current position.
        viewHolder.rootView.setOnClickListener(new StyleClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StyleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_style, viewGroup, false));
    }

    public Context context;
    public ArrayList<PageTag> pageTags;
    /**
     * Assigned directly, with no setter. StyleClickListener checks it for null, so while it is
     * unset taps are ignored.
     */
    public OnStyleClickListener listener;
}
