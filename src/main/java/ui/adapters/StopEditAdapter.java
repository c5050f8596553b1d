/*
 * Backs an editable list of schedule stops, showing each stop's 1-based number, its name, and an
 * icon when it has stop events. Item ids come from positionByKey, which maps each stop's
 * toString() to its index at the last rebuildIndex, and hasStableIds reports them as stable.
 * removeStopAnimated relies on these ids to record each visible row's top before a removal and to
 * slide rows from their old to their new places afterwards. The stop list, the index and the
 * offset map are shared by these methods, so after a list change rebuildIndex or setStops must run
 * before ids are read again.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import app.pritelix.AddStopFragment;
import com.selriren.nwf.manager.ui.CustomViews.CustomListItem;
import com.selriren.nwf.manager.ui.CustomViews.ListViewItemBackground;
import com.selriren.nwf.manager.ui.CustomViews.ScheduleEditListOrder;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Events;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import holders.ViewHolder;

public class StopEditAdapter extends ArrayAdapter<Stop> {

    private final String adapterTag = "PersonAdapter";
    /**
     * Tags that findViewWithTag uses to locate the row's top, bottom and delete views; they must
     * equal the tags on those views in the row layout.
     */
    private final String topTag = "TopView";
    private final String bottomTag = "BottomView";
    private final String deleteTag = "DeleteStop";
    /**
     * Id that getItemId returns for a position outside the list.
     */
    private final int noPosition = -1;
    private List<Stop> stops;
    private Context context;
    /**
     * The last view that received ACTION_DOWN, set by touchListener.
     */
    private View pressedView;
    private ArrayList<String> phoneNumbers;
    private ArrayList<String> emails;
    private ArrayList<String> notes;
    private int[] highlightColors;
    private AddStopFragment.ResetListener listener;
    private ScheduleEditListOrder listView;
    private ListViewItemBackground itemBackground;
    /**
     * Keyed by Stop.toString(), so two stops with equal strings share one entry and the later
     * index wins.
     */
    private HashMap<String, Integer> positionByKey = new HashMap<>();
    /**
     * Row tops keyed by item id, filled just before a removal and emptied after the next pre-draw
     * pass.
     */
    private HashMap<Long, Integer> offsetsById = new HashMap<>();
    private Button.OnClickListener deleteClickListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onItemReset(v);
            View rowView = getRowView(v);
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.resetted = false;
            final View topView = rowView.findViewWithTag(topTag);

        }
    };
    /**
     * Returns false so the touch is not consumed and the view's normal click and long-press
     * handling still runs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            int action = e.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    pressedView = v;
                    break;
            }
            return false;
        }
    };

    /**
     * listView's parent must be a ListViewItemBackground, or the cast below throws
     * ClassCastException. The index is built from the argument; a null list leaves it empty.
     */
    public StopEditAdapter(Context context, int textViewResourceId, ArrayList<Stop> stops, ArrayList<String> phoneNumbers, ArrayList<String> retPhoneNumbers, ArrayList<String> emails, ArrayList<String> retEmailIds, ArrayList<String> notes, ScheduleEditListOrder listView, int[] highlightColors, AddStopFragment.ResetListener listener) {
        super(context, textViewResourceId, stops);
        // Only this field gets the empty list; super was handed the argument as it came.
        if (stops != null) {
            this.stops = stops;
        } else {
            this.stops = new ArrayList<Stop>();
        }

        this.context = context;
        this.listener = listener;
        this.listView = listView;
        itemBackground = (ListViewItemBackground) listView.getParent();

        this.highlightColors = highlightColors;

        this.phoneNumbers = phoneNumbers;
        this.emails = emails;
        this.notes = notes;
        rebuildIndex(stops);
    }

    private View getRowView(View v) {
        // Requires v to sit exactly three levels below the row view in the layout.
        View rowView = (View) v.getParent().getParent().getParent();
        return rowView;
    }

    /**
     * Removes the stop shown by viewToRemove and animates the rows that remain. It shows a
     * snapshot of the removed row on the background, or clears the background when that row is the
     * last visible one, saves every other visible row's top by id, removes the stop and notifies,
     * then on the next pre-draw slides each row from its saved top to its new one over 150 ms.
     */
    public void removeStopAnimated(final View viewToRemove) {

        int firstPosition = listView.getPositionForView(viewToRemove);

        if (firstPosition == listView.getLastVisiblePosition()) {
            itemBackground.clear();
        } else {
            itemBackground.showSnapshot(viewToRemove);
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();

        // store top offset for remaining views
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child == viewToRemove) {
                continue;
            }
            // The id is read while the stop list still holds the removed row, so it matches the id
            // the same stop gets after removal only if positionByKey has not been rebuilt in
            // between.
            long itemId = getItemId(firstVisiblePosition + i);
            offsetsById.put(itemId, child.getTop());
        }

        // The row is removed from the list this adapter shows, which setStops may have replaced
        // since ArrayAdapter got its own; positionByKey is not rebuilt here.
        stops.remove(firstPosition);
        // Requests a new layout; the pre-draw listener below then sees the rows at their new
        // positions.
        notifyDataSetChanged();

        // animate remaining views
        final ViewTreeObserver observer = listView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the listener runs for this one removal only.
                observer.removeOnPreDrawListener(this);
                // Only the first row that moves gets the end action, so the background is cleared
                // and the list enabled once, when that row's slide finishes.
                boolean animationStarted = true;
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                for (int i = 0; i < listView.getChildCount(); i++) {
                    final View child = listView.getChildAt(i);
                    child.setPressed(false);
                    long id = getItemId(firstVisiblePosition + i);
                    Integer offset = offsetsById.get(id);
                    int newTop = child.getTop();
                    if (offset != null) {
                        // Example: a row saved at top 300 and now laid out at 200 starts
                        // translated by +100 and slides up to 0.
                        if (offset != newTop) {
                            child.setTranslationY(offset - newTop);
                            child.animate().setDuration(150L).translationY(0);
                            if (animationStarted) {
                                child.animate().withEndAction(new Runnable() {
                                    public void run() {
                                        itemBackground.clear();
                                        listView.setEnabled(true);
                                    }
                                });
                                animationStarted = false;
                            }
                        }
                    } else {
                        // A row with no saved top has just come into view: it starts one row
                        // height plus divider below its place, or above it when it is the first
                        // child. Example: height 80, divider 2, i > 0 gives a start 82 px lower.
                        int childHeight = child.getHeight() + listView.getDividerHeight();
                        int startTop = newTop + ((i > 0) ? childHeight : -childHeight);
                        child.setTranslationY(startTop - newTop);
                        child.animate().setDuration(150L).translationY(0);
                        if (animationStarted) {
                            child.animate().withEndAction(new Runnable() {
                                public void run() {
                                    itemBackground.clear();
                                    listView.setEnabled(true);
                                }
                            });
                            animationStarted = false;
                        }
                    }
                }
                listView.setPressed(false);
                // Emptied so the next removal starts from fresh tops.
                offsetsById.clear();
                // Returning true lets this frame draw.
                return true;
            }
        });

    }

    @Override
    public int getCount() {
        if (stops != null) {
            return stops.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < stops.size()) {
            Stop stop = stops.get(position);
            // The id is the stop's index at the last rebuildIndex, found by toString(); a stop
            // absent from the map makes the unboxing of the null value throw NullPointerException.
            return positionByKey.get(stop.toString());
        }

        return noPosition;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final Stop stop = stops.get(position);
        View rowView = view;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout params declared on the XML root are not
            // applied.
            rowView = inflater.inflate(R.layout.stop_edit_item, null);

        }

        // The row's root view must be a CustomListItem or this cast throws.
        final CustomListItem listItem = (CustomListItem) rowView;

        // The tag is the stop itself, replacing whatever a recycled row carried.
        rowView.setTag(stop);

        final View topView = rowView.findViewWithTag(topTag);
        final View bottomView = rowView.findViewWithTag(bottomTag);
        final View deleteView = rowView.findViewWithTag(deleteTag);

        final TextView stopName = rowView.findViewById(R.id.tab_sub_titleBottom);
        final TextView stopName2 = rowView.findViewById(R.id.TextView01);

        // Bottom View
        final TextView appointmenttime = rowView.findViewById(R.id.tab_sub_title1);
        final TextView caller_name = rowView.findViewById(R.id.tab_sub_title);
        final TextView moreoptions = rowView.findViewById(R.id.tab_titleBottom);
        final TextView delete_option = rowView.findViewById(R.id.tab_sub_titleDlt);
        final Button btn = rowView.findViewById(R.id.tab_buttonBottom);
        ImageView stopDetails = rowView.findViewById(R.id.completeDetails);

        // Shows the 1-based position, e.g. position 0 shows "1".
        btn.setText(Integer.toString(position + 1));

        stopName.setText(stop.getName().toString());

        Events events = stops.get(position).getEvents();

        // The icon shows only when the stop has at least one stop event; once events exist,
        // getStopEvents() must not be null.
        if (events != null && events.getStopEvents().size() > 0) {

            stopDetails.setVisibility(View.VISIBLE);

        } else {

            stopDetails.setVisibility(View.GONE);

        }

        // Set on every bind so pressedView tracks the last touched row.
        topView.setOnTouchListener(touchListener);

        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids let the removal animation match the same stop's row before and after the
        // change.
        return true;
    }

    /**
     * Shows the row as no longer selected.
     */
    public void deselectItem(View view) {
        view.setSelected(false);
    }

    public List<Stop> getStops() {
        // Returns the same list the adapter reads, so the caller's changes show after
        // notifyDataSetChanged.
        return stops;
    }

    /**
     * Replaces only this field; ArrayAdapter's list, which helpers like remove() and getPosition()
     * use, is left unchanged, so removeStopAnimated edits this field's list.
     */
    public void setStops(List<Stop> stops) {
        this.stops = stops;
        rebuildIndex(stops);
    }

    /**
     * Example: stops A, B, C map to A→0, B→1, C→2; a null list just empties the map. Needed after
     * any reorder or removal before ids are read again.
     */
    public void rebuildIndex(List<Stop> stops) {
        positionByKey.clear();
        if (stops != null) {
            for (int i = 0; i < stops.size(); i++) {
                positionByKey.put(stops.get(i).toString(), i);
            }
        }
    }

}
