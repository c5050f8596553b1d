package manager.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.alerts.MapFragment;

import com.verizontelematics.networkfleet.manager.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class MapStackFragment extends Fragment {

    private String firstParam;
    private String secondParam;

    private Activity hostActivity;

    public MapStackFragment() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.manager_map_stack_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only once the view exists, which the commit needs because the target container must
        // already be laid out.
        showMapFragment();
    }

    /**
     * Puts a new MapFragment into the activity's map_stack_container under the tag
     * "MapBaseFragment".
     */
    private void showMapFragment() {

        Fragment nextFrag = new MapFragment();

        nextFrag.setArguments(new Bundle());
        // Uses the activity's fragment manager rather than the child one, so the map fragment does
        // not belong to this fragment's lifecycle.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        Fragment shownMap = manager.findFragmentByTag("MapBaseFragment");
        if (shownMap != null) {
            // The map shown before shares the static root view with the new one, so it goes in a
            // transaction of its own first; else its removal can take that view off the new screen.
            manager.beginTransaction().remove(shownMap).commit();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.map_stack_container, nextFrag, "MapBaseFragment");
        // Not added to the back stack, so Back does not take the map off again.
        transaction.commit();
    }

}
