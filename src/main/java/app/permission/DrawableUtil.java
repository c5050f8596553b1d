package app.permission;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawables through androidx's ContextCompat.
 */
public class DrawableUtil {

    /**
     * Loads the drawable, so that a missing resource fails here rather than when it is drawn.
     */
    public static Drawable ensureDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A null from ContextCompat becomes an exception naming the id, so callers never get null.
        if (drawable == null) {
            throw new IllegalArgumentException("No drawable " + resId);
        }
        return drawable;
    }
}
