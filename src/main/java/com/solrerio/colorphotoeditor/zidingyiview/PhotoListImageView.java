/*
 * An ImageView always measured as a square whose side is the width offered by its parent.
 */
package com.solrerio.colorphotoeditor.zidingyiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoListImageView extends ImageView {
    public PhotoListImageView(Context context) {
        super(context);
    }

    public PhotoListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoListImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The width spec's size is used for both sides whatever its mode, and the height spec is
     * ignored.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(mWidth, mWidth);
    }

}
