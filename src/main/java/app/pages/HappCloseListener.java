/*
 * Click handler that finishes HappPageActivity. It ignores the clicked view.
 */
package app.pages;

import android.view.View;

import com.solrerio.colorphotoeditor.myactivity.HappPageActivity;

public class HappCloseListener implements View.OnClickListener {
    public final HappPageActivity activity;

    public HappCloseListener(HappPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
