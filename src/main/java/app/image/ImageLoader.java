package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

/**
 * Loads picker thumbnails through Glide.
 */
public class ImageLoader {
    private final Context context;
    private RequestBuilder<?> request;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(File file) {
        request = Glide.with(context).load(file);
        return this;
    }

    public ImageLoader applyDefaultOptions() {
        request = request.centerCrop();
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
