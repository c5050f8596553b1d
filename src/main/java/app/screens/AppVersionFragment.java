/*
 * Shows one detail screen whose body text is the app version read from a string resource. It
 * reuses the aboutdetail layout with its accept button hidden. onResume records a page view for
 * the version screen each time the screen becomes visible.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;

import analytics.Analytics;
import base.BaseFragment;

public class AppVersionFragment extends BaseFragment {

    private TextView headerText;
    private TextView bodyText;
    private Button acceptButton;
    private RelativeLayout headerLayout;
    String appVersion;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.aboutdetail, container, false);

        headerText = rootView.findViewById(R.id.headerTV);
        acceptButton = rootView.findViewById(R.id.acceptBtn);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        acceptButton.setVisibility(View.GONE);
        bodyText = rootView.findViewById(R.id.bodyText);
        headerLayout = rootView.findViewById(R.id.headerRL);
        headerText.setText("App version");

        // The text comes from R.string.api_app_version, so it changes only when that resource
        // does.
        appVersion = getResources().getString(R.string.api_app_version);
        bodyText.setText(appVersion);

        return rootView;
    }


    public void onResume() {
        super.onResume();
        Analytics.trackPage(getResources().getString(R.string.adobe_about_version_page), NwfApplication.getInstance().
                getTrackingParams());
    }
}
