/*
 * Keeps an expanded flag and an int hint for a view, and saves both into a Bundle and reads them
 * back. When a restore finds the view expanded, the CoordinatorLayout parent, if there is one, is
 * told so that its dependent views can react. onSaveState and onRestoreState share the keys
 * "expanded" and "expandedComponentIdHint", so renaming a key on one side alone loses that value.
 */
package app.expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableHelper {

    private final View view;
    private boolean expanded = false;
    private int expandedComponentIdHint = 0;

    public ExpandableHelper(ExpandableView view) {
        // The cast requires every ExpandableView passed in to also be a View; any other
        // implementation throws ClassCastException here.
        this.view = (View) view;
    }

    // Tells the enclosing CoordinatorLayout about this view after its expanded state was restored.
    private void notifyParentOfExpansion() {
        ViewParent parent = view.getParent();
        // A null parent fails instanceof, so a detached view, or one under any other layout, gets
        // no notice.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout cordinatorLayout = (CoordinatorLayout) parent;
            cordinatorLayout.dispatchDependentViewsChanged(view);
        }

    }

    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }


    public boolean isExpanded() {
        return expanded;
    }

    public void onRestoreState(Bundle bundle) {
        // Missing keys fall back to false and 0, so an empty Bundle restores the initial state.
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);

        if (expanded) {
            notifyParentOfExpansion();
        }
    }

    public Bundle onSaveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }

}
