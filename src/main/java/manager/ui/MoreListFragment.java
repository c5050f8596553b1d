package manager.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.screens.MoreFragment;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class MoreListFragment extends Fragment {

    private String firstParam;
    private String secondParam;

    private Activity hostActivity;

    public MoreListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.manager_morelist_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showMoreFragment();
    }

    /**
     * Shows a new MoreFragment in more_container and records it as the activity's current
     * fragment.
     */
    private void showMoreFragment() {

        Fragment nextFrag = new MoreFragment();
        ((NwfManagerActivity) getActivity()).setCurrentFragment(nextFrag);

        nextFrag.setArguments(new Bundle());
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so Back plays the slide in
        // the opposite direction.
        transaction.setCustomAnimations(
                R.anim.slide_in_right_alone,
                R.anim.slide_out_left_alone,
                R.anim.slide_in_left_alone,
                R.anim.slide_out_right_alone);
        // Tagged with the localized "more" string, so looking it up by tag depends on the current
        // locale.
        transaction.replace(R.id.more_container, nextFrag, getString(R.string.more));
        // Only the first More screen is added to the back stack, with no name, so Back removes it
        // and the container is left empty; one put in when the view is made again (the tab shown
        // again, the screen recreated) takes the earlier one's place without another entry.
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.more_container) == null) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

}
