package app.ui.listener;

import app.image.ImageUtils;

import com.solrerio.colorphotoeditor.makeactivity.PosterMakeActivity;

/**
 * When run, calls ImageUtils.clearStickerFocus() and then loads the poster list for the "banner" key.
 */
public class PosterBannerTask implements Runnable {
    public PosterBannerTask(PosterMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageUtils.clearStickerFocus();
        this.activity.loadPosterList("banner");
    }

    public final PosterMakeActivity activity;
}
