/*
 * Lists vehicle service records, one row per ServiceRecord_ showing description, status, date,
 * repair cost and mileage, with rows alternating light grey and white. getView inflates a fresh
 * row on every call instead of reusing convertView, so each row starts blank and an absent cost or
 * mileage simply stays empty. setRecords replaces the list without calling notifyDataSetChanged.
 */
package ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import app.api.DateUtils;
import com.selriren.nwf.networklib.Responses.nwf.ServiceRecord_;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ServiceRecordAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    private ArrayList<ServiceRecord_> records;

    public ServiceRecordAdapter(Context context, ArrayList<ServiceRecord_> records) {
        super();
        this.records = records;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setRecords(ArrayList<ServiceRecord_> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // records must not be null, since size() is called on it.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ServiceRecord_ serviceRecord = records.get(position);

        // convertView is not used; a new row each time means no cost or mileage text carries over
        // from another record.
        View v = inflater.inflate(R.layout.vehicleservice_customlist, parent, false);

        ((TextView) v.findViewById(R.id.row1Left)).setText(serviceRecord.getServiceDescription());
        ((TextView) v.findViewById(R.id.row1Right)).setText(serviceRecord.getStatus());
        ((TextView) v.findViewById(R.id.row2Right)).setText(DateUtils.formatDateTime(context, serviceRecord.getServiceDate()));

        TextView repairCost = v.findViewById(R.id.row3Right);
        if (serviceRecord.getRepairCost() != null && serviceRecord.getRepairCost().getValue() != null) {
            // Takes the amount as a double before formatting.
            double value = Double.parseDouble(Double.toString(serviceRecord.getRepairCost().getValue().doubleValue()));
            // Two decimals with grouping: 1234.5 becomes "1,234.50" and 0.5 becomes "0.50".
            String cost = new DecimalFormat("#,##0.00").format(value);

            // The currency symbol comes from a string resource and is placed before the formatted
            // amount.
            repairCost.setText(context.getString(R.string.dollar_symbol) + cost);
        }

        TextView mileage = v.findViewById(R.id.row4Right);
        if (serviceRecord.getMileage() != null && serviceRecord.getMileage().getValue() != null) {
            // Mileage uses the value's own toString followed by a space and the miles string, with
            // no grouping, so 42000 prints as "42000".
            mileage.setText(serviceRecord.getMileage().getValue().toString() + " " + context.getString(R.string.miles));
        }

        // Even positions (0, 2, 4, …) get light grey and odd ones white.
        int color = position % 2 == 1 ? Color.WHITE : Color.LTGRAY;
        v.setBackgroundColor(color);

        return v;
    }
}
