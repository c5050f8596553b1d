/*
 * Shows driver search results as list rows with a driver name and two icons that both behave like
 * tapping the row. Each getView call may first sort the whole result list in place by driver name,
 * then binds the row at the requested position in the sorted order. The list is held by reference,
 * so sorting also reorders the list the caller passed in or set through setResults.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.networklib.Responses.elasticsearch.Results;
import com.selriren.nwf.networklib.Responses.elasticsearch.Source;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DriverResultsAdapter extends BaseAdapter {

    private List<Results> results;
    private final Context context;

    public DriverResultsAdapter(Context context, List<Results> results) {
         this.context = context;
         this.results = results;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Sorts only when the current row has a source with both driver names, and the comparator
        // then reads getSource on every item; "Bo Lane" sorts before "Cy Ames" because the joined
        // strings compare from the first name.
        if (results != null && results.get(position).getSource() != null
                && results.get(position).getSource().getDriverFirstName() != null
                && results.get(position).getSource().getDriverLastName() != null) {
            Collections.sort(results, new Comparator<Results>() {
                @Override
                public int compare(Results object1, Results object2) {
                    return (object1.getSource().getDriverFirstName() + " " + object1.getSource().getLastName())
                             .compareTo(object2.getSource().getDriverFirstName() + " " + object2.getSource().getLastName());
                }
            });
        }
        if (convertView == null) {
            // Inflates list_item only when no row is recycled; otherwise the existing views are
            // rebound.
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item, parent, false);
        }

        Results result = results.get(position);

        if (result != null) {
            Source source = result.getSource();
            ImageView iconView = convertView.findViewById(R.id.second);
            ImageView driverIcon = convertView.findViewById(R.id.third);
            TextView label = convertView.findViewById(R.id.search_result_text);
            TextView match = convertView.findViewById(R.id.match_text);

            if (source != null) {
                // Both icons and the label are set only when a source exists; a recycled row
                // without one keeps its previous icons and text.
                iconView.setImageResource(R.drawable.schedules_red);
                driverIcon.setImageResource(R.drawable.drivers_red);
                label.setVisibility(View.VISIBLE);
                // The label reads getFirstName and getLastName, not the driver-name fields used
                // for sorting.
                label.setText(source.getFirstName() + " " + source.getLastName());

                match.setVisibility(View.VISIBLE);
                match.setText(" ");
            }

            // The icons take their own clicks, so each forwards to performItemClick with this
            // position, which requires parent to be a ListView.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cause normal effect to happen
                    ((ListView) parent).performItemClick(v, position, 0);
                }
            });
            driverIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cause normal effect to happen
                    ((ListView) parent).performItemClick(v, position, 0);
                }
            });

        }

        return convertView;
    }

}
