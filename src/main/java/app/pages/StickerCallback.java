/*
 * Item listener that only holds the StickerActivity. StickerItemClickListener casts the adapter's
 * listener to this type to reach that activity.
 */
package app.pages;

import com.solrerio.colorphotoeditor.myactivity.StickerActivity;

public class StickerCallback implements ThemeAdapter.ItemListener {
    public final StickerActivity activity;

    public StickerCallback(StickerActivity activity) {
        this.activity = activity;
    }
}
