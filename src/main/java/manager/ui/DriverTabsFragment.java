/*
 * Builds a two-tab driver screen. onCreateView inflates the root layout and creates a
 * FragmentTabHost tied to this fragment's child fragment manager. It adds an Alerts tab and a
 * Profile tab, each with a label view from createTabIndicator and an argument bundle holding a
 * position key, then attaches the host to the root. The tab host makes each content fragment from
 * its class and bundle.
 */
package manager.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.verizontelematics.networkfleet.manager.R;

import app.driverprofile.DriverAlertsFragment;
import app.driverprofile.DriverProfilesFragment;
import base.BaseFragment;

public class DriverTabsFragment extends BaseFragment {

    private boolean visible = true;
    private FragmentTabHost tabHost;

    private View createTabIndicator(LayoutInflater inflater, String label) {
        // Inflated with no parent; the label is found by the tabLabel id, so tab_layout must
        // contain that id or setText throws a NullPointerException.
        View view = inflater.inflate(R.layout.tab_layout, null);
        TextView titleView = view.findViewById(R.id.tabLabel);
        titleView.setText(label);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.manager_vehicle_fragment, container, false);
        tabHost = new FragmentTabHost(activity);
        // Tab fragments belong to the child fragment manager, so they live inside this fragment;
        // menu_driver is the container id they are placed in.
        tabHost.setup(activity, getChildFragmentManager(), R.id.menu_driver);

        Bundle args1 = new Bundle();
        // Alerts gets position 1 and Profile gets 3; no tab here is given 2.
        args1.putInt("FragmentPositionKey", 1);
        tabHost.addTab(
                tabHost.newTabSpec("Alerts").setIndicator(createTabIndicator(inflater, "Alerts")),
                DriverAlertsFragment.class, args1);

        Bundle args3 = new Bundle();
        args3.putInt("FragmentPositionKey", 3);
        tabHost.addTab(
                tabHost.newTabSpec("Profile").setIndicator(createTabIndicator(inflater, "Profile")),
                DriverProfilesFragment.class, args3);

        // Called only after both tabs exist, so it works on the full tab set; the root is then
        // cast to ViewGroup, which fails if the layout's root is a plain View.
        configureTabHost(tabHost);
        ((ViewGroup) rootView).addView(tabHost);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
