/*
 * Relays a tap on a style tile to the adapter's OnStyleClickListener, passing the position fixed
 * when the tile was bound.
 */
package app.ui.adapter;

import android.view.View;

public class StyleClickListener implements View.OnClickListener {
    public StyleClickListener(StyleAdapter styleAdapter, int i) {
        this.adapter = styleAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so a listener set after binding still receives taps. A null listener
        // turns the tap into a no-op.
        StyleAdapter.OnStyleClickListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onItemClick(this.position);
        }
    }

    public final StyleAdapter adapter;
    public final int position;
}
