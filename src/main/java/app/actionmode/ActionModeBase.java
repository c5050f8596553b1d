/*
 * Declares an action mode abstraction whose subclasses supply the real title, subtitle, custom
 * view, menu and finish behavior. The base class holds only two values: a tag object that it never
 * reads, and a title-optional flag that subclasses may override to push into their view. Callback
 * is how client code fills, refreshes and tears down the mode's menu, and handles clicks on its
 * items.
 */
package app.actionmode;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionModeBase {
  /**
   * Holds whatever object the caller attaches; no code here interprets it.
   */
  private Object tag;
  private boolean titleOptional;

  public Object getTag() {
    return tag;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public boolean isTitleOptional() {
    return titleOptional;
  }

  public void setTitleOptional(boolean optional) {
    titleOptional = optional;
  }

  // action mode methods

  public abstract void finish();

  public abstract View getCustomView();

  public abstract Menu getMenu();

  public abstract MenuInflater getMenuInflater();

  public abstract CharSequence getSubtitle();

  public abstract CharSequence getTitle();

  public abstract void invalidate();

  public abstract boolean isUiFocusable();

  public abstract void setCustomView(View view);

  public abstract void setSubtitle(CharSequence subtitle);

  public abstract void setSubtitle(int resId);

  public abstract void setTitle(CharSequence title);

  public abstract void setTitle(int resId);

  public interface Callback {
    boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

    boolean onCreateActionMode(ActionModeBase mode, Menu menu);

    void onDestroyActionMode(ActionModeBase mode);

    boolean onPrepareActionMode(ActionModeBase mode, Menu menu);
  }
}
