/*
 * Lists vehicles with a fast-scroll index of '#' and A–Z: each row shows the label and a make,
 * model and year line. getSections builds the 27 section strings from alphabet, and
 * getPositionForSection scans the vehicles in list order to find where the scroller should jump
 * for a chosen section. getView reuses rows through a VehicleViewHolder kept in the row's tag.
 * setVehicles swaps the list without calling notifyDataSetChanged.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.networklib.Responses.nwf.Vehicle;

import java.util.List;

public class VehicleIndexAdapter extends BaseAdapter implements SectionIndexer {

    Context context;
    LayoutInflater inflater;
    private List<Vehicle> vehicles;
    /**
     * Section i is the character at index i, so section 0 is '#' and section 2 is 'B'.
     */
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public VehicleIndexAdapter(List<Vehicle> vehicles, Context context) {
        super();
        this.vehicles = vehicles;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    public void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans from the start and returns the first vehicle whose label's first letter matches the
     * section, ignoring case; no match gives 0. Example: labels "Atlas", "bus", "Cab" with section
     * 2 ('B') return 1.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String item = null;

            // For '#', the first pass of the loop always returns, so the result is 0.
            if (section == 0) {
                try {
                    item = vehicles.get(i).getLabel();
                } catch (Exception e) {

                }
                if (item == null)
                    return 0;

                // the first section always maps to the first labelled vehicle
                String ItemChar = item.isEmpty() ? "" : String.valueOf(item.charAt(0)).toLowerCase();
                String SectionChar = String.valueOf(0);
                SectionChar = String.valueOf(SectionChar).toLowerCase();
                ItemChar.equals(SectionChar);
                return i;
            } else {
                try {
                    item = vehicles.get(i).getLabel();
                } catch (Exception e) {

                }
                if (item == null)
                    return 0;

                // An empty label matches no section. The match is case-insensitive: a label "bus"
                // falls under section "B".
                String ItemChar = item.isEmpty() ? "" : String.valueOf(item.charAt(0)).toLowerCase();
                // section must be below alphabet's length of 27, or charAt throws
                // StringIndexOutOfBoundsException.
                String SectionChar = String.valueOf(alphabet.charAt(section)).toString().toLowerCase();
                if (ItemChar.equals(SectionChar)) {
                    return i;
                }
            }


        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // One single-character string per alphabet character, in order: "#", "A", …, "Z".
        String[] sections = new String[alphabet.length()];
        for (int i = 0; i < alphabet.length(); i++)
            sections[i] = String.valueOf(alphabet.charAt(i));
        return sections;
    }

    // This implementation use convertView with ViewHolder pattern
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Vehicle vehicle = vehicles.get(position);
        VehicleViewHolder holder;


        // The holder is created only for a freshly inflated row and read back from the tag on
        // reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vehicle_profile, parent, false);
            holder = new VehicleViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (VehicleViewHolder) convertView.getTag();
        }

        holder.label.setText(vehicle.getLabel());
        // Parts are joined with single spaces, e.g. make "Ford", model "Transit", year 2019 give
        // "Ford Transit 2019".
        holder.details.setText(vehicle.getMake() + " " + vehicle.getModel() + " " + vehicle.getYear());

        return convertView;

    }

    /**
     * Holds the label and details views of one row, looked up once when the row is inflated.
     */
    public class VehicleViewHolder {

        TextView label;
        TextView details;

        public VehicleViewHolder(View v) {

            label = v.findViewById(R.id.row1Left);
            details = v.findViewById(R.id.row2Left);

        }

    }

}
