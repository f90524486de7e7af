/*
 * Contract for a bitmap effect: an ID, the transform, device support and readiness checks.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 비트맵에 효과를 적용하는 처리기
 */

public interface BitmapProcessor {

    int getEffectId();

    Bitmap applyEffect(Bitmap src);

    boolean isSupported(Context context);

    boolean isInitialized();
}
