/*
 * Keeps the section labels from the list's adapter and a bar rectangle sized from the list, draws
 * the bar, and maps touches on it to list positions. Nothing is drawn or caught until
 * onSizeChanged has set the bar. With an adapter that is not a SectionIndexer, sections is null
 * and the bar stays inert.
 */
package scroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The index bar drawn along the right edge of an IndexableListView: one letter per section of the
 * list's SectionIndexer adapter; touching or dragging over a letter moves the list to that
 * section.
 */
public class IndexScroller {

    private final ListView listView;
    private final float density;
    private SectionIndexer indexer;
    private String[] sections;
    private RectF bar;
    private boolean visible = true;
    /**
     * True from a touch down inside the bar until the touch ends. It darkens the bar and lets
     * moves outside the bar keep scrolling.
     */
    private boolean indexing = false;

    public IndexScroller(Context context, ListView listView) {
        this.listView = listView;
        this.density = context.getResources().getDisplayMetrics().density;
        setAdapter(listView.getAdapter());
        if (listView.getWidth() > 0) {
            onSizeChanged(listView.getWidth(), listView.getHeight(), 0, 0);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            Object[] found = indexer.getSections();
            sections = new String[found.length];
            for (int i = 0; i < found.length; i++) {
                sections[i] = String.valueOf(found[i]);
            }
        } else {
            indexer = null;
            sections = null;
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bar is 24 dp wide against the right edge and as tall as the list. With density 2
        // that is 48 px, running from w - 48 to w.
        float width = 24 * density;
        bar = new RectF(w - width, 0, w, h);
    }

    public void draw(Canvas canvas) {
        if (!visible || bar == null || sections == null || sections.length == 0) {
            return;
        }
        Paint background = new Paint();
        background.setColor(indexing ? Color.argb(96, 0, 0, 0) : Color.argb(32, 0, 0, 0));
        canvas.drawRect(bar, background);

        Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);
        letter.setColor(Color.DKGRAY);
        letter.setTextAlign(Paint.Align.CENTER);
        float cell = bar.height() / sections.length;
        // Letters shrink when the list is short. With 26 sections over a 260 px bar, each cell is
        // 10 px, so the text is 10 px even where 12 dp would be larger.
        letter.setTextSize(Math.min(cell, 12 * density));
        for (int i = 0; i < sections.length; i++) {
            // The baseline sits half a cell plus half the text size below the cell's top. For a 10
            // px cell and 10 px text, that is 10 px down.
            canvas.drawText(sections[i], bar.centerX(), bar.top + cell * i + (cell + letter.getTextSize()) / 2, letter);
        }
    }

    public boolean contains(float x, float y) {
        return visible && bar != null && sections != null && bar.contains(x, y);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (contains(ev.getX(), ev.getY())) {
                    indexing = true;
                    scrollTo(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (indexing) {
                    scrollTo(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indexing) {
                    indexing = false;
                    listView.invalidate();
                    return true;
                }
                break;
        }
        return false;
    }

    private void scrollTo(float y) {
        // Maps the touch's share of the bar height to a section. y = 130 on a 260 px bar from top
        // 0 with 26 sections gives 13, and drags above or below the bar are clamped to the first
        // or last section.
        int section = (int) ((y - bar.top) / bar.height() * sections.length);
        section = Math.max(0, Math.min(sections.length - 1, section));
        listView.setSelection(indexer.getPositionForSection(section));
        listView.invalidate();
    }

    public void show() {
        visible = true;
        listView.invalidate();
    }

    public void hide() {
        visible = false;
        listView.invalidate();
    }
}
