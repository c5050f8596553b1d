/*
 * Shows search results as list rows: each Record becomes one row with a category icon, a text line
 * built from its key/value entries, and an optional match line. getView reuses or inflates the
 * row, picks the icon from the category table that the constructor builds once, and hands the
 * entries to bindEntries to fill both text views. setRecords only swaps the list and does not call
 * notifyDataSetChanged.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.networklib.Responses.nwf.Record;
import com.selriren.nwf.networklib.Responses.nwf.SingleSearchEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * Category code to drawable id; filled once by initIcons and read by getView for each row.
     */
    Map<String, Integer> iconMap;
    private List<Record> records;

    public SearchResultAdapter(Context context, List<Record> records, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.records = records;
        this.itemClickListener = itemClickListener;
        initIcons();
    }

    /**
     * Folds the entries into one line: FNAME, LABEL and ADDR set the description, LNAME, NAME and
     * GEONAME set the name, and any other key is ignored. A later entry of the same group
     * overwrites an earlier one. The match follows whichever of these entries came last, so a
     * final entry that does not match clears an earlier match.
     */
    private void bindEntries(List<SingleSearchEntry> entries, TextView tv, TextView matchtv) {
        String name = "";
        String desc = "";
        String match = "";
        for (int i = 0; i < entries.size(); i++) {
            SingleSearchEntry single = entries.get(i);
            // The flag is the string "true" in any letter case; getMatch() must not return null,
            // since equalsIgnoreCase is called on it.
            boolean ismatch = single.getMatch().equalsIgnoreCase("true") ? true : false;
            switch (single.getKey()) {
                case "FNAME":
                case "LABEL":
                case "ADDR":
                    desc = single.getValue();
                    if (ismatch) {
                        match = desc;
                    } else {
                        match = "";
                    }
                    break;
                case "LNAME":
                case "NAME":
                case "GEONAME":
                    name = single.getValue();
                    if (ismatch) {
                        match = name;
                    } else {
                        match = "";
                    }
                    break;
                default:
                    break;
            }

        }
        String ret = "";
        // Example: name "Smith" and description "John" give "Smith, John"; with either one empty
        // the other stands alone with no comma, and with both empty the line is blank.
        if (!name.isEmpty() && !desc.isEmpty()) {
            ret = name + ", ";
        } else {
            ret = name;
        }
        ret += desc;
        tv.setVisibility(View.VISIBLE);
        tv.setText(ret);
        // With no match the line is hidden, so a recycled row drops an earlier row's match line.
        if (!match.isEmpty()) {
            matchtv.setVisibility(View.VISIBLE);
            matchtv.setText("Match text: " + match);
        } else {
            matchtv.setVisibility(View.GONE);
        }
    }

    private void initIcons() {
        iconMap = new HashMap<>();
        iconMap.put("VEH", R.drawable.car_black);
        iconMap.put("AST", R.drawable.ast_black);
        iconMap.put("USR", R.drawable.usr_black);
        iconMap.put("DRI", R.drawable.person_black);
        iconMap.put("LND", R.drawable.map_black);
        iconMap.put("POI", R.drawable.poi_black);
        iconMap.put("ALR", R.drawable.notifications_black);
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View rowView = view;

        // Inflates only when the list has no row to recycle; a recycled row keeps its old views,
        // which the code below overwrites.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(R.layout.list_item, parent, false);
        }
        Record record = records.get(position);
        if (record != null) {
            ImageView iv = rowView.findViewById(R.id.third);
            TextView tv = rowView.findViewById(R.id.search_result_text);
            TextView mtv = rowView.findViewById(R.id.match_text);
            List<SingleSearchEntry> entries = record.getEntry();

            // A category absent from iconMap leaves the image view unchanged.
            Integer res = iconMap.get(record.getCategory());
            if (res != null) {
                iv.setImageResource(res);
            }
            // Both text views are set on every bind, so a reused row never keeps the previous
            // record's text.
            bindEntries(entries, tv, mtv);
        }
        return rowView;
    }
}
