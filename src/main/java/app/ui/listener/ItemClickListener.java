/*
 * Implements the method-less OnEmojiClickListener only to carry a MakeEmojiBackActivity reference,
 * which EmojiClickListener reads after casting.
 */
package app.ui.listener;

import app.ui.adapter.ThumbnailAdapter;

import com.solrerio.colorphotoeditor.makeactivity.MakeEmojiBackActivity;

public class ItemClickListener implements ThumbnailAdapter.OnEmojiClickListener {
    public ItemClickListener(MakeEmojiBackActivity activity) {
        this.activity = activity;
    }

    public final MakeEmojiBackActivity activity;
}
