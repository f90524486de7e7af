package app.ui.listener;

import app.image.ImageUtils;

import com.solrerio.colorphotoeditor.makeactivity.StickerMakeActivity;

/**
 * When run, calls ImageUtils.clearStickerFocus() and then fills the sticker types on the given activity.
 */
public class StickerTask implements Runnable {
    public StickerTask(StickerMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageUtils.clearStickerFocus();
        this.activity.buildTypeViews();
    }

    public final StickerMakeActivity activity;
}
