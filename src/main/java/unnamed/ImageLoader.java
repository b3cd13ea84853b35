package unnamed;

import android.app.Activity;
import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Loads the apps' icons and banners through Picasso.
 */
public class ImageLoader {

    public static Picasso with(Activity activity) {
        return Picasso.with(activity);
    }

    public static Picasso withContext(Context context) {
        return Picasso.with(context);
    }
}
