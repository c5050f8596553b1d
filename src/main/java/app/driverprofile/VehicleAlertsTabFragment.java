/*
 * Tab page that, as soon as its view exists, replaces the activity's vehicle_fragment container
 * with a new DriverAlertsFragment and records it as the activity's current fragment. The swap goes
 * on the back stack with slide animations, and it runs again each time this fragment's view is
 * created.
 */
package app.driverprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;

public class VehicleAlertsTabFragment extends Fragment {

    public VehicleAlertsTabFragment() {
        // Required empty public constructor
    }

    /** Open alerts **/
    private void openAlerts(){

        // The new fragment is registered with the host, whose cast to NwfManagerActivity throws
        // ClassCastException for any other activity.
        Fragment currentFragment = new DriverAlertsFragment();

        /** Save current fragment **/
        ((NwfManagerActivity) getActivity()).setCurrentFragment(currentFragment);

        Bundle bundle = new Bundle();
        bundle.putInt("FragmentPositionKey", 1);
        currentFragment.setArguments(bundle);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The four animations are enter and exit, then the pop-enter and pop-exit used when Back
        // reverses the swap.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right_alone, R.anim.slide_out_left_alone,
                R.anim.slide_in_left_alone, R.anim.slide_out_right_alone);

        fragmentTransaction.replace(R.id.vehicle_fragment, currentFragment, getString(R.string.alerts));

        // With a back stack entry, Back undoes the replace and brings back what vehicle_fragment
        // held before.
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.vehicle_profile_fragment, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openAlerts();
    }
}
