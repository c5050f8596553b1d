/*
 * Builds one tab view per ViewPager page and keeps the strip of tabs in step with the pager.
 * setViewPager reads the tab layout, text view id and even spacing at the moment it runs, so those
 * setters must be called first; the icon arrays are read again on each select. It adds its own
 * page listener to the pager, which calls select and then forwards each event to the listener
 * given to setOnPageChangeListener. select swaps the icons and stores the selected index in
 * TabStrip, whose onDraw paints the bar under that tab.
 */
package com.selriren.managerchat.chatstack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager: one tab per page, titled from the adapter, with its icon and a
 * coloured bar under the selected tab. Tapping a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colours of the bar under each tab and of the divider after it.
     */
    public interface TabColorizer {
        /**
         * position is the tab index; TabStrip uses the returned colour for the bar under the
         * selected tab.
         */
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private boolean mDistributeEvenly;
    private Integer[] mIconSelected;
    private Integer[] mIconUnselected;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width of this view when the tabs are
        // narrower, so evenly weighted tabs share that whole width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        // The strip is the only child of this scroll view, and every tab is added to the strip,
        // not to this view.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setIconSelected(Integer[] icons) {
        mIconSelected = icons;
    }

    public void setIconUnselected(Integer[] icons) {
        mIconUnselected = icons;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        // Redraws at once so the new colour shows without waiting for a page change.
        mTabStrip.colorizer = colorizer;
        mTabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Tabs from any earlier pager are dropped before the new ones are built.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // select runs before the outside listener is told, so the tabs are already updated
                // when it is called.
                select(position);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have its adapter; with none, getAdapter returns null and this
        // loop throws.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each tab is inflated from the layout set in setCustomTabView with the strip as
            // parent, so it gets LinearLayout params before it is attached.
            View tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            ((TextView) tab.findViewById(mTabViewTextViewId)).setText(adapter.getPageTitle(i));
            if (mDistributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                // Width 0 with weight 1 splits the strip's width equally, e.g. three tabs on a 900
                // px strip get 300 px each.
                lp.width = 0;
                lp.weight = 1;
            }
            // A final copy of i is captured so each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab);
        }
        // Marks the page already showing, since the pager does not call onPageSelected for it.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        mTabStrip.selected = position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // The selected tab takes its icon from mIconSelected and the others from
            // mIconUnselected, each indexed by tab, e.g. with tab 1 selected, tab 0 shows
            // mIconUnselected[0] and tab 1 shows mIconSelected[1].
            Integer[] icons = i == position ? mIconSelected : mIconUnselected;
            // A missing array, or one shorter than the tab count, leaves that tab's icon as it
            // was.
            if (icons != null && i < icons.length) {
                ((TextView) mTabStrip.getChildAt(i).findViewById(mTabViewTextViewId))
                        .setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            }
        }
        mTabStrip.invalidate();
    }

    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int barHeight;
        private TabColorizer colorizer;
        private int selected;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; this turns drawing on so the bar is painted.
            setWillNotDraw(false);
            // The bar is 3 dp converted to pixels, e.g. 9 px at density 3.0, and the cast drops
            // any fraction.
            barHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // getChildAt returns null for an index out of range, such as before any tabs exist,
            // and then nothing is drawn.
            View tab = getChildAt(selected);
            if (tab != null && colorizer != null) {
                paint.setColor(colorizer.getIndicatorColor(selected));
                // The bar runs from the selected tab's left edge to its right edge along the
                // bottom barHeight pixels of the strip.
                canvas.drawRect(tab.getLeft(), getHeight() - barHeight, tab.getRight(), getHeight(), paint);
            }
        }
    }
}
