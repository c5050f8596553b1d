package app.actionmode;

import android.content.Context;

import androidx.appcompat.view.SupportMenuInflater;

/**
 * Inflates menu resources into the action mode's toolbar menu.
 */
public class ToolbarMenuInflater extends SupportMenuInflater {

    public ToolbarMenuInflater(Context context) {
        super(context);
    }
}
