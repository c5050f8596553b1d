/*
 * Renders a fixed array of strings as list rows, each with a trailing arrow image. The settingType
 * given at construction decides, for every row alike, whether that arrow is hidden.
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

public class AboutSettingsAdapter extends BaseAdapter {
    /**
     * Compared case-insensitively in getView, so it must be non-null because equalsIgnoreCase is
     * called on it.
     */
    private String settingType;


    private String[] items;
    LayoutInflater inflater;
    Context context;

    public AboutSettingsAdapter(Context context, String[] items, String settingType) {
        this.items = items;
        this.context = context;
        this.settingType = settingType;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is not reused.
        View view = inflater.inflate(R.layout.aboutsettinglist_adapter, parent, false);
        TextView textView = view.findViewById(R.id.aboutListTV);
        ImageView arrow = view.findViewById(R.id.arrow);
        textView.setText(items[position]);
        // For "SETTINGS" or "Privacy Policy" in any letter case the arrow is removed; any other
        // type keeps the arrow as the layout defines it.
        if (settingType.equalsIgnoreCase( "SETTINGS")) {
            arrow.setVisibility(View.GONE);
        }
        if (settingType.equalsIgnoreCase( "Privacy Policy")) {
            arrow.setVisibility(View.GONE);
        }
        if (settingType.equalsIgnoreCase( "SETTINGS")) {
            arrow.setVisibility(View.GONE);
        }
        return view;
    }
}
