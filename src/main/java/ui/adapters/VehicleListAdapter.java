/*
 * Binds elasticsearch results of type vehicle or asset into reusable fleet rows showing a state
 * icon, a label, a second text line and icons for label, schedule and driver. getView inflates a
 * row only when none is recycled and keeps its child views in a ViewHolder tag. It then picks
 * icons and text per type from the result's source and tracking state. Taps on the label, schedule
 * and driver icons are reported as item clicks on the parent ListView for that position. Other
 * result types, or a missing source, leave a recycled row as it was.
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
import com.selriren.nwf.networklib.Responses.elasticsearch.TypeAggregation;

import java.util.List;

/**
 * Rows are recycled through a ViewHolder kept in the view tag. The label, driver line and the
 * label, schedule and driver icons are cleared before each bind, so a recycled row shows only what
 * the new item has.
 */
public class VehicleListAdapter extends BaseAdapter {
    private final Context context;
    private LayoutInflater inflater;
    private List<Results> results;
    private TypeAggregation typeAggregation;

    public VehicleListAdapter(Context context, List<Results> results, TypeAggregation typeAggregation) {
        this.context = context;
        this.results = results;
        this.typeAggregation = typeAggregation;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row and cached in the tag, so rebinding
        // skips findViewById.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.fleet_custom_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.label = rowView.findViewById(R.id.label_text);
            viewHolder.driverName = rowView.findViewById(R.id.driver_name_text);
            viewHolder.scheduleIcon = rowView.findViewById(R.id.schedule_image);
            viewHolder.labelIcon = rowView.findViewById(R.id.label_image);
            viewHolder.driverProfileIcon = rowView.findViewById(R.id.driver_profile_image);
            viewHolder.stateIcon = rowView.findViewById(R.id.item_state);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Only vehicle and asset types are bound; getType must be non-null, since equals is called
        // on it.
        if (results.get(position).getType().equals("vehicle") || results.get(position).getType().equals("asset")) {
            Source source = results.get(position).getSource();

            if (source != null) {
                viewHolder.label.setText(null);
                viewHolder.driverName.setText(null);
                viewHolder.labelIcon.setVisibility(View.GONE);
                viewHolder.scheduleIcon.setVisibility(View.GONE);
                viewHolder.driverProfileIcon.setVisibility(View.GONE);
                switch (results.get(position).getType()) {
                    case "vehicle":
                        // Key off gives vehicleoff; key on with no average speed gives
                        // vehicle_idle; key on with speed above 0 gives the moving icon, and
                        // exactly 0 gives the idle one. With a negative speed or no tracking state
                        // this step sets no icon.
                        if (source.getTrackableState() != null) {
                            if (source.getTrackableState().isKeyOn()) {
                                if (source.getTrackableState().getAvgSpeed() != null) {
                                    if (source.getTrackableState().getAvgSpeed() > 0) {
                                        viewHolder.stateIcon.setImageResource(R.drawable.movingvehicle_nodirection);
                                    } else if (source.getTrackableState().getAvgSpeed() == 0) {
                                        viewHolder.stateIcon.setImageResource(R.drawable.vehicle_idle);
                                    }

                                } else {
                                    viewHolder.stateIcon.setImageResource(R.drawable.vehicle_idle);
                                }

                            } else {
                                viewHolder.stateIcon.setImageResource(R.drawable.vehicleoff);
                            }

                        }
                        // The label and its icon appear only when there is a label; the reset
                        // above already hid the icon otherwise.
                        if (source.getLabel() != null) {
                            viewHolder.label.setVisibility(View.VISIBLE);
                            viewHolder.label.setText(source.getLabel());
                            viewHolder.labelIcon.setVisibility(View.VISIBLE);
                            viewHolder.labelIcon.setImageResource(R.drawable.profile_dk_gray);
                        }

                        // The second line first gets make/model/year, with each null printed as
                        // 'null', e.g. 'Ford/null/2019'. The test also passes when there is no
                        // driver id even if all three are null, and a vehicle with a driver id but
                        // none of the three keeps the empty line from the reset.
                        if (source.getMake() != null || source.getModel() != null || source.getYear() != null
                                || source.getDriverId() == null) {
                            viewHolder.driverName.setVisibility(View.VISIBLE);
                            viewHolder.driverName.setText(source.getMake() + "/" + source.getModel()
                                    + "/" + source.getYear());
                        }
                        // A driver with an id and both names replaces that line with 'First Last'
                        // and shows the schedule and driver icons, so a vehicle with make 'Ford'
                        // and driver 'Ann Lee' shows 'Ann Lee'.
                        if (source.getDriverId() != null && source.getDriverFirstName() != null && source.getDriverLastName() != null) {
                            viewHolder.scheduleIcon.setVisibility(View.VISIBLE);
                            viewHolder.scheduleIcon.setImageResource(R.drawable.schedules_dk_gray);
                            viewHolder.driverName.setVisibility(View.VISIBLE);
                            viewHolder.driverName.setText(source.getDriverFirstName() + " " + source.getDriverLastName());
                            viewHolder.driverProfileIcon.setVisibility(View.VISIBLE);
                            viewHolder.driverProfileIcon.setImageResource(R.drawable.driver_dk_gray);
                        }
                        break;
                    // An asset with a label shows it over a single-space second line and takes its
                    // state icon from key on or off alone, with no speed check; an asset without a
                    // label gets only the reset above.
                    case "asset":
                        if (source.getLabel() != null) {
                            viewHolder.label.setVisibility(View.VISIBLE);
                            viewHolder.label.setText(source.getLabel());
                            viewHolder.driverName.setVisibility(View.VISIBLE);
                            viewHolder.driverName.setText(" ");
                            if (source.getTrackableState() != null) {
                                if (source.getTrackableState().isKeyOn()) {
                                    viewHolder.stateIcon.setImageResource(R.drawable.movingasset_nodirection);
                                } else {
                                    viewHolder.stateIcon.setImageResource(R.drawable.stationaryasset);
                                }
                            }
                        }
                        break;
                }

                // These listeners are set on every bound row, hidden icons included, and each bind
                // replaces them with the current position; a tap reaches the ListView's item
                // listener with the icon as the view and id 0.
                viewHolder.scheduleIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ListView) parent).performItemClick(view, position, 0);
                    }
                });

                viewHolder.labelIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ListView) parent).performItemClick(view, position, 0);
                    }
                });

                viewHolder.driverProfileIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ListView) parent).performItemClick(view, position, 0);
                    }
                });


            }
        }


        return rowView;
    }


    /**
     * Holds one row's child views; an instance stays in the row's tag for as long as the row is
     * recycled.
     */
    public class ViewHolder {
        TextView label;
        TextView driverName;
        ImageView scheduleIcon;
        ImageView labelIcon;
        ImageView driverProfileIcon;
        ImageView stateIcon;
    }
}
