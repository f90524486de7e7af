/*
 * Click handler for one TextImageAdapter tile. It forwards its fixed position to the adapter's
 * clickListener, which is read at click time rather than when the handler is built.
 */
package app.pages;

import android.view.View;

public class ItemClickListener implements View.OnClickListener{
    public final int position;
    public final TextImageAdapter adapter;

    public ItemClickListener(TextImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClick(position);
    }
}
