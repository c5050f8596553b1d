package app.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.verizontelematics.networkfleet.manager.R;

import base.BaseFragment;

/**
 * Fleet filter over the map: shows vehicles and assets, vehicles only or assets only in the box
 * the map showed when it opened ("mapBoundingBox", "boundingBox=top,left;bottom,right"), by
 * sending the map's fleet search for that box and type, then closes.
 */
public class FleetFilterFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fleet_filter, container, false);
        view.findViewById(R.id.filterAll).setOnClickListener(this);
        view.findViewById(R.id.filterVehicles).setOnClickListener(this);
        view.findViewById(R.id.filterAssets).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String types;
        switch (v.getId()) {
            case R.id.filterVehicles:
                types = "vehicle";
                break;
            case R.id.filterAssets:
                types = "asset";
                break;
            // Any other view, including filterAll, asks for both vehicles and assets.
            default:
                types = "vehicle,asset";
        }
        // The argument must hold "=" and then four numbers, or areaOf throws.
        String boundingBox = getArguments().getString("mapBoundingBox");
        // The map must be in the parent's fragment manager under this tag; if it is not,
        // findFragmentByTag gives null and the next line throws.
        MapFragment map = (MapFragment) getParentFragmentManager().findFragmentByTag("MapBaseFragment");
        map.searchVehicles(boundingBox + "&clusterPrecision=" + map.getClusterPrecision(areaOf(boundingBox))
                + "&types=" + types);
        goBack();
    }

    /**
     * The box's area in square km, as the map measures the area it shows.
     */
    private double areaOf(String boundingBox) {
        // Text up to the first '=' is dropped. For example, "boundingBox=40,-74;39,-73" gives top
        // 40, left -74, bottom 39, right -73.
        String[] corners = boundingBox.substring(boundingBox.indexOf('=') + 1).split("[,;]");
        LatLng topLeft = new LatLng(Double.parseDouble(corners[0]), Double.parseDouble(corners[1]));
        LatLng topRight = new LatLng(Double.parseDouble(corners[0]), Double.parseDouble(corners[3]));
        LatLng bottomLeft = new LatLng(Double.parseDouble(corners[2]), Double.parseDouble(corners[1]));
        // distanceTo gives metres, so each 0.001 turns a side into km. For example, 2000 m by 3000
        // m gives 6 km².
        return topLeft.distanceTo(bottomLeft) * 0.001 * topLeft.distanceTo(topRight) * 0.001;
    }
}
