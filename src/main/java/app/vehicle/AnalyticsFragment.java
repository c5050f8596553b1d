package app.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.verizontelematics.networkfleet.manager.R;

import base.BaseFragment;

/**
 * Fleet tab "Analytics". The app holds no call or data for it, so it only says where the
 * analytics are.
 */
public class AnalyticsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back uses navigateBack(0), as the other fleet tabs do.
        return onBack(inflater.inflate(R.layout.vehicle_analytics_fragment, container, false), () -> navigateBack(0));
    }
}
