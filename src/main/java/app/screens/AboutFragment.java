/*
 * Shows the About screen: a header and a list built from about_array, where each tapped row is
 * first recorded as an analytics action and then opened. Rows 0 and 3 put the FAQ and app-version
 * screens into more_container through showFragment. Rows 1 and 2 record a page view and hand the
 * privacy or terms address to another app with ACTION_VIEW. onResume records the About page view
 * each time the screen becomes visible.
 */
package app.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;

import analytics.Analytics;
import app.api.ApiUrls;
import base.BaseFragment;
import ui.adapters.AboutSettingsAdapter;

public class AboutFragment extends BaseFragment {

    private TextView headerText, footerText;
    private ListView listView;
    private AboutSettingsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.about_fragment, container, false);
        footerText = rootView.findViewById(R.id.textView6);
        headerText = rootView.findViewById(R.id.headerTV);
        headerText.setText(getString(R.string.about));

        listView = rootView.findViewById(R.id.aboutLV);
        String[] listArray = getResources().getStringArray(R.array.about_array);

        adapter = new AboutSettingsAdapter(getContext(), listArray, getString(R.string.about));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexed by row position, so the order here must match about_array; a position of
                // 4 or more would throw ArrayIndexOutOfBoundsException before any navigation.
                int[] actions = new int[]{
                        R.string.adobe_about_faq_click,
                        R.string.adobe_about_privacy_click,
                        R.string.adobe_about_terms_click,
                        R.string.adobe_about_version_click
                };

                // Every row is tracked before it is opened, using the string at the same index in
                // actions, so the action is logged even if the navigation after it fails.
                Analytics.trackAction(getResources().getString(actions[position]), NwfApplication.getInstance().
                        getTrackingParams());

                if (position == 0) {

                    FaqFragment faqFragment = new FaqFragment();
                    // Puts the FAQ screen into more_container under the tag " FAQ Fragment",
                    // leading space included.
                    showFragment(faqFragment, R.id.more_container, 0, 0, " FAQ Fragment");
                }

                //show Privacy Policy
                if (position == 1) {

                    Analytics.trackPage(getResources().getString(R.string.adobe_about_privacy_page), NwfApplication.getInstance().
                            getTrackingParams());

                    // ACTION_VIEW leaves it to the system to choose which installed app opens the
                    // address from ApiUrls.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.PRIVACY_POLICY_URL));
                    startActivity(intent);
                }

                //show Terms and Condition
                if (position == 2) {

                    Analytics.trackPage(getResources().getString(R.string.adobe_about_terms_page), NwfApplication.getInstance().
                            getTrackingParams());

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.TERMS_URL));
                    startActivity(intent);
                }
                if (position == 3) {

                    AppVersionFragment appVersionFragment = new AppVersionFragment();
                    showFragment(appVersionFragment, R.id.more_container, 0, 0, " AppVersion Fragment");
                }
            }
        });

        return rootView;
    }

    /**
     * Runs on every return to the screen, so a single visit can log the page more than once if the
     * user comes back to it.
     */
    public void onResume() {
        super.onResume();
        Analytics.trackPage(getResources().getString(R.string.adobe_about_page), NwfApplication.getInstance().
                getTrackingParams());
    }

}
