/*
 * Supplies the rows of a navigation drawer list from a fixed array of titles, one row per string,
 * each with an icon picked by its position. Every call to getView inflates a fresh row and then
 * sets its text and, for the first three positions, its icon.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;

public class DrawerListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private String[] items;
    private Context context;

    public DrawerListAdapter(Context context, String[] items) {
        this.items = items;
        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids follow array order.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;

        // a new row is always inflated; the convert view only decides which inflater is used
        LayoutInflater rowInflater = inflater;
        if (rowView == null) {
            rowInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        rowView = rowInflater.inflate(R.layout.drawrlist_item2, parent, false);
        TextView textView = rowView.findViewById(R.id.text1);
        ImageView flag = rowView.findViewById(R.id.flag);
        textView.setText(items[position]);


        // Positions 0, 1 and 2 get fixed icons; rows from position 3 onward keep whatever image
        // the row layout defines.
        if (position == 0) {
            flag.setImageResource(R.drawable.contacts_red);
        }
        if (position == 1) {
            flag.setImageResource(R.drawable.info_red);
        }
        if (position == 2) {
            flag.setImageResource(R.drawable.settings);
        }

        return rowView;
    }
}
