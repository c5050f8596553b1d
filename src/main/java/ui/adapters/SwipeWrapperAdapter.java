/*
 * Wraps another ListAdapter so that each row sits inside a SwipeItemWrapper carrying a swipe menu.
 * Every data and observer call goes straight to the wrapped adapter, so counts, ids, view types
 * and change notifications all come from it; only getView differs. The list using this adapter
 * must be a DragNDropListView, whose open and close interpolators the new rows take.
 * setMenuCreator and onItemClick do nothing in this class.
 */
package ui.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.selriren.nwf.manager.ui.CustomViews.DragNDropListView;

import swipemenu.SwipeItemWrapper;
import swipemenu.SwipeLayout;
import swipemenu.SwipeMenu;

public class SwipeWrapperAdapter implements WrapperListAdapter, SwipeLayout.OnSwipeItemClickListener {

    private ListAdapter wrappedAdapter;
    private Context context;

    public SwipeWrapperAdapter(Context context, ListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrappedAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers register on the wrapped adapter, so its notifyDataSetChanged reaches any list
        // showing this wrapper.
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeItemWrapper wrapperView = null;
        // A new wrapper is built only when there is no row to reuse: the wrapped adapter creates
        // the content view, a menu tagged with that position's view type is filled by
        // setMenuCreator, and the SwipeLayout reports menu taps back to this adapter.
        if (convertView == null) {
            View contentView = wrappedAdapter.getView(position, convertView, parent);
            SwipeMenu menu = new SwipeMenu(context);
            menu.setViewType(wrappedAdapter.getItemViewType(position));
            setMenuCreator(menu);
            // Throws ClassCastException if the list is not a DragNDropListView.
            DragNDropListView lv = (DragNDropListView) parent;
            SwipeLayout swipeLayout = new SwipeLayout(menu, lv);
            swipeLayout.setOnSwipeItemClickListener(this);
            wrapperView = new SwipeItemWrapper(contentView, swipeLayout,
                    lv.getCloseInterpolator(), lv.getOpenInterpolator());
            wrapperView.setPosition(position);
        } else {
            // A reused wrapper is reset and given the new position, and the wrapped adapter
            // rebinds the content view it built before. ListView passes back only a row of the
            // same view type, so the menu's view type still fits.
            wrapperView = (SwipeItemWrapper) convertView;
            wrapperView.reset();
            wrapperView.setPosition(position);
            wrappedAdapter.getView(position, wrapperView.getContentView(), parent);
        }
        return wrapperView;
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }



    /**
     * Hands a new row's menu to the menu creator; DragNDropListView overrides this with its own.
     */
    public void setMenuCreator(SwipeMenu menu) {
    }

    /**
     * A tap on a row's menu item; DragNDropListView overrides this to reach its listener.
     */
    @Override
    public void onItemClick(SwipeLayout view, SwipeMenu menu, int index) {
    }
}
