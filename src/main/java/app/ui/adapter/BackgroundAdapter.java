/*
 * Feeds a RecyclerView with one image tile per PageSlot, using each slot's index field as the
 * tile's background drawable resource. Each bound tile gets a BackgroundClickListener holding its
 * position. That listener reports the position to the OnBackgroundClickListener given through
 * setListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.pages2.PageSlot;

import java.util.ArrayList;
import com.solrerio.colorphotoeditor.R;

public class BackgroundAdapter extends RecyclerView.Adapter {

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BackgroundViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.background_item_image);
        }
    }

    public interface OnBackgroundClickListener {
        void onItemClick(int i);
    }

    public BackgroundAdapter(ArrayList<PageSlot> pageSlots, Context context) {
        this.pageSlots = pageSlots;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is read from the live list, so the adapter shows whatever pageSlots holds at
        // bind time.
        return this.pageSlots.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundViewHolder viewHolder = (BackgroundViewHolder) holder;
        // index is passed as a drawable resource id, so every slot's index must name a real
        // resource.
        viewHolder.image.setBackgroundResource(this.pageSlots.get(position).index);
        // A new click listener is built on every bind, so a recycled view reports its current
        // position rather than an old one.
        viewHolder.image.setOnClickListener(new BackgroundClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = this.context;
        // Inflating against the parent without attaching lets the item take layout params from the
        // RecyclerView, which attaches the view itself.
        return new BackgroundViewHolder(LayoutInflater.from(context).inflate(R.layout.item_background, parent, false));
    }

    public void setListener(OnBackgroundClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<PageSlot> pageSlots;
    public Context context;
    /**
     * BackgroundClickListener uses this without a null check, so it must be set before the first
     * tap.
     */
    public OnBackgroundClickListener listener;
}
