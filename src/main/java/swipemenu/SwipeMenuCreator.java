package swipemenu;

/**
 * Fills the swipe menu of a list row with its items; called once for each new row.
 */
public interface SwipeMenuCreator {

    /**
     * Add items with addMenuItem; their order becomes the left-to-right order of the buttons.
     */
    void create(SwipeMenu menu);
}
