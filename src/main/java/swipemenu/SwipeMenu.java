package swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they were added, and the view type of the row
 * it belongs to.
 */
public class SwipeMenu {

    /**
     * Kept in the order added. getMenuItems returns this list itself, not a copy.
     */
    private List<SwipeMenuItem> menuItems = new ArrayList<>();
    private int viewType;

    /**
     * The context is not kept.
     */
    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
