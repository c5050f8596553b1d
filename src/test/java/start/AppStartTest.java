/*
 * Drives the app's launch under Robolectric with native graphics. It builds the splash activity,
 * then follows each activity start that the current screen requests, building the started activity
 * from its intent, and saves every screen and each newly shown dialog as a numbered PNG. next()
 * polls for the next start and show() idles the looper before saving; both go through save(),
 * whose shared counter puts the files in order. Without the start.user property, the test stops
 * once the login screen is reached.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selriren.nwf.manager.ui.Activities.LoginActivity;
import com.selriren.nwf.manager.ui.Activities.SplashActivity;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, run the way Android runs it: the application, then the launcher activity and
 * each activity the app starts after it, printing each screen's name and saving it as a PNG in
 * target/screens/. With -Dstart.user and -Dstart.password it types them into the login screen and
 * presses Login (the fleet stand-in must be running: stubs/fleet/run.sh).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Counts the pictures saved during the test, so file names sort in the order they were taken:
     * 01, 02 and so on.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // Empties target/screens first, so numbered files from an earlier run don't mix with this
        // one; listFiles gives null when the folder is missing.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Activity screen = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        screen = next(screen, 5000);
        assertEquals(LoginActivity.class, screen.getClass());
        String user = System.getProperty("start.user");
        if (user == null) {
            return;
        }
        ((EditText) screen.findViewById(R.id.user)).setText(user);
        ((EditText) screen.findViewById(R.id.pass)).setText(System.getProperty("start.password", ""));
        // Grants these permissions beforehand, since nothing in this test answers a permission
        // prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        screen.findViewById(R.id.loginButton).performClick();
        Dialog shown = null;
        // Follows activity starts until next() returns null after 15 s with no new activity, so
        // screen ends as the last activity reached; each dialog is saved once, labelled with the
        // screen that was current when it was found.
        for (Activity after = screen; after != null; after = next(after, 15000)) {
            screen = after;
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                save(dialog.getWindow().getDecorView(), "dialog on " + screen.getClass().getSimpleName());
            }
        }
        save(screen.getWindow().getDecorView(), screen.getClass().getSimpleName() + " when its calls are answered");
    }

    /**
     * Waits for the activity to start another, then starts that one the way Android does.
     */
    private Activity next(Activity from, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            // getNextStartedActivity has already taken the intent, so one without a component is
            // dropped and polling goes on.
            if (intent != null && intent.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    return show(Robolectric.buildActivity(type, intent).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private Activity show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        return activity;
    }

    private void save(View view, String name) {
        System.out.println("screen: " + name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects a zero
        // size, so the view is measured within the screen's width and height and laid out at its
        // measured size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third save named "dialog on LoginActivity" writes
        // 03-dialog_on_LoginActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name.replace(' ', '_')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
