/*
 * Shows place search results as rows with a name line and a line of distance plus address, and an
 * optional map icon. getView reuses recycled rows and reads the result at the position. When that
 * result has fields, it formats the distance to two decimals and passes everything to bindFields,
 * which builds the address from the parts present and shows or hides each line. Map icon taps are
 * reported as item clicks on the parent ListView.
 */
package ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.networklib.Responses.mapquest.Fields;
import com.selriren.nwf.networklib.Responses.mapquest.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is an adapter for a {@link ListView} to display geo search results.
 * The results come from Mapquest.
 */
public class SearchResultsAdapter extends BaseAdapter{

    private final Context context;
    private List<SearchResult> results;
    /**
     * getView sets this before calling bindFields, which changes its visibility through this
     * field, so that order matters.
     */
    private ImageView mapIcon;
    private Boolean showMapIcon;
    AdapterView.OnItemClickListener itemClickListener;
    Map<String, Integer> typeIcons;

    public SearchResultsAdapter(Context context, List<SearchResult> results, AdapterView.OnItemClickListener itemClickListener, Boolean showMapIcon) {
        this.context = context;

        this.results = results;
        this.itemClickListener = itemClickListener;
        this.showMapIcon = showMapIcon;
        initTypeIcons();
    }

    /**
     * distance arrives already formatted. With address and state present and city null, parts
     * become [address, state] and the line reads 'distance miles - address, state'.
     */
    private void bindFields(Fields fields, TextView txtName, TextView txtAddress, String distance) {

        // Missing parts are left out; with none of them there is no address line.
        List<String> parts = new ArrayList<String>(Arrays.asList(fields.getAddress(), fields.getCity(), fields.getState()));
        // removeAll with a singleton null drops every null entry, while remove(null) would drop
        // only the first.
        parts.removeAll(Collections.singleton(null));
        String address = parts.isEmpty() ? null : TextUtils.join(", ", parts);
        String name = fields.getName();

        // With showMapIcon true a named place makes the icon visible again, which undoes a GONE
        // left on a recycled row.
        if (name != null) {
            // The map icon stays hidden when showMapIcon is false.
            mapIcon.setVisibility(showMapIcon ? View.VISIBLE : View.GONE);
            txtName.setVisibility(View.VISIBLE);
            txtName.setText(name);
        } else {
            txtName.setVisibility(View.GONE);
        }

        if (address != null) {
            txtAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(distance + " " + context.getString(R.string.miles) + " - " + address);
        } else {
            txtAddress.setVisibility(View.GONE);
        }
    }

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

    public void setResults(List<SearchResult> results) {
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
        View rowView = convertView;
        // Rows are recycled: a line whose part the place lacks is hidden, so a recycled row keeps
        // none of the place before.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int layoutId = R.layout.list_item;
            rowView = inflater.inflate(layoutId, parent, false);

        }

        SearchResult result = results.get(position);

        if (result != null) {
            Fields fields = result.getFields();
            mapIcon = rowView.findViewById(R.id.third);
            TextView txtName = rowView.findViewById(R.id.search_result_text);

            TextView txtAddress = rowView.findViewById(R.id.match_text);
            Double distance = result.getDistance();
            // A result without fields leaves the recycled row's text and icon as they were; only
            // the click listener below is reset.
            if (fields != null) {
                if(!showMapIcon){
                    mapIcon.setVisibility(View.GONE);
                }
                else {
                    mapIcon.setImageResource(R.drawable.map_red);
                }
                // %.2f rounds to two decimals in the default locale, e.g. 3.456 becomes '3.46', or
                // '3,46' where a comma is the decimal mark.
                bindFields(fields, txtName, txtAddress, String.format("%.2f", distance));
            }
            // Replaced on each bind so the captured position matches this row's item; the tap
            // reaches the ListView's item listener with id 0.
            mapIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ( (ListView) parent).performItemClick(view, position, 0);
                }
            });
        }

        return rowView;
    }
}
