package app.permission;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawables and permission checks through androidx's ContextCompat.
 */
public class DrawableUtil {

    /**
     * @return PackageManager.PERMISSION_GRANTED (0) when the permission is held
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Loads the drawable, so that a missing resource fails here rather than when it is drawn.
     */
    public static Drawable ensureDrawable(Context context, int resId) {
        Drawable drawable = getDrawable(context, resId);
        if (drawable == null) {
            throw new IllegalArgumentException("No drawable " + resId);
        }
        return drawable;
    }
}
