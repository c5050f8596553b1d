/*
 * Hosts the schedule flow in an empty container layout and, on first creation, fills the schedule
 * container with the driver list, registers it as the activity's current fragment and adds that
 * step to the back stack.
 */
package app.pritelix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;

/**
 * Container screen that opens the driver list in the schedule container as soon as its view
 * exists, unless the view is restored, where the restored screens stay.
 */
public class ScheduleBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.schedule_base_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null)
            showDriverList();
    }

    private void showDriverList() {
        NwfManagerActivity activity = (NwfManagerActivity) getActivity();

        Fragment fragment = new DriverListFragment();
        activity.setCurrentFragment(fragment);
        Bundle bundle = new Bundle();

        // The driver list reads this value from its arguments.
        bundle.putInt("FragmentPositionKey", 1);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The four animations are, in order, enter, exit, pop enter and pop exit, so going back
        // reverses the slide.
        transaction.setCustomAnimations(
                R.anim.slide_in_right_alone,
                R.anim.slide_out_left_alone,
                R.anim.slide_in_left_alone,
                R.anim.slide_out_right_alone);
        // The tag is the schedule-add title string, so a lookup by tag must use that same string.
        transaction.replace(R.id.schedule_container, fragment, getString(R.string.schedule_add_title));
        // Adding the step to the back stack lets back pop the driver list and return to the empty
        // container.
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
