/*
 * Shows a driver's profile: name, active status, phone numbers and notes, with tap-to-dial on the
 * main number when the device has telephony. forDriver sets a new shared instance, its driver and
 * the static host; onCreateView then fills the views from that driver, title-casing the name.
 * newInstance instead packs a source tag and driver id as arguments; with tag "mapDrvrPrfl",
 * onCreateView requests the driver from the service and shows a progress dialog. onResponse then
 * fills the fields from the returned Driver, and onErrorResponse may show a toast; both close the
 * dialog.
 */
package app.driverprofile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.elasticsearch.Results;
import com.selriren.nwf.networklib.Responses.nwf.Driver;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;

import api.request.ServiceRequest;
import app.api.ApiFeatures;
import net.RequestHeaders;
import analytics.Analytics;
import base.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DriverProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class DriverProfileFragment extends BaseFragment implements NwfResponseListner {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Replaced on each forDriver call and created in onCreate when absent; onCreateView reads
     * search results through it.
     */
    private static DriverProfileFragment instance;
    private String sourceTag;
    /**
     * Source tag and driver id, read in onCreate from the arguments newInstance sets.
     */
    private String selectedId;

    private TextView typeText;
    private TextView headerText;
    private TextView statusText;
    private TextView phoneText;
    private TextView notesText;
    private TextView secondaryPhoneText;
    private ServiceRequest driverRequest;
    public ProgressDialog progressDialog;

    /**
     * A single space until a first number is read; forDriver resets it for each new fragment.
     */
    private String phoneNumber = " ";

    private Results searchResults;
    private String selectionType;
    private  Driver driver;
    private static Fragment host;

    /**
     * Static, so newInstance's reset to -1 is shared by every instance.
     */
    private static int selectedIndex;

    /**
     * Makes a new instance on every call and keeps it as the shared one, so a profile already
     * shown or in the back stack keeps its own driver.
     */
    public static DriverProfileFragment forDriver(Driver driver,Fragment host){
        instance = new DriverProfileFragment();
        DriverProfileFragment.instance.driver=driver;
        DriverProfileFragment.instance.phoneNumber=" ";
        DriverProfileFragment.host=host;
        return instance;
    }

    /**
     * Source tag and driver id travel as arguments so onCreate can read them back.
     */
    public static DriverProfileFragment newInstance(String sourceTag, String driverId) {
        DriverProfileFragment fragment = new DriverProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sourceTag);
        args.putString(ARG_PARAM2, driverId);
        fragment.setArguments(args);
        selectedIndex=-1;
        return fragment;
    }

    public DriverProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Shows an indeterminate progress dialog after sending; onResponse (for a Driver) and
     * onErrorResponse dismiss it.
     */
    private void requestDriver(String driverId) {
        driverRequest = new ServiceRequest(ApiFeatures.Feature.DRIVER, RequestHeaders.get(), null, driverId, this, this);
        driverRequest.send();
        progressDialog = ProgressDialog.show(activity, getString(R.string.Fleet_list_title),
                getString(R.string.fleet_info_message), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps instance non-null for onCreateView's reads, also for fragments made by newInstance
        // or restored by the framework.
        if (instance == null)
            instance = new DriverProfileFragment();
        if (getArguments() != null) {
            sourceTag = getArguments().getString(ARG_PARAM1);
            selectedId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.manager_alerts_driverprofile, container, false);
        typeText = rootView.findViewById(R.id.type);
        headerText = rootView.findViewById(R.id.profileHeader);
        statusText = rootView.findViewById(R.id.Status);
        phoneText=rootView.findViewById(R.id.PhoneNumber);
        notesText= rootView.findViewById(R.id.Notes);
        secondaryPhoneText=rootView.findViewById(R.id.SecondaryNumber);

        NwfApplication.getInstance().getContacts();
        // When search results are set, selectionType must be non-null; "driverSelected" and
        // "vehicleSelected" read different name fields.
        if(DriverProfileFragment.instance.searchResults!=null){
            if(DriverProfileFragment.instance.selectionType.equalsIgnoreCase("driverSelected"))
            headerText.setText(DriverProfileFragment.instance.searchResults.getSource().getFirstName()+" "+DriverProfileFragment.instance.searchResults.getSource().getLastName());
            if(DriverProfileFragment.instance.selectionType.equalsIgnoreCase("vehicleSelected"))
                headerText.setText(DriverProfileFragment.instance.searchResults.getSource().getDriverFirstName()+" "+DriverProfileFragment.instance.searchResults.getSource().getDriverLastName());
        }

        // driver is set only by forDriver; fragments from newInstance skip this block.
        if (driver != null) {
            String driverName= (driver.getFirstName()+" "+driver.getLastName()).toString();
            // Title-cases each space-separated word: "JOHN" and "SMITH" become "John Smith"; an
            // empty first name gives ["", "Smith"] and an empty header, since the first word gates
            // the loop.
            String[] fullName=driverName.split (" ");
            StringBuilder convertedName= new StringBuilder();
            if (fullName[0].length() > 0) {
                convertedName.append(Character.toUpperCase(fullName[0].charAt(0)) + fullName[0].subSequence(1, fullName[0].length()).toString().toLowerCase());
                // Words after the first must be non-empty, as charAt(0) is read without a check.
                for (int i = 1; i < fullName.length; i++){
                    convertedName.append(" ");
                    convertedName.append(Character.toUpperCase(fullName[i].charAt(0)) + fullName[i].subSequence(1, fullName[i].length()).toString().toLowerCase());
                }
            }
            headerText.setText(convertedName.toString());
            // getActive() must be non-null; its string form is compared with "true".
            if (driver.getActive().toString().equals("true"))
               statusText.setText("ACTIVE");
            else
               statusText.setText("INACTIVE");
            // getPhoneNumber() must be non-null. With no numbers the field keeps its initial
            // single space; a first number without a value leaves it empty.
            if(driver.getPhoneNumber().size()!=0)
                phoneNumber = driver.getPhoneNumber().get(0).getValue();
            phoneText.setText(phoneNumber);
            // The secondary number is set only with two or more numbers and a non-null second
            // value.
            if(driver.getPhoneNumber().size()!=0&&1<driver.getPhoneNumber().size()){
            if(driver.getPhoneNumber().get(1).getValue()!=null)
                secondaryPhoneText.setText(driver.getPhoneNumber().get(1).getValue().toString());}
            if (driver.getNotes() != null)
                notesText.setText(driver.getNotes());

            // The listener dials whatever phoneText shows at tap time; ACTION_DIAL opens the
            // dialer without placing the call.
            if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            phoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.track(getResources().getString(R.string.adobe_driver_phonenumber_click),
                            NwfApplication.getInstance().getTrackingParams());
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneText.getText().toString()));
                    activity.startActivity(intent);
                }
                });
            }
            typeText.setText(getString(R.string.driver_details));
            }

            // Only the "mapDrvrPrfl" tag fetches the driver by the id from the arguments.
            if(sourceTag!=null){
                if(sourceTag.equalsIgnoreCase("mapDrvrPrfl")) {
                    requestDriver(selectedId);
                }
            }
        return onBack(rootView, this::goBack);
    }

    @Override
    public void onErrorResponse(NwfError mCurrentError) {
        handleError(mCurrentError);
        // The toast shows only when handleError returns false and the error names the DRIVER
        // service.
        if(!handleError(mCurrentError)&&mCurrentError.getServiceName()!=null) {
            if (mCurrentError.getServiceName().equals(ApiFeatures.Feature.DRIVER.toString())) {
                Toast.makeText(activity, getString(R.string.driver_profile_failed_message), Toast.LENGTH_LONG).show();
            }
        }
        // Needs progressDialog set by requestDriver before the error arrives.
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Object mCurrentResponse) {
        if(mCurrentResponse instanceof Driver){
            Driver driver=(Driver)mCurrentResponse;
            headerText.setText(driver.getFirstName()+" "+driver.getLastName());
            if (driver.getActive().toString().equals("true"))
                statusText.setText("ACTIVE");
            else
                statusText.setText("INACTIVE");
            // Sets only the main number; the secondary number is not updated from the response.
            if(driver.getPhoneNumber().size()!=0)
                phoneText.setText(driver.getPhoneNumber().get(0).getValue());
            if (driver.getNotes() != null)
                notesText.setText(driver.getNotes());
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks the detail page on every resume, including returns from the back stack.
        Analytics.track(getResources().getString(R.string.adobe_driver_profiles_detail_page), NwfApplication.getInstance().getTrackingParams());
    }



}
