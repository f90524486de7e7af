/*
 * Abstract base view whose subclasses take a replacement image through setBitmap; it adds only the
 * two constructors they chain to.
 */
package com.solrerio.colorphotoeditor.zidingyiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public abstract class DCustomView extends View {
    public abstract void setBitmap(Bitmap bitmap);

    public DCustomView(Context context) {
        super(context);
    }

    public DCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
