package com.selriren.managerchat.views.quickaction;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of actions on a chat message (copy, delete, ...) laid out in the given orientation, with
 * a listener told which action was picked.
 */
public class QuickAction {

    /**
     * Told the position and id of the action picked.
     */
    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context context;
    private final int orientation;
    /**
     * The actions are kept in the order they were added.
     */
    private final List<ActionItem> actionItems = new ArrayList<>();
    private int animStyle;
    private OnActionItemClickListener listener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    public void addActionItem(ActionItem action) {
        actionItems.add(action);
    }

    public ActionItem getActionItem(int index) {
        // The index follows that order. An index out of range throws IndexOutOfBoundsException.
        return actionItems.get(index);
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }
}
