/*
 * Runs a contextual action mode that is drawn by an ActionBarContextView. The view stores the
 * title, subtitle and custom view, while the mode owns a MenuBuilder that it registers itself on,
 * so item selections flow through onMenuItemSelected to the Callback. Calls to invalidate and menu
 * mode changes re-run onPrepareActionMode on that menu. finish calls onDestroyActionMode no more
 * than once, guarded by the finished flag.
 */
package app.actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ToolbarActionMode extends ActionModeBase implements MenuBuilder.Callback {
  private ActionBarContextView actionBarContextView;
  private Context context;
  private ActionModeBase.Callback callback;
  private MenuBuilder menu;
  private WeakReference<View> customViewRef;
  private boolean finished;
  private boolean initialTitleOptional;

  public ToolbarActionMode(Context context, ActionBarContextView actionBarContextView, ActionModeBase.Callback callback, boolean titleOptional) {
    this.context = context;
    this.actionBarContextView = actionBarContextView;
    this.callback = callback;

    // Items with no explicit show-as-action setting appear in the bar if there is room, and go to
    // the overflow otherwise.
    menu = new MenuBuilder(actionBarContextView.getContext())
      .setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    menu.setCallback(this);

    initialTitleOptional = titleOptional;
  }

  @Override
  public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
    return callback.onActionItemClicked(this, item);
  }

  @Override
  public void onMenuModeChange(MenuBuilder menu) {
    // The menu is prepared again before the overflow opens, so it shows the callback's latest
    // state.
    invalidate();
    actionBarContextView.showOverflowMenu();
  }

  @Override
  public void finish() {
    // Repeat calls return early, so the callback's destroy hook and the accessibility event each
    // fire only on the first call.
    if (finished) {
      return;
    }

    finished = true;
    actionBarContextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    callback.onDestroyActionMode(this);
  }

  @Override
  public View getCustomView() {
    // Returns null when no view was set or when the view has been garbage collected; the weak
    // reference keeps the mode from holding the view alive.
    return customViewRef != null ? customViewRef.get() : null;
  }

  @Override
  public Menu getMenu() {
    return menu;
  }

  @Override
  public MenuInflater getMenuInflater() {
    // Builds a new inflater on each call from the context view's context, so menu resources
    // inflate under that view's theme.
    return new SupportMenuInflater(actionBarContextView.getContext());
  }

  @Override
  public CharSequence getSubtitle() {
    return actionBarContextView.getSubtitle();
  }

  @Override
  public CharSequence getTitle() {
    return actionBarContextView.getTitle();
  }

  @Override
  public void invalidate() {
    // The menu was filled when the mode was created; a refresh only prepares it again.
    callback.onPrepareActionMode(this, menu);
  }

  @Override
  public boolean isUiFocusable() {
    return actionBarContextView.isTitleOptional();
  }

  @Override
  public void setCustomView(View customView) {
    actionBarContextView.setCustomView(customView);
    customViewRef = customView != null ? new WeakReference<>(customView) : null;
  }

  @Override
  public void setSubtitle(int resId) {
    // The string is resolved through the context given at construction, not through the view's
    // context.
    setSubtitle(context.getString(resId));
  }

  @Override
  public void setSubtitle(CharSequence subtitle) {
    actionBarContextView.setSubtitle(subtitle);
  }

  @Override
  public void setTitle(int resId) {
    setTitle(context.getString(resId));
  }

  @Override
  public void setTitle(CharSequence title) {
    actionBarContextView.setTitle(title);
  }

  @Override
  public void setTitleOptional(boolean optional) {
    super.setTitleOptional(optional);

    // The flag is stored in the base class and also pushed to the view, so the getter and the
    // display stay in step.
    actionBarContextView.setTitleOptional(optional);
  }
}
