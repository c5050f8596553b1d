/*
 * Wraps a Context so that views inflated through it get their own theme, which is built lazily
 * from the wrapper's resources and seeded from the base context's theme. getResources and
 * getAssets both go through resolveResources, which caches the Resources on first use. getTheme
 * builds the theme on demand and falls back to the AppCompat light no-action-bar style when no
 * resource id was given. getSystemService hands out a layout inflater cloned onto this wrapper, so
 * inflation resolves attributes against the wrapper's theme.
 */
package app.actionmode;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import androidx.appcompat.R;

public class ThemeContextWrapper extends ContextWrapper {
  private LayoutInflater inflater;

  private Configuration overrideConfiguration;
  private Resources overrideResources;

  private Resources.Theme theme;
  private int themeResId;

  public ThemeContextWrapper() {
    super(null);
  }

  public ThemeContextWrapper(Context base, int themeResId) {
    super(base);

    this.themeResId = themeResId;
  }

  /**
   * A theme passed here is returned by getTheme as it stands, and themeResId stays 0.
   */
  public ThemeContextWrapper(Context base, Resources.Theme theme) {
    super(base);

    this.theme = theme;
  }

  /**
   * Caches on the first call. With no override configuration it keeps the base resources;
   * otherwise, on API 17 and later, it keeps the resources of a configuration context built from
   * that override.
   */
  private Resources resolveResources() {
    if (overrideResources == null) {
      if (overrideConfiguration == null) {
        overrideResources = super.getResources();
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          Context configurationContext = createConfigurationContext(overrideConfiguration);
          overrideResources = configurationContext.getResources();
        }
      }
    }
    return overrideResources;
  }

  /**
   * On the first call it copies the base context's theme into a new theme, then applies themeResId
   * over it with force set, so the style's values replace the copied ones.
   */
  private void initTheme() {
    boolean first = theme == null;
    if (first) {
      theme = getResources().newTheme();
      Resources.Theme baseTheme = getBaseContext().getTheme();
      if (baseTheme != null) {
        theme.setTo(baseTheme);
      }
    }

    onApplyThemeResource(theme, themeResId, first);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
  }

  public int getThemeResId() {
    return themeResId;
  }

  protected void onApplyThemeResource(Resources.Theme theme, int resId, boolean first) {
    theme.applyStyle(resId, true);
  }

  @Override
  public AssetManager getAssets() {
    return getResources().getAssets();
  }

  @Override
  public Resources getResources() {
    return resolveResources();
  }

  @Override
  public Object getSystemService(String name) {
    if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
      if (inflater == null) {
        // Cloned once and cached; cloneInContext binds inflation to this wrapper rather than to
        // the base context.
        inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
      }
      return inflater;
    }
    return getBaseContext().getSystemService(name);
  }

  @Override
  public Resources.Theme getTheme() {
    if (theme != null) {
      return theme;
    }
    if (themeResId == 0) {
      themeResId = R.style.Theme_AppCompat_Light_NoActionBar;
    }
    initTheme();
    return theme;
  }

  @Override
  public void setTheme(int resid) {
    // The same id is skipped. A new id is layered onto the existing theme rather than replacing
    // it, so attributes from the earlier styles remain unless the new style overrides them.
    if (themeResId != resid) {
      themeResId = resid;

      initTheme();
    }
  }
}
