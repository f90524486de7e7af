package app.ui.listener;

import b.e.b.b.e.a.x;

import com.solrerio.colorphotoeditor.makeactivity.PosterMakeActivity;

/**
 * When run, calls x.a() and then loads the poster list for the "banner" key.
 */
public class PosterBannerTask implements Runnable {
    public PosterBannerTask(PosterMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        x.a();
        PosterMakeActivity.loadPosterListFor(this.activity, "banner");
    }

    public final PosterMakeActivity activity;
}
