package holders;

/**
 * Row state kept in a stop row's tag: whether the row's swipe state has been reset.
 */
public class ViewHolder {

    /**
     * Starts false and is read and written directly by whoever holds the row's tag.
     */
    public boolean resetted;
}
