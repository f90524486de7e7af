package com.solrerio.colorphotoeditor.myactivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric hosts it: PhotoApplication on a device without Google Play services, so the Facebook SDK's
 * bind to the advertising-id service is refused at once, as it would be there, instead of waiting on an AsyncTask
 * thread for ever (one such thread a test would use up AsyncTask's pool).
 */
public class TestPhotoApplication extends PhotoApplication {
    @Override
    public void onCreate() {
        // Must come before super.onCreate(), which starts the SDK that makes the bind.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
