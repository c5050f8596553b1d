/*
 * Adds swipe-to-reveal menus to a ListView by wrapping the given adapter in a SwipeWrapperAdapter
 * and tracking each gesture itself. startTouch runs on every down event: it records the start
 * point and the row under it, and closes a row left open elsewhere. A later move settles the
 * gesture as either a vertical scroll or, once it passes touch slop sideways on a wrapped row, a
 * swipe that drives that row's menu until up or cancel. Menu taps come back through the wrapper's
 * onItemClick, which asks the listener whether to keep the menu open.
 */
package com.selriren.nwf.manager.ui.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

import swipemenu.SwipeItemWrapper;
import swipemenu.SwipeLayout;
import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import ui.adapters.SwipeWrapperAdapter;

/**
 * A ListView whose rows swipe left to uncover a menu that a SwipeMenuCreator builds for each row;
 * a tap on a menu item reaches the OnMenuItemClickListener. Only one row is open at a time.
 */
public class DragNDropListView extends ListView {

    /**
     * Told which menu item (index) of which row (position) was tapped; returning false closes the
     * menu afterwards.
     */
    public interface OnMenuItemClickListener {
        /**
         * index is the item within that row's menu; returning true keeps the menu open.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Told the row position when a swipe begins and the same position when it ends.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * touchState is TOUCH_NONE at the start of each gesture and becomes TOUCH_SWIPE or
     * TOUCH_SCROLL once a move passes touchSlop; it keeps that value until up or cancel.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;
    private int touchSlop;
    private int touchState;
    private float downX;
    private float downY;
    private int touchPosition;
    /**
     * The wrapped row under the last down event; it is null when that row is not a
     * SwipeItemWrapper or no row was hit.
     */
    private SwipeItemWrapper touchView;

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance in pixels a finger must move before a gesture counts as a scroll or a
        // swipe, scaled for the screen by the platform.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every row is built by this wrapper, so menu creation and menu clicks go through the
        // fields of this list; the creator is read each time the wrapper calls setMenuCreator, not
        // when setAdapter runs.
        super.setAdapter(new SwipeWrapperAdapter(getContext(), adapter) {
            @Override
            public void setMenuCreator(SwipeMenu menu) {
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
            }

            @Override
            public void onItemClick(SwipeLayout view, SwipeMenu menu, int index) {
                // With no listener, keepOpen stays false and the touched row's menu closes after
                // any tap.
                boolean keepOpen = false;
                if (onMenuItemClickListener != null) {
                    keepOpen = onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
                }
                if (touchView != null && !keepOpen) {
                    touchView.smoothCloseMenu();
                }
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A horizontal move on a row is taken from the rows, so it swipes instead of pressing.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down event is recorded, then also passed to the ListView so its own scroll and
            // click tracking starts; returning false lets the rows still receive it.
            startTouch(ev);
            super.onInterceptTouchEvent(ev);
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchState == TOUCH_NONE
                && Math.abs(ev.getX() - downX) > touchSlop && touchView != null) {
            // After this returns true, the row under the finger gets a cancel and the rest of the
            // gesture goes to onTouchEvent, where it becomes a swipe.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, e.g. down at x=300 and now at x=240
                // gives dx=60, while dy is positive when it moves down.
                float dx = downX - ev.getX();
                float dy = ev.getY() - downY;
                if (touchState == TOUCH_NONE) {
                    // Vertical movement is checked first, so a diagonal move past slop in both
                    // directions scrolls rather than swipes.
                    if (Math.abs(dy) > touchSlop) {
                        touchState = TOUCH_SCROLL;
                    } else if (Math.abs(dx) > touchSlop && touchView != null) {
                        touchState = TOUCH_SWIPE;
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeStart(touchPosition);
                        }
                    }
                }
                if (touchState == TOUCH_SWIPE) {
                    // swipe receives the whole offset from the down point, not the change since
                    // the last move.
                    touchView.swipe(dx);
                    // The list neither scrolls nor presses the row while it swipes.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    // The cancel is a copy from obtain, so ev itself is left as it was; recycle
                    // returns the copy once it has been used.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_SWIPE) {
                    // endSwipe lets the row settle, and the swipe listener is told the same
                    // position it got at the start.
                    touchView.endSwipe();
                    touchState = TOUCH_NONE;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    return true;
                }
                // A scroll or a plain tap only resets the state, and the ListView handles the up
                // as usual, so taps on rows still click.
                touchState = TOUCH_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Finds the row under the finger; an open row elsewhere closes.
     */
    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        // Off any row pointToPosition gives INVALID_POSITION; the child index below is then
        // negative, getChildAt returns null and touchView becomes null.
        int position = pointToPosition((int) downX, (int) downY);
        // Child indexes count from the first visible row, e.g. position 12 with first visible
        // position 10 is child 2.
        View row = getChildAt(position - getFirstVisiblePosition());
        // Comparing with the new row keeps a second touch on the open row from closing it.
        if (touchView != null && touchView.isOpen() && touchView != row) {
            touchView.smoothCloseMenu();
        }
        touchPosition = position;
        touchView = row instanceof SwipeItemWrapper ? (SwipeItemWrapper) row : null;
        if (touchView != null) {
            // startSwipe is called on every down on a wrapped row, before the gesture is known to
            // be a swipe.
            touchView.startSwipe();
        }
    }
}
