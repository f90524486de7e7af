/*
 * Forwards a tap on a background tile to the adapter's listener, with the position fixed when the
 * tile was bound.
 */
package app.ui.adapter;

import android.view.View;

public class BackgroundClickListener implements View.OnClickListener {
    public BackgroundClickListener(BackgroundAdapter backgroundAdapter, int i) {
        this.adapter = backgroundAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so setListener must run before any tile is tapped.
        this.adapter.listener.onItemClick(this.position);
    }

    public final BackgroundAdapter adapter;
    public final int position;
}
