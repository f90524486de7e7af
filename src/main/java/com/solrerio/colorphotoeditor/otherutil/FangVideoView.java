/*
 * A VideoView whose measured size ignores the video's own dimensions, so a clip stretches to
 * whatever size the layout gives it. The three constructors forward to VideoView so the view can
 * be built in code or inflated from XML.
 */
package com.solrerio.colorphotoeditor.otherutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FangVideoView extends VideoView {
    public FangVideoView(Context context) {
        super(context);
    }

    public FangVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FangVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Fill the available space instead of keeping the video's aspect ratio
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With EXACTLY or AT_MOST specs getDefaultSize returns the spec's size; with UNSPECIFIED
        // it returns the 0 passed in.
        setMeasuredDimension(VideoView.getDefaultSize(0, widthMeasureSpec), VideoView.getDefaultSize(0, heightMeasureSpec));
    }
}
