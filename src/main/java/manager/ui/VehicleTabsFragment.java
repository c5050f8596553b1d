/*
 * Builds a five-tab vehicle screen. onCreateView inflates the root layout and creates a
 * FragmentTabHost on this fragment's child fragment manager. It adds Alerts, Diagnostics, Service,
 * Analytics and Profile tabs, each with a label from createTabIndicator and an empty argument
 * bundle. It then restyles every tab view and attaches the host to the root.
 */
package manager.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.verizontelematics.networkfleet.manager.R;

import app.vehicle.AnalyticsFragment;
import app.vehicle.DiagnosticsFragment;
import app.vehicle.ServiceFragment;
import app.vehicle.VehicleAlertsFragment;
import app.vehicle.VehicleProfileFragment;
import base.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class VehicleTabsFragment extends BaseFragment {

    private FragmentTabHost tabHost;

    private View createTabIndicator(LayoutInflater inflater, String label) {
        // No parent is given, and the label is looked up by tabLabel; the loop below relies on
        // that same id.
        View view = inflater.inflate(R.layout.tab_layout, null);
        TextView titleView = view.findViewById(R.id.tabLabel);
        titleView.setText(label);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.manager_vehicle_fragment, container, false);
        // onCreateView runs while the fragment is attached, so getActivity() gives the host
        // activity here.
        tabHost = new FragmentTabHost(getActivity());
        // Content fragments go into the menu_vehicle container and are owned by this fragment's
        // child fragment manager.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.menu_vehicle);

        // Each tab gets its own empty bundle, so no arguments reach the content fragments.
        Bundle args1 = new Bundle();
        tabHost.addTab(
                tabHost.newTabSpec("Alerts").setIndicator(createTabIndicator(inflater, "Alerts")),
                VehicleAlertsFragment.class, args1);

        Bundle args2 = new Bundle();
        tabHost.addTab(
                tabHost.newTabSpec("Diagnostics")
                        .setIndicator(createTabIndicator(inflater, "Diagnostics")),
                DiagnosticsFragment.class, args2);

        Bundle args3 = new Bundle();
        tabHost.addTab(
                tabHost.newTabSpec("Service")
                        .setIndicator(createTabIndicator(inflater, "Service")),
                ServiceFragment.class, args3);

        Bundle args4 = new Bundle();
        tabHost.addTab(
                tabHost.newTabSpec("Analytics")
                        .setIndicator(createTabIndicator(inflater, "Analytics")),
                AnalyticsFragment.class, args4);

        Bundle args5 = new Bundle();
        tabHost.addTab(
                tabHost.newTabSpec("Profile").setIndicator(createTabIndicator(inflater, "Profile")),
                VehicleProfileFragment.class, args5);

        // The bound of 5 has to match the five tabs added above: with fewer tabs, getChildAt
        // returns null and findViewById throws, and with more tabs the extra ones stay unstyled.
        // Index 0 is Alerts and index 4 is Profile.
        for (int tabIndexOffset = 0; tabIndexOffset < 5; tabIndexOffset++) {
            View eachTabView = tabHost.getTabWidget().getChildAt(tabIndexOffset);

            TextView tabText = eachTabView.findViewById(R.id.tabLabel);
            // setTextSize(float) takes scaled pixels, so the labels are 14sp.
            tabText.setTextSize(14.0f);

            // The existing params are changed and set back, so only their width becomes
            // WRAP_CONTENT and each tab is measured from its label.
            ViewGroup.LayoutParams tabViewLayoutParams = eachTabView.getLayoutParams();
            tabViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            eachTabView.setLayoutParams(tabViewLayoutParams);

            // Inside the loop, so it runs five times, each time after one more tab view has been
            // restyled.
            configureTabHost(tabHost);
        }

        ((ViewGroup) rootView).addView(tabHost);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
