package tracking;

import android.app.Activity;
import android.content.Context;

import com.selriren.managerchat.util.LogUtil;

/**
 * The analytics service's lifecycle calls (start, screen shown, screen left). Like
 * analytics.Analytics it stands in front of a service that is not part of this app: each call is
 * only logged.
 */
public class SdkLifecycle {

    private static final String TAG = "SdkLifecycle";

    /**
     * Logs only; the context is not read.
     */
    public static void init(Context context) {
        LogUtil.d(TAG, "init");
    }

    public static void resume(Activity activity) {
        // Only the activity's class name is logged; a null activity throws here.
        LogUtil.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void pause() {
        LogUtil.d(TAG, "pause");
    }
}
