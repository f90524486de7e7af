package app.ui.listener;

import analytics.Tracker;

import com.solrerio.colorphotoeditor.makeactivity.StickerMakeActivity;

/**
 * When run, calls Tracker.trackEvent() and then fills the sticker types on the given activity.
 */
public class StickerTask implements Runnable {
    public StickerTask(StickerMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Tracker.trackEvent();
        StickerMakeActivity.populateStickerTypes(this.activity);
    }

    public final StickerMakeActivity activity;
}
