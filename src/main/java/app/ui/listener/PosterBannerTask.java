package app.ui.listener;

import analytics.Tracker;

import com.solrerio.colorphotoeditor.makeactivity.PosterMakeActivity;

/**
 * When run, calls Tracker.trackEvent() and then loads the poster list for the "banner" key.
 */
public class PosterBannerTask implements Runnable {
    public PosterBannerTask(PosterMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Tracker.trackEvent();
        PosterMakeActivity.loadPosterListFor(this.activity, "banner");
    }

    public final PosterMakeActivity activity;
}
