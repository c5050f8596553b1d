/*
 * Shows the Settings screen, reusing the About layout with a plain text list from setting_array.
 * Each tap records an analytics action. Row 0 opens the system location-source settings, and row 1
 * asks for confirmation in a dialog before calling logout. onResume records the settings page view
 * each time the screen becomes visible.
 */
package app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;

import analytics.Analytics;
import base.BaseFragment;

public class SettingsFragment extends BaseFragment {

    private TextView headerText;
    private ListView listView;
    private ArrayAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The about_fragment layout is reused, so it must keep the ids headerTV and aboutLV for
        // this screen as well.
        final View rootView = inflater.inflate(R.layout.about_fragment, container, false);
        headerText = rootView.findViewById(R.id.headerTV);
        headerText.setText("Settings");
        listView = rootView.findViewById(R.id.aboutLV);
        String[] listArray = getResources().getStringArray(R.array.setting_array);
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, listArray);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexed by position in setting_array order; a third row would throw
                // ArrayIndexOutOfBoundsException here, before the switch.
                int[] actions = new int[]{
                        R.string.adobe_settings_configuredevice_click,
                        R.string.adobe_logout_btn_click
                };

                Analytics.trackAction(getResources().getString(actions[position]), NwfApplication.getInstance().
                        getTrackingParams());

                switch (position) {
                    case 0:
                        // Opens the system location settings; nothing here reads any result from
                        // that screen.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        break;
                    case 1:
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                                .setTitle(getString(R.string.logout_dialog_title))
                                .setMessage(getString(R.string.logout_dialog_message))
                                .setPositiveButton(getString(R.string.confirm_button_text), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // logout runs only when the user confirms.
                                        logout();
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel_button_text), null);
                        alertDialogBuilder.show();
                        break;
                }
            }
        });

        return rootView;
    }

    public void onResume() {
        super.onResume();
        Analytics.trackPage(getResources().getString(R.string.adobe_settings_page), NwfApplication.getInstance().
                getTrackingParams());
    }
}
