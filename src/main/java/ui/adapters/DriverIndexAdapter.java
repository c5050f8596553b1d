/*
 * Lists drivers from tracking results as rows of alternating color and offers a '#' plus A to Z
 * fast-scroll index over them. getView sorts the shared results list in place by first and last
 * name, ignoring case, before it reads the item at its position, so once any row has been drawn,
 * positions refer to that sorted order. getPositionForSection scans the same list for the first
 * driver whose name starts with a section's letter. setResults only replaces the list reference.
 */
package ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.networklib.Responses.nwf.Trackables.TrackableResults;

import java.util.ArrayList;
import java.util.Collections;

public class DriverIndexAdapter extends BaseAdapter implements SectionIndexer {
    Context context;
    LayoutInflater inflater;
    TrackableResults current;
    private ArrayList<TrackableResults> results;

    /**
     * Index 0 is '#' and indexes 1 to 26 are A to Z; getSections and getPositionForSection both
     * index into this string, so a section number is an offset in it.
     */
    private String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public DriverIndexAdapter(Context ctx, ArrayList<TrackableResults> driverList) {

        results = driverList;
        context = ctx;
        inflater = LayoutInflater.from(context);
    }

    public void setResults(ArrayList<TrackableResults> results) {
        this.results = results;
    }

    public int getCount() {
        return results.size();
    }

    public Object getItem(int i) {
        return results.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String res = null;
            if (section == 0) {
                try {
                    res = results.get(i).getSource().getDriverFirstName() + ' ' + results.get(i).getSource().getDriverLastName();
                } catch (Exception e) {
                }
                if (res == null) {
                    return 0;
                } else if (String.valueOf(res.charAt(0)).toLowerCase().equals(String.valueOf(0).toLowerCase())) {
                    return i;
                }
                return i;
            } else {
                // For a section above 0, the list is walked from the top and the first full name
                // whose first character matches the section letter in lower case wins; with
                // section 3 ('C') and names 'Ann Lee', 'Carl Roe' the result is 1. If reading a
                // name throws, res stays null and the search stops at 0 instead of skipping that
                // row; with no match the loop ends and 0 is returned.
                try {
                    res = results.get(i).getSource().getDriverFirstName() + ' ' + results.get(i).getSource().getDriverLastName();
                } catch (Exception e) {
                }
                if (res == null) {
                    return 0;
                } else if (String.valueOf(res.charAt(0)).toLowerCase().equals(String.valueOf(sectionLetters.charAt(section)).toLowerCase())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Each character becomes a one-letter string, giving 27 sections.
        String[] sections = new String[sectionLetters.length()];
        for (int i = 0; i < sectionLetters.length(); i++) {
            sections[i] = String.valueOf(sectionLetters.charAt(i));
        }

        return sections;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;

        int layoutId = R.layout.vehicle_profile;
        rowView = inflater.inflate(layoutId, parent, false);

        // Sorting runs on every row bind and reorders the list passed to the constructor or
        // setResults, since results holds that same reference.
        Collections.sort(results, (result1, result2) -> compareByDriverName(result1, result2));
        // Read after the sort, so the row shows the driver that a tap on it opens.
        current = results.get(position);

        ImageView imageArrow = rowView.findViewById(R.id.Arrow);
        TextView txtTitle = rowView.findViewById(R.id.row1Left);
        TextView txtDetail = rowView.findViewById(R.id.row2Left);
        txtTitle.setText(current.getSource().getDriverFirstName() + " " + current.getSource().getDriverLastName());
        txtDetail.setText(current.getSource().getLabel());
        // Odd positions are white and even ones light gray, so the first row is gray.
        if (position % 2 == 1) {
            rowView.setBackgroundColor(Color.WHITE);
        } else {

            rowView.setBackgroundColor(Color.LTGRAY);

        }


        return rowView;
    }

    private static int compareByDriverName(TrackableResults driverNameTrackable1, TrackableResults driverNameTrackable2) {
        String driverName1 = driverNameTrackable1.getSource().getDriverFirstName() + " " + driverNameTrackable1.getSource().getDriverLastName();
        String driverName2 = driverNameTrackable2.getSource().getDriverFirstName() + " " + driverNameTrackable2.getSource().getDriverLastName();

        // Names are first and last joined by a space, compared ignoring case, so 'ann lee' sorts
        // before 'Bob Ray'.
        return driverName1.compareToIgnoreCase(driverName2);
    }

}
