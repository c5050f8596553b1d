/*
 * Turns elasticsearch search results into list rows and shows content only for those of type
 * "vehicle": a label, a make-model-year line, an optional driver name and icons for driver,
 * vehicle and map. Taps on those icons are passed back as item clicks on the parent ListView for
 * the row's position, so one item listener handles them all. Every other result type gets an empty
 * View. getView sorts the shared list by label in place before reading its item, so positions
 * follow that order.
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

/**
 * Adapter for a {@link ListView} that displays elasticsearch vehicle search results.
 */
public class ElasticResultsAdapter extends BaseAdapter {

    private final Context context;
    private List<Results> results;
    /**
     * These hold the views of the vehicle row bound most recently; getView reassigns them on each
     * such row.
     */
    private ImageView vehicleIcon;
    private ImageView mapIcon;
    private ImageView driverIcon;

    public ElasticResultsAdapter(Context context, List<Results> results) {
        this.context = context;
        this.results = results;

    }

    /**
     * Replaces only the list reference; nothing here tells the list to redraw.
     */
    public void setResults(List<Results> results) {
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A bare, empty View that is returned as is for non-vehicle results; the convert view is
        // never reused, so vehicle rows are inflated anew on each bind.
        View rowView = new View(context);

        // The list is re-sorted by label on every row bind, but only when the row being drawn has
        // a label; results with no source or label sort first. Sorting here changes which item
        // sits at position, so the lookups below see the sorted order.
        if (results != null && results.get(position).getSource() != null && results.get(position).getSource().getLabel() != null) {
            Collections.sort(results, new Comparator<Results>() {
                @Override
                public int compare(Results result1, Results result2) {
                    String label1 = result1.getSource() == null || result1.getSource().getLabel() == null ? "" : result1.getSource().getLabel();
                    String label2 = result2.getSource() == null || result2.getSource().getLabel() == null ? "" : result2.getSource().getLabel();
                    // Plain compareTo is case-sensitive, so 'Zeta' sorts before 'alpha'.
                    return label1.compareTo(label2);
                }
            });
        }

        // Rows whose type is not "vehicle" get an empty view, so they show nothing.
        if (results.get(position).getType().equals("vehicle")) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int layoutId = R.layout.list_item;
            rowView = inflater.inflate(layoutId, parent, false);
            // Read after the sort, so this is the item now at position.
            Results result = results.get(position);

            if (result != null) {
                Source fields = result.getSource();

                // In this row layout, ids first, second and third hold the driver, vehicle and map
                // icons.
                driverIcon = rowView.findViewById(R.id.first);
                vehicleIcon = rowView.findViewById(R.id.second);
                mapIcon = rowView.findViewById(R.id.third);

                TextView resultText = rowView.findViewById(R.id.search_result_text);
                TextView matchText = rowView.findViewById(R.id.match_text);
                TextView driverName = rowView.findViewById(R.id.thirdLineText);

                if (fields != null) {

                    //hide the driver's name and icon if there is no driver associated with the vehicle
                    if (fields.getDriverId() != null) {
                        driverIcon.setImageResource(R.drawable.drivers_red);
                        driverName.setVisibility(View.VISIBLE);
                        driverName.setText(fields.getDriverFirstName() + " " + fields.getDriverLastName());
                    } else {
                        driverName.setVisibility(View.INVISIBLE);
                        driverIcon.setVisibility(View.INVISIBLE);
                    }

                    // Label and make-model-year lines are filled only when all four values exist,
                    // e.g. 'Ford F150 2019' under its label; if any is missing, the freshly
                    // inflated row keeps its layout defaults and gets no vehicle or map icon.
                    if (fields.getLabel() != null && fields.getMake() !=null && fields.getModel()!=null && fields.getYear()!= null ) {

                        resultText.setVisibility(View.VISIBLE);
                        matchText.setVisibility(View.VISIBLE);

                        resultText.setText(fields.getLabel());
                        matchText.setText(fields.getMake() + " "
                                + fields.getModel() + " " +
                                fields.getYear());

                        vehicleIcon.setImageResource(R.drawable.vehicle_red);

                        // A map tap is wired only when the result has a location; otherwise the
                        // map icon is set GONE and takes no space.
                        if (fields.getLocation() != null) {
                            mapIcon.setImageResource(R.drawable.map_red);
                            mapIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((ListView) parent).performItemClick(view, position, 0);
                                }
                            });

                        } else {
                            mapIcon.setVisibility(View.GONE);

                            rowView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                    }
                }

                // These two listeners are attached to every vehicle row, whether or not fields was
                // null; performItemClick passes the tapped icon as the view and 0 as the id.
                driverIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ListView) parent).performItemClick(view, position, 0);
                    }
                });

                vehicleIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ListView) parent).performItemClick(view, position, 0);
                    }
                });


            }
        }

        return rowView;
    }

}
