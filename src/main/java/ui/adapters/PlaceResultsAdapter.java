/*
 * Shows geographic place results as rows with up to three lines (street, city with state code, and
 * postal code) plus an optional map icon. getView reuses recycled rows, reads the result at the
 * position and hands its text views to bindPlace, which fills or hides each line. A tap on the map
 * icon is reported as an item click on the parent ListView.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.networklib.Responses.mapquestbeta.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is an adapter for a {@link ListView} to display geo search results.
 * The results come from Mapquest.
 */
public class PlaceResultsAdapter extends BaseAdapter {

    private final Context context;
    private List<Result> results;
    private ImageView mapIcon;
    /**
     * getView unboxes this, so it must be non-null once a row is bound.
     */
    private Boolean showMapIcon;
    AdapterView.OnItemClickListener itemClickListener;
    Map<String, Integer> typeIcons;

    public PlaceResultsAdapter(Context context, List<Result> results, AdapterView.OnItemClickListener itemClickListener, Boolean showMapIcon) {
        this.context = context;

        this.results = results;
        this.itemClickListener = itemClickListener;
        this.showMapIcon = showMapIcon;
        initTypeIcons();
    }

    /**
     * Each line is set only when its property is non-null; otherwise it is hidden, so a recycled
     * row keeps nothing of the place before.
     */
    private void bindPlace(Result result, TextView streetText, TextView cityStateText, TextView postalCodetext) {

        // When the result, its place or its properties are missing, nothing is set and the three
        // lines keep what the row already showed.
        if (result != null && result.getPlace() != null && result.getPlace().getProperties() != null) {
            if (result.getPlace().getProperties().getStreet() != null) {
                streetText.setVisibility(View.VISIBLE);
                streetText.setText(result.getPlace().getProperties().getStreet());
            } else {
                streetText.setVisibility(View.GONE);
            }
            // City and state code appear only together, joined as 'City , ST', e.g. 'Austin , TX';
            // if either is missing the whole line is hidden.
            if (result.getPlace().getProperties().getCity() != null && result.getPlace().getProperties().getStateCode()!=null) {
                cityStateText.setVisibility(View.VISIBLE);
                cityStateText.setText(result.getPlace().getProperties().getCity() + " , "
                + result.getPlace().getProperties().getStateCode());
            } else {
                cityStateText.setVisibility(View.GONE);
            }
            if (result.getPlace().getProperties().getPostalCode() != null) {
                postalCodetext.setVisibility(View.VISIBLE);
                postalCodetext.setText(result.getPlace().getProperties().getPostalCode());

            } else {
                postalCodetext.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each three-letter type code maps to one drawable id; SearchResultsAdapter builds the same
     * table.
     */
    private void initTypeIcons() {
        typeIcons = new HashMap<String, Integer>();
        typeIcons.put("VEH", R.drawable.car_black);
        typeIcons.put("AST", R.drawable.ast_black);
        typeIcons.put("USR", R.drawable.drivers_red);
        typeIcons.put("DRI", R.drawable.person_black);
        typeIcons.put("LND", R.drawable.map_black);
        typeIcons.put("POI", R.drawable.pin_red);
        typeIcons.put("ALR", R.drawable.notifications_black);
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so getItem and getView are not reached before results are
        // set.
        return (results != null) ? results.size() : 0;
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
        View rowView = convertView;
        // Inflate only when there is no recycled row; otherwise the old row is rebound below.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int layoutId = R.layout.list_item;
            rowView = inflater.inflate(layoutId, parent, false);

        }

        Result result = results.get(position);

        if (result != null) {
            mapIcon = rowView.findViewById(R.id.third);
            TextView streetText = rowView.findViewById(R.id.search_result_text);

            TextView cityText = rowView.findViewById(R.id.match_text);
            TextView thirdLineText = rowView.findViewById(R.id.thirdLineText);

            // With showMapIcon false the icon is set GONE; when true it gets the red map image.
            if (!showMapIcon) {
                mapIcon.setVisibility(View.GONE);
            } else {
                mapIcon.setImageResource(R.drawable.map_red);
            }
            bindPlace(result, streetText, cityText, thirdLineText);

            // The listener is replaced on each bind, so its captured position matches the item now
            // in the row; the click reaches the ListView's item listener with id 0.
            mapIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ListView) parent).performItemClick(view, position, 0);
                }
            });
        }

        return rowView;
    }
}
