package com.selriren.managerchat.views.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One action of a QuickAction menu: its id, title and icon.
 */
public class ActionItem {
    /**
     * All three are fixed in the constructor.
     */
    private final int actionId;
    private final String title;
    private final Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }
}
