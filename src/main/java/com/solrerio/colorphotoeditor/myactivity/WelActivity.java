/*
 * Shows a splash screen that plays a bundled intro video under a cover image, then opens
 * ArtMainActivity and finishes. Two paths lead to the main screen: the video finishing, or a 1500
 * ms delayed runnable on the main-thread handler, whichever fires first. An info listener hides
 * the cover once the first frame renders. The pause and resume callbacks stop and restart the
 * video and the pending jump, so the jump never fires while the screen is in the background.
 */
package com.solrerio.colorphotoeditor.myactivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrerio.colorphotoeditor.otherutil.FangVideoView;
import com.solrerio.colorphotoeditor.R;

public class WelActivity extends AppCompatActivity {
   /**
    * Set to null in onDestroy, which is why onPause and onResume check it before use.
    */
   public FangVideoView videoView;
   public ImageView logoImage;
   /**
    * Kept as a field so onPause and onResume can cancel and repost this same instance.
    */
   public Runnable navigateRunnable;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so the
     * runnable runs on the main thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wel);
        this.videoView = (FangVideoView) findViewById(R.id.video_view);
        this.logoImage = (ImageView) findViewById(R.id.cover_image);
        // An android.resource URI built from the package name and raw resource id points the view
        // at the video bundled with the app.
        this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro_video));
        // Path one: when the clip plays to its end, go straight to the main screen.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                WelActivity.this.startActivity(new Intent(WelActivity.this, ArtMainActivity.class));
                WelActivity.this.finish();
            }
        });
        // The info listener can only be set on the MediaPlayer, and that player is handed over
        // only once it is prepared.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // 3 = first video frame rendered; the cover image is no longer needed
                        if (what != 3) {
                            return true;
                        }
                        WelActivity.this.logoImage.setVisibility(View.GONE);
                        return true;
                    }
                });
            }
        });
        this.videoView.start();
        this.navigateRunnable = new Runnable() {
            @Override
            public void run() {
                WelActivity.this.startActivity(new Intent(WelActivity.this, ArtMainActivity.class));
                WelActivity.this.finish();
            }
        };
        // Path two: after 1.5 seconds the main screen opens even if the video is still playing.
        this.handler.postDelayed(this.navigateRunnable, 1500L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.videoView != null) {
            // Pausing before dropping the reference stops playback of a view that is being torn
            // down.
            this.videoView.pause();
            this.videoView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.videoView != null) {
            this.videoView.pause();
        }
        if (this.handler != null) {
            if (this.navigateRunnable != null) {
                // Cancelling here stops a background screen from launching the main activity.
                this.handler.removeCallbacks(this.navigateRunnable);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
		
        if (this.videoView != null) {
            // This also runs right after onCreate, which has already started playback.
            this.videoView.start();
        }
		
        if (this.handler != null) {
            if (this.navigateRunnable != null) {
                // Removing first leaves a single pending copy, and the full 1500 ms restarts on
                // every resume. On first launch onResume follows onCreate, so the delay
                // effectively counts from that first resume.
                this.handler.removeCallbacks(this.navigateRunnable);
                this.handler.postDelayed(this.navigateRunnable, 1500L);
            }
        }
    }
}
