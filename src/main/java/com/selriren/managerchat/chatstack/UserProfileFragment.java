/*
 * Shows one chat contact's profile screen with the contact's name, a map, a back button and an
 * action that opens a chat with that contact. The name arrives in the fragment arguments under
 * "SELECTED_BUDDY", and the chat action hands the displayed name on under the same key to a new
 * ChatMessageFragment. onCreateView builds the view tree only once and reuses it afterwards. The
 * fragment's lifecycle callbacks are forwarded to the embedded Mapbox MapView, which needs them to
 * run.
 */
package com.selriren.managerchat.chatstack;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.activity.ChatBaseActivity;

import androidx.core.content.ContextCompat;

import org.vz.VZTChatContact;

public class UserProfileFragment extends Fragment implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();
    private View rootView;
    private String userName;
    /**
     * Set from the host activity in onCreateView; both back navigation and opening a chat go
     * through its fragment methods.
     */
    private ChatBaseActivity mChatBaseActivity;
    private ImageButton imgBack;
    private LinearLayout llCall, llChat, llLocation;
    private TextView txtBuddyName;
    private VZTChatContact bean;
    private MapboxMap mMapboxMap;
    private MapView mMapView;

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the references stored in onCreateView, and a click
        // on any other view is ignored.
        if (v == imgBack) {
            mChatBaseActivity.removeFragment(UserProfileFragment.this, 0, 0);
        } else if (v == llChat) {
            // The new fragment gets the trimmed text of the name label, not the original argument,
            // passed under the same "SELECTED_BUDDY" key this fragment reads.
            Fragment fr = new ChatMessageFragment();

            // This local contact only carries the name into the bundle and hides the field of the
            // same name.
            VZTChatContact bean = new VZTChatContact();
            bean.setName(txtBuddyName.getText().toString().trim());
            Bundle args = new Bundle();
            args.putString("SELECTED_BUDDY", bean.getName());
            fr.setArguments(args);
            mChatBaseActivity.replaceFragment(fr, 0, 0, "ChatMessageFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated tree is cached in rootView, so the map, listeners and arguments are set up
        // only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_user_profile, container,
                    false);

            // The cast assumes the host is a ChatBaseActivity; any other host throws
            // ClassCastException here.
            mChatBaseActivity = (ChatBaseActivity) getActivity();

            mMapView = rootView.findViewById(R.id.map_driver_location);
            mMapView.setStyleUrl("mapbox://styles/mapbox/streets-v10");
            // The MapView must receive onCreate before the later lifecycle calls forwarded below.
            mMapView.onCreate(savedInstanceState);
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(MapboxMap mapboxMap) {
                    mMapboxMap = mapboxMap;
                    mMapboxMap.getUiSettings().setRotateGesturesEnabled(false);
                    mMapboxMap.getUiSettings().setTiltGesturesEnabled(false);
                    // A maximum zoom of 2 keeps the map at a very wide, world-scale view.
                    mMapboxMap.setMaxZoomPreference(2);
                }
            });

            txtBuddyName = rootView.findViewById(R.id.txtBuddyName);
            imgBack = rootView.findViewById(R.id.imgBack);
            llChat = rootView.findViewById(R.id.llChatDriver);
            llCall = rootView.findViewById(R.id.llCallDriver);
            llLocation = rootView.findViewById(R.id.llChatDriver);
            Bundle bd = getArguments();
            // Arguments must be set before the fragment is shown, or this throws a
            // NullPointerException.
            userName = bd.getString("SELECTED_BUDDY");

            txtBuddyName.setText(userName);
            imgBack.setOnClickListener(this);
            llChat.setOnClickListener(this);
            llCall.setOnClickListener(this);
            llLocation.setOnClickListener(this);

            // When both location permissions are denied it returns early; the same rootView is
            // returned on either path.
            if (ContextCompat.checkSelfPermission(mChatBaseActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mChatBaseActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return rootView;
            }
        } else {
            // A View can have only one parent, so the cached tree is detached from its old
            // container before the fragment manager attaches it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mMapView is assigned only while the view is first built, so these forwards rely on
        // onCreateView having run.
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

}
