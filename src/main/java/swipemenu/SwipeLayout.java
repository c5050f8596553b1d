/*
 * Builds one TextView per SwipeMenuItem in list order and lays them out in a horizontal row whose
 * height fills its parent. Taps reach the one registered listener along with this layout and its
 * menu; with no listener set, they are ignored.
 */
package swipemenu;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selriren.nwf.manager.ui.CustomViews.DragNDropListView;

import java.util.List;

/**
 * The row of buttons that a swipe uncovers: one view per menu item, side by side, each reporting
 * its index when tapped.
 */
public class SwipeLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Told which menu item of which row was tapped.
     */
    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeLayout view, SwipeMenu menu, int index);
    }

    private SwipeMenu menu;
    private OnSwipeItemClickListener onItemClickListener;
    /**
     * The list row this menu belongs to, set from outside so a listener can tell which row was
     * tapped. It is 0 until set.
     */
    private int position;

    public SwipeLayout(SwipeMenu menu, DragNDropListView listView) {
        super(listView.getContext());
        this.menu = menu;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView itemView = new TextView(getContext());
            // The view id is the item's index, which onClick passes on as the tapped index.
            itemView.setId(i);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackground(item.getBackground());
            itemView.setText(item.getTitle());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            itemView.setTextColor(item.getTitleColor());
            itemView.setOnClickListener(this);
            // Each button is the item's width in pixels, so an item whose width was never set gets
            // width 0.
            addView(itemView, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
