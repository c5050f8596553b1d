package com.selriren.nwf.manager.ui.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A ListView whose rows are reordered by dragging: a long press lifts a row, which then follows
 * the finger, and each row it passes over moves one place to make room. The reordering is done on
 * the list given to setItemList (the adapter's own list), and isListReOrdered tells that it
 * happened.
 */
public class ScheduleEditListOrder extends ListView {

    /**
     * Called each time a drag moves the rows.
     */
    public interface VerticalScrollCallback {
        void onVerticalScroll();
    }

    /**
     * The adapter's own list, reordered in place by swaps. While it is null, a drag moves only the
     * lifted image and never the items.
     */
    private ArrayList<?> itemList;
    /**
     * Set by the first swap of a drag. Ending a drag does not clear it; only setListReOrdered
     * does.
     */
    private boolean listReOrdered;
    private VerticalScrollCallback verticalScrollCallback;
    /**
     * Position of the row being dragged, or INVALID_POSITION while no drag runs.
     */
    private int mobilePosition = INVALID_POSITION;
    private BitmapDrawable hoverCell;
    private Rect hoverBounds;
    /**
     * The hover's top is always this row top plus the finger's travel since ACTION_DOWN.
     */
    private int hoverStartTop;
    private float downY;

    public ScheduleEditListOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                // Returning true marks the long press as handled, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Pass the same list the adapter shows. Swaps are made on it directly and then the adapter is
     * told to refresh.
     */
    public void setItemList(ArrayList<?> itemList) {
        this.itemList = itemList;
    }

    public boolean isListReOrdered() {
        return listReOrdered;
    }

    /**
     * Clear this once the new order has been used, since a finished drag leaves it set.
     */
    public void setListReOrdered(boolean listReOrdered) {
        this.listReOrdered = listReOrdered;
    }

    public void setVerticalScrollCallback(VerticalScrollCallback verticalScrollCallback) {
        this.verticalScrollCallback = verticalScrollCallback;
    }

    private void startDrag(View row, int position) {
        mobilePosition = position;
        // The snapshot is what shows during the drag. It is sized to the row as it is laid out
        // now.
        Bitmap snapshot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(snapshot));
        hoverCell = new BitmapDrawable(getResources(), snapshot);
        hoverBounds = new Rect(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
        hoverStartTop = row.getTop();
        // Hidden so only the snapshot shows where the row was.
        row.setVisibility(INVISIBLE);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mobilePosition != INVALID_POSITION) {
                    // Only the top moves; the left edge stays. For example, row top 200, down at
                    // 250 and finger now at 310 give a hover top of 260.
                    hoverBounds.offsetTo(hoverBounds.left, hoverStartTop + (int) (ev.getY() - downY));
                    moveToRowUnderHover();
                    scrollAtEdges();
                    invalidate();
                    // Consumed so the ListView does not scroll or press rows during the drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag like a lift, and the reordered list is kept either way.
                if (mobilePosition != INVALID_POSITION) {
                    endDrag();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the dragged item to the row under the middle of the lifted row, one swap per row
     * passed, e.g. dragging the first of A B C D onto C gives B C A D.
     */
    private void moveToRowUnderHover() {
        // The lifted row is invisible, so pointToPosition finds only the other rows.
        int target = pointToPosition(getWidth() / 2, hoverBounds.centerY());
        // A point between rows, the lifted row's own slot, or a null list leaves the order
        // unchanged.
        if (target == INVALID_POSITION || target == mobilePosition || itemList == null) {
            return;
        }
        // Adjacent swaps shift every item in between by one place, and mobilePosition ends equal
        // to target.
        while (mobilePosition < target) {
            Collections.swap(itemList, mobilePosition, mobilePosition + 1);
            mobilePosition++;
        }
        while (mobilePosition > target) {
            Collections.swap(itemList, mobilePosition, mobilePosition - 1);
            mobilePosition--;
        }
        listReOrdered = true;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        if (verticalScrollCallback != null) {
            // Fired once for each move that swapped rows, not for every touch event.
            verticalScrollCallback.onVerticalScroll();
        }
    }

    /**
     * A lifted row held past the top or bottom edge scrolls the list that way.
     */
    private void scrollAtEdges() {
        // Half a row per move event, for as long as the hover stays past an edge.
        int step = hoverBounds.height() / 2;
        if (hoverBounds.top < 0) {
            smoothScrollBy(-step, 0);
        } else if (hoverBounds.bottom > getHeight()) {
            smoothScrollBy(step, 0);
        }
    }

    private void endDrag() {
        // Cleared first so that any later layout pass stops hiding a row.
        mobilePosition = INVALID_POSITION;
        hoverCell = null;
        // Every child is shown again, because after rebinding the hidden one may be any of them.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // After a swap the rows are bound again; only the dragged item's slot stays empty.
        if (mobilePosition != INVALID_POSITION) {
            // Child i shows position firstVisible + i. With first visible 3 and mobilePosition 5,
            // child 2 stays hidden.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(
                        getFirstVisiblePosition() + i == mobilePosition ? INVISIBLE : VISIBLE);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the snapshot sits above them.
        super.dispatchDraw(canvas);
        if (hoverCell != null) {
            // Bounds are set on each draw because hoverBounds follows the finger.
            hoverCell.setBounds(hoverBounds);
            hoverCell.draw(canvas);
        }
    }
}
