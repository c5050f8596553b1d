/*
 * A ListView that can draw and take touches for an IndexScroller overlay. setFastScrollEnabled
 * creates or drops the scroller. While it exists, drawing, size changes, touches and adapter
 * changes are passed on to it.
 */
package com.selriren.nwf.manager.ui.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import scroller.IndexScroller;

public class IndexableListView extends ListView {

    private boolean fastScrollEnabled = false;
    private IndexScroller indexer = null;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    /**
     * Draws the scroller after the list, so it appears on top of the rows.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (indexer != null) {
            indexer.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        
        // Takes any touch that starts inside the scroller's area, so the rows under it never get
        // that gesture.
        if (indexer != null && indexer.contains(event.getX(), event.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexer != null) {
            indexer.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the scroller handles the event, the list itself does not scroll. Otherwise a lazily
        // built GestureDetector watches for flings, and a fling shows the scroller while the list
        // scrolls as normal.
        if (indexer != null && indexer.onTouchEvent(ev)) {
            return true;
        } else {
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(getContext(),
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onFling(MotionEvent e1,
                                    MotionEvent e2, float velocityX,
                                    float velocityY) {
                                if (indexer != null) {
                                    indexer.show();
                                }
                                return super.onFling(e1, e2, velocityX,
                                        velocityY);
                            }
                        });
            }
            gestureDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Passes the adapter only to a scroller that already exists; a scroller made later by
        // setFastScrollEnabled is not given it here.
        if (indexer != null) {
            indexer.setAdapter(adapter);
        }
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Enabling twice keeps the existing scroller. Disabling hides it before dropping it, so it
        // is no longer drawn.
        fastScrollEnabled = enabled;
        if (enabled) {
            if (indexer != null) {
                return;
            }
            indexer = new IndexScroller(getContext(), this);
        } else {
            if (indexer == null) {
                return;
            }
            indexer.hide();
            indexer = null;
        }
    }
}
