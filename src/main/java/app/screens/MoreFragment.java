/*
 * Shows the More menu, a list from more_list_array whose first three rows open the Contacts, About
 * and Settings screens in more_container and then record an analytics action. The root view takes
 * focus so that it receives key events, and releasing the Back key calls navigateBack(0) in place
 * of the default handling. onResume records the More page view each time the screen becomes
 * visible.
 */
package app.screens;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;

import analytics.Analytics;
import base.BaseFragment;
import ui.adapters.DrawerListAdapter;

public class MoreFragment extends BaseFragment {

    private ListView listView;
    private DrawerListAdapter adapter;

    /**
     * The empty public constructor lets the system create the fragment again when it restores it.
     */
    public MoreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.manager_more_fragment, container, false);
        listView = rootView.findViewById(R.id.MorelistView);
        String[] listArray = getResources().getStringArray(R.array.more_list_array);
        adapter = new DrawerListAdapter(getContext(),listArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions past 2 reach default and do nothing, so any extra entries in
                // more_list_array are ignored.
                switch (position) {
                    case 0:
                        DriverContactsFragment contactsFragment = new DriverContactsFragment();
                        // The tag for the contacts screen is the contacts dialog title string.
                        showFragment(contactsFragment, R.id.more_container, 0, 0, getString(R.string.contacts_dialog_title));
                        Analytics.trackAction(getResources().getString(R.string.adobe_more_contacts_click), NwfApplication.getInstance().
                                getTrackingParams());
                        break;
                    case 1:
                        showFragment(new AboutFragment(), R.id.more_container, 0, 0, getString(R.string.about));
                        Analytics.trackAction(getResources().getString(R.string.adobe_more_about_click), NwfApplication.getInstance().
                                getTrackingParams());
                        break;
                    case 2:
                        showFragment(new SettingsFragment(), R.id.more_container, 0, 0, getString(R.string.action_settings));
                        Analytics.trackAction(getResources().getString(R.string.adobe_more_settings_click), NwfApplication.getInstance().
                                getTrackingParams());
                        break;
                    default:
                        break;
                }
            }
        });

        // A key listener fires only while its view holds focus, so the root must be focusable in
        // touch mode and take focus here; if a child took focus, Back would no longer reach this
        // listener.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP keeps one press from acting twice, as down and up both
                // reach this listener.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    navigateBack(0);
                    // Returning true consumes the release, so no other handler acts on it.
                    return true;
                } else {
                    return false;
                }
            }
        });

        return rootView;
    }

    public void onResume() {
        super.onResume();
        Analytics.trackPage(getResources().getString(R.string.adobe_more_page), NwfApplication.getInstance().
                getTrackingParams());
    }

}
