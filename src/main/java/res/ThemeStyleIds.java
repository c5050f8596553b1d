package res;

/**
 * Style ids that code falls back on when no theme is given.
 */
public class ThemeStyleIds {

    /** The app's theme, as the manifest sets it. */
    public static int defaultTheme = androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
}
