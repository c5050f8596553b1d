package base;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.selriren.nwf.manager.ui.Activities.NwfManagerActivity;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.verizontelematics.networkfleet.manager.R;

import dialogs.MessageDialog;

/**
 * Base of the app's screens: moves between fragments in the container they live in, switches the
 * main tabs and handles the failures that every call can meet.
 */
public class BaseFragment extends Fragment {

    protected Activity activity;

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both are null until the fragment is attached, so the helpers below need an attached
        // fragment.
        this.context = context;
        this.activity = getActivity();
    }

    /**
     * Puts the fragment in place of the one in the container, so that back returns to it.
     */
    public void showFragment(Fragment fragment, int containerId, int enterAnim, int exitAnim, String tag) {
        // The same animations serve the pop, so going back plays them too.
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Puts the fragment over what the container shows, so that back removes it again.
     */
    public void addFragment(Fragment fragment, int containerId, int enterAnim, int exitAnim, String tag) {
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Returns to the screen shown before this one.
     */
    public void goBack() {
        // This pops the parent manager's back stack, the one that showFragment and addFragment
        // push to.
        getParentFragmentManager().popBackStack();
    }

    /**
     * Back on a tab's first screen: switches to the given main tab.
     */
    public void navigateBack(int tabIndex) {
        getTabHost().setCurrentTab(tabIndex);
    }

    /**
     * Takes the Back key on the screen's root view, as the app's screens do: back runs.
     */
    public View onBack(View root, final Runnable back) {
        // The root has to be focusable and hold focus, or Back key events never reach its key
        // listener.
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back runs once per press, on release. Other keys and the press itself pass on to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    back.run();
                    return true;
                }
                return false;
            }
        });
        return root;
    }

    /**
     * Back on the map, the first screen of the app: the app goes to the background.
     */
    public void handleBack() {
        activity.moveTaskToBack(true);
    }

    /**
     * The main screen's tabs.
     */
    public FragmentTabHost getTabHost() {
        return (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
    }

    /**
     * Marks the current tab of a screen's tab host, now and on every switch.
     */
    public void configureTabHost(final FragmentTabHost tabHost) {
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The listener only fires on later switches, so the tab that is current now is
                // marked separately below.
                markCurrentTab(tabHost);
            }
        });
        markCurrentTab(tabHost);
    }

    private void markCurrentTab(FragmentTabHost tabHost) {
        TabWidget tabs = tabHost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab is reset on each call, so the previously selected tab loses its mark.
            tabs.getChildTabViewAt(i).setBackgroundResource(i == tabHost.getCurrentTab()
                    ? R.drawable.custom_tab_indicator_selected
                    : R.drawable.custom_tab_indicator_unselected);
        }
    }

    /**
     * Ends the session and shows the login screen.
     */
    public void logout() {
        ((NwfManagerActivity) activity).manualAppLogout();
    }

    public void hideKeyboard() {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, and the keyboard is left as
        // it is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Handles the failure that any call can meet: no reply from the server at all.
     *
     * @return true when the error was handled here, false when the caller should handle it
     */
    public boolean handleError(NwfError error) {
        // With no networkResponse the server never replied. An error with a reply returns false
        // and is left to the caller.
        if (error.networkResponse == null) {
            new MessageDialog(context, R.string.alert_internet).show();
            return true;
        }
        return false;
    }
}
