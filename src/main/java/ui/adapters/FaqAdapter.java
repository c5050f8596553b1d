/*
 * Pairs each heading with the detail at the same index in a second array and shows both in one row
 * per heading. The heading array alone sets the row count, so details needs at least as many
 * entries.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;

public class FaqAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private String[] details;
    private String[] headings;

    public FaqAdapter(Context ctx, String[] heading, String[] details) {
        headings = heading;
        context = ctx;
        this.details = details;

        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return headings.length;
    }

    public Object getItem(int position) {
        return headings[position];
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids don't tell rows apart.
        return 0;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        int layoutId = R.layout.faqitem;
        // A new row is inflated on every call; the convert view is not reused.
        rowView = inflater.inflate(layoutId, parent, false);

        TextView heading = rowView.findViewById(R.id.bodyText);
        TextView detail = rowView.findViewById(R.id.bodyTextDetail);
        heading.setText(headings[position]);
        detail.setText(details[position]);

        return rowView;
    }

}
