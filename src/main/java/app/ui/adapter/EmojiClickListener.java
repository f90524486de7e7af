/*
 * Handles a tap on a thumbnail tile by applying the matching entry of MakeEmojiBackActivity's
 * backgroundIds as a mask.
 */
package app.ui.adapter;

import android.view.View;

import app.ui.listener.ItemClickListener;

import com.solrerio.colorphotoeditor.makeactivity.MakeEmojiBackActivity;

public class EmojiClickListener implements View.OnClickListener {
    public EmojiClickListener(ThumbnailAdapter thumbnailAdapter, int i) {
        this.adapter = thumbnailAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        ThumbnailAdapter.OnEmojiClickListener emojiClickListener = this.adapter.listener;
        // If no listener is set on the adapter, the tap does nothing.
        if (emojiClickListener != null) {
            // The cast expects the adapter's listener to be an ItemClickListener; any other
            // implementation throws ClassCastException.
            ItemClickListener itemClickListener = (ItemClickListener) emojiClickListener;
            // The activity is reached through the listener object, not through the adapter's
            // context.
            MakeEmojiBackActivity activity = itemClickListener.activity;
            // backgroundIds must be at least as long as the adapter's resourceIds, since the same index
            // is used.
            activity.applyMask(activity.backgroundIds[this.position]);
        }
    }

    public final ThumbnailAdapter adapter;
    public final int position;
}
