/*
 * Shows location search results as list rows labelled from each result's source, with a map icon
 * that only results holding a location show. getView can sort the shared result list by label
 * before binding the row at the requested position, and rows are recycled from convertView. Rows
 * with a location forward icon taps to the list's item click, while rows without one get a
 * do-nothing click listener.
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

public class ResultsAdapter extends BaseAdapter {

    private List<Results> results;
    /**
     * A field rather than a local, so it always points at the icon of the row bound last.
     */
    private ImageView iconView;
    private final Context context;

    public ResultsAdapter(Context context,List<Results> results) {
        this.context = context;
        this.results=results;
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

        // The sort runs on every getView and reorders the caller's list in place; it runs only
        // when the current row has a label; items with no source or label sort first.
        if (results != null && results.get(position).getSource()!=null && results.get(position).getSource().getLabel() != null) {
            Collections.sort(results, new Comparator<Results>() {
                @Override
                public int compare(final Results object1, final Results object2) {
                    // A missing source or label compares as "", so such items need no further
                    // check; "Depot" sorts before "Yard".
                    String label1 = object1.getSource() == null || object1.getSource().getLabel() == null ? "" : object1.getSource().getLabel();
                    String label2 = object2.getSource() == null || object2.getSource().getLabel() == null ? "" : object2.getSource().getLabel();
                    return label1.compareTo(label2);
                }
            });
        }
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item, parent, false);
        }

        // Read after the sort, so position refers to the sorted order.
        Results result = results.get(position);

        if (result != null) {
            Source source = result.getSource();
            iconView = convertView.findViewById(R.id.third);
            TextView label = convertView.findViewById(R.id.search_result_text);
            TextView match = convertView.findViewById(R.id.match_text);

            if (source != null) {
                iconView.setImageResource(R.drawable.map_red);
                label.setVisibility(View.VISIBLE);
                // The icon and label are set only when a source exists; otherwise a recycled row
                // keeps its previous values.
                label.setText(source.getLabel());

                match.setVisibility(View.VISIBLE);
                match.setText(" ");
            }

            if (source != null && source.getLocation() != null) {
                iconView.setVisibility(View.VISIBLE);
                // A row recycled from one with no location drops the do-nothing listener's hold
                // on clicks.
                convertView.setClickable(false);
            } else {
                iconView.setVisibility(View.GONE);
                // Setting a click listener makes the row clickable, so the row takes the tap
                // itself and the list's item click does not fire for it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            // Visible icons forward taps to performItemClick with this position, and parent must
            // be a ListView for the cast.
            if(iconView.getVisibility() == View.VISIBLE) {
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cause normal effect to happen
                        ((ListView) parent).performItemClick(v, position, 0);
                    }
                });
            }

        }

        return convertView;
    }


}
