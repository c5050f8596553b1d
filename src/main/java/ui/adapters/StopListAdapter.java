/*
 * Shows a day's stops in reusable rows, each with its 1-based number, name, optional distance and
 * time, and one of two buttons depending on whether the stop has events. getView keeps the row's
 * views in a StopViewHolder stored as the row's tag, so the view lookups happen once per inflated
 * row. A null list gives a count of zero. removeStop deletes from the shared list without calling
 * notifyDataSetChanged.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.networklib.Responses.nwf.v3_Schedules.Stop;

import java.util.ArrayList;

public class StopListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private ArrayList<Stop> stops;

    private Integer[] stopIcons;

    public StopListAdapter(Context context, ArrayList<Stop> stops, Integer[] stopIcons) {
        super();
        this.stops = stops;
        this.context = context;
        this.stopIcons = stopIcons;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public Stop getItem(int position) {
        // A null list yields null; a position outside the list still throws from get().
        if (stops != null) {
            return stops.get(position);
        }
        return null;
    }

    public void removeStop(int position) {
        // Out-of-range positions are ignored; stops must not be null here, since size() is called
        // on it.
        if (position >= 0 && position < stops.size()) {
            stops.remove(position);
        }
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
        return position;
    }


    // This implementation use convertView with ViewHolder pattern
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        StopViewHolder holder;


        // The holder is created only for a freshly inflated row and read back from the tag when
        // the row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.driver_day_sch_listitem, parent, false);
            holder = new StopViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StopViewHolder) convertView.getTag();
        }
        if (stops != null) {

            // A stop has events when getEvents() is non-null and its stop-event list is non-empty:
            // then the complete button shows and the details button hides, otherwise the reverse.
            if (stops.get(position).getEvents() != null && stops.get(position).getEvents().getStopEvents().size() > 0) {
                holder.completeButton.setVisibility(View.VISIBLE);
                holder.detailsButton.setVisibility(View.GONE);
                // Only stops with events get a click listener, which takes the row's taps; a reused
                // row for a stop without events is made unclickable again, so its tap reaches the
                // list.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                holder.detailsButton.setVisibility(View.VISIBLE);
                holder.completeButton.setVisibility(View.GONE);
                convertView.setClickable(false);
            }
            holder.subtitle.setText(stops.get(position).getName());
            // Numbers are 1-based, e.g. the third row shows "3".
            holder.locationButton.setText(Integer.toString(position + 1));

            // Distance and time are shown only when present; otherwise they are emptied, so a
            // recycled row does not keep the text of the previous stop. Output looks like
            // "12 <miles>" and "( 5 <minutes> )".
            if (getItem(position).getAdditionalProperties().get("DISTANCE") != null)
                holder.distance.setText(stops.get(position).getAdditionalProperties().get("DISTANCE").toString() + " " + context.getString(R.string.miles));
            else
                holder.distance.setText("");
            if (getItem(position).getAdditionalProperties().get("TIME") != null)
                holder.time.setText("( " + stops.get(position).getAdditionalProperties().get("TIME").toString() + " " + context.getString(R.string.minutes) + " )");
            else
                holder.time.setText("");
        }
        return convertView;
    }

    /**
     * Holds one row's views, looked up once in the constructor from the inflated layout.
     */
    public class StopViewHolder {
        TextView subtitle;
        Button locationButton;
        TextView distance;
        TextView time;
        ImageButton detailsButton;
        ImageButton completeButton;

        public StopViewHolder(View view) {
            subtitle = view.findViewById(R.id.tab_sub_titleBottom);
            locationButton = view.findViewById(R.id.locPos);
            detailsButton = view.findViewById(R.id.stopDetails);
            completeButton = view.findViewById(R.id.completeDetails);
            distance = view.findViewById(R.id.Distance);
            time = view.findViewById(R.id.time);

        }

    }

}
