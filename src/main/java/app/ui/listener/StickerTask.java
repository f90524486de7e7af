package app.ui.listener;

import b.e.b.b.e.a.x;

import com.solrerio.colorphotoeditor.makeactivity.StickerMakeActivity;

/**
 * When run, calls x.a() and then fills the sticker types on the given activity.
 */
public class StickerTask implements Runnable {
    public StickerTask(StickerMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        x.a();
        StickerMakeActivity.populateStickerTypes(this.activity);
    }

    public final StickerMakeActivity activity;
}
