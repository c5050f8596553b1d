package testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric, in place of Robolectric's older TabHost shadow,
 * which keeps the tabs apart from the TabWidget and looks the widget up in the activity.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
