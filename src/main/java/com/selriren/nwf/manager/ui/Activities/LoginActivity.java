/*
 * Signs a user in, then checks the app version, reads the manager profile and the user, and may
 * start the chat service. A login click first asks for runtime permissions and then sends an
 * authentication request, and every server reply comes back through onResponse or onErrorResponse.
 * Each reply starts the next request: the authentication reply triggers the app version and
 * branding requests, the version reply triggers the profile request, and the profile reply
 * triggers the user request and the version decision. The fields version and chatStarted, the
 * progress dialog and the shared Preferences carry state between these callbacks, so their order
 * matters.
 */
package com.selriren.nwf.manager.ui.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.request.ServiceRequest;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.services.VZTChatService;
import com.selriren.managerchat.util.LogUtil;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.AppVersion;
import com.selriren.nwf.networklib.Responses.nwf.AuthenticationResponse;
import com.selriren.nwf.networklib.Responses.nwf.Branding;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;
import com.selriren.nwf.networklib.Responses.nwf.ProfileResponse;
import com.selriren.nwf.networklib.Responses.nwf.User;
import com.selriren.nwf.networklib.Responses.nwf.Version;

import dialogs.MessageDialog;

import prefs.Preferences;


import analytics.Analytics;
import tracking.SdkLifecycle;

import config.AppConfig;
import app.api.DeviceInfo;
import app.api.ApiFeatures;
import net.RequestHeaders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the opening activity of the sms and after succesful user name and password we move to the dashboard.
 */

public class LoginActivity extends Activity implements NwfResponseListner {

    private TextView settingLink;

    private TextView forgotUsernameLink;

    private EditText usernameField;

    private EditText passwordField;

    private LinearLayout loginButton;

    private CheckBox rememberCheckBox;

    private TextView buildNumberView;

    /**
     * Each request is stored in its own field and built with this activity as the listener, so
     * every reply of every kind arrives in onResponse and is told apart by its type.
     */
    private ServiceRequest authRequest;
    private ServiceRequest driverProfileRequest;
    private ServiceRequest appVersionRequest;
    private ServiceRequest userRequest;
    private ServiceRequest brandingRequest;
    /**
     * Set only when a Version reply arrives. The profile request is sent only after that reply, so
     * by the time checkVersionStatus runs on the profile reply this is already set.
     */
    private Version version;
    /**
     * Created when the login click passes the permission check. The error paths and the profile
     * branch dismiss it, and the authentication branch changes its message.
     */
    public ProgressDialog progressDialog;
    /**
     * Set only by the User branch of onResponse. The Branding branch reads it so that the chat
     * service is not started a second time for the same login.
     */
    private boolean chatStarted = false;

    /**
     * Requests the needed permissions and, once all are granted, sends the authentication request.
     */
    private void requestPermissionsAndLogin(View view) {
        // Dexter checks all four permissions in one request. If any is denied, the listener does
        // nothing, so no dialog is shown and no request is sent.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // continue only when every permission is granted
                        if (report.areAllPermissionsGranted()) {

                            // The dialog is indeterminate and stays open until a reply or an error
                            // handler dismisses it.
                            progressDialog = ProgressDialog.show(LoginActivity.this, "Login", "Authenticating", true);

                            // The remember flag is saved before the user name is chosen, so the
                            // test below reads the checkbox state from this click.
                            Preferences.getInstance().putBoolean(Preferences.PrefKey.REMEMBER_ME, rememberCheckBox.isChecked());
                            // A field that contains "*" holds the masked name shown by
                            // maskUsername, not the real one, so only a typed name is saved.
                            if (rememberCheckBox.isChecked() && !usernameField.getText().toString().contains("*")) {

                                Preferences.getInstance().putString(Preferences.PrefKey.USER_NAME, usernameField.getText().toString());
                            }

                            // Trace of the choice: checked with a stored name gives the stored
                            // name (just updated if the field had no "*"); unchecked and typed
                            // "bob" gives "bob"; unchecked and showing "**ob" falls through to the
                            // stored name.
                            String username = null;

                            if (Preferences.getInstance().getBoolean(Preferences.PrefKey.REMEMBER_ME, false)
                                    && !Preferences.getInstance().getString(Preferences.PrefKey.USER_NAME, "").equals("")) {
                                username = Preferences.getInstance().getString(Preferences.PrefKey.USER_NAME);
                            } else if (rememberCheckBox.isChecked() || !usernameField.getText().toString().contains("*")) {
                                username = usernameField.getText().toString();
                            } else {
                                username = Preferences.getInstance().getString(Preferences.PrefKey.USER_NAME);
                            }


                            // NO_WRAP keeps the Base64 text on one line, as a header value needs.
                            // For example, "bob" with password "pw" encodes "bob:pw" to
                            // "Ym9iOnB3".
                            String encodedCredentials = Base64.encodeToString((username + ":" + passwordField.getText()).getBytes(), Base64.NO_WRAP);


                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Content-Type", "application/x-www-form-urlencoded");
                            headers.put("Authorization", "Basic " + encodedCredentials);

                            // The same credentials also go in the form body, together with the
                            // portal grant type and a device id.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("grant_type", "portal");
                            params.put("username", username);
                            params.put("password", passwordField.getText().toString());
                            // The id joins a fixed prefix, the OS version and the device model
                            // with dashes, for example "ANDROID-<osVersion>-<deviceModel>".
                            String deviceId = "ANDROID-" + DeviceInfo.osVersion + "-" + DeviceInfo.deviceModel;
                            params.put("deviceId", deviceId);

                            authRequest = new ServiceRequest(ApiFeatures.Feature.AUTHENTICATION, headers, params, "", LoginActivity.this, LoginActivity.this);
                            authRequest.send();
                            // The password has already been copied into the header and the params,
                            // so clearing the field after sending does not affect the request.
                            passwordField.setText(null);
                        }
                    }

                    // The request goes ahead without showing a rationale. The outcome then arrives
                    // in onPermissionsChecked.
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Replaces every character except the last two with "*"; for example "alice" becomes "***ce".
     * Names of two characters or fewer are returned unchanged.
     */
    private String maskUsername(String username) {
        if (username.length() > 2) {

            String starString = "";
            for (int i = 0; i < username.length() - 2; i++) {
                starString += "*";
            }
            username = starString + (username.substring(username.length() - 2));
        }
        return username;
    }

    /**
     * This method creates a upgrading dialog. It takes boolean value to identify if the upgrade is mandatory or not.
     */
    private void showUpgradeDialog(boolean forcedUpgrade) {

        // The Upgrade button opens the app's store page with ACTION_VIEW in both modes. Only the
        // negative button and the message depend on forcedUpgrade.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle(getString(R.string.upgrade_title));

        builder.setPositiveButton(getResources().getText(R.string.upgrade), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent launchGoogleApp = new Intent(Intent.ACTION_VIEW);
                launchGoogleApp.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.verizontelematics.networkfleet.manager"));
                startActivity(launchGoogleApp);
            }
        });

        // For an optional upgrade, Continue goes on to the manager screen exactly as an up-to-date
        // version would.
        if (!forcedUpgrade) {
            builder.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openManagerActivity();
                }
            });
            builder.setMessage(getString(R.string.optional_upgrade));
        } else if (forcedUpgrade) {
            // For a forced upgrade, Cancel only closes the dialog, so the user stays on the login
            // screen and cannot reach the manager screen.
            builder.setNegativeButton(getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setMessage(getString(R.string.force_upgrade));
        }

        builder.show();
    }


    /**
     * To open main SMS after successfull login
     */
    public void openManagerActivity() {

        Intent intent = new Intent(this, com.selriren.nwf.manager.ui.Activities.NwfManagerActivity.class);
        // CLEAR_TOP removes any activities above an existing manager screen in the task. Tab 0 is
        // passed as the starting tab.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tabIndex", 0);
        // Request code 2 is the value onActivityResult checks when the manager screen returns.
        startActivityForResult(intent, 2);
    }

    /**
     * Getting APP version from server.
     */
    public void requestAppVersion() {
        String version = getResources().getString(R.string.supported_api_version);
        // Builds a query string from the version name and the supported API version, with a fixed
        // page of index 0 and limit 100. For example, name "x" and version "1" give
        // "?name=x&version=1&index=0&limit=100".
        String url = "?name=" + getResources().getString(R.string.api_version_name) + "&version=" + version + "&index=0&limit=100";
        appVersionRequest = new ServiceRequest(ApiFeatures.Feature.APP_VERSION, RequestHeaders.get(), null, url, this, this);
        appVersionRequest.send();
    }

    public void requestBranding() {
        // The reply, a Branding object, only sets the chat flag and may start chat. Errors from
        // this service fall outside the cases in onErrorResponse, so a failure here is not shown.
        brandingRequest = new ServiceRequest(ApiFeatures.Feature.BRANDING_SERVICE, RequestHeaders.get(), null, null, this, this);
        brandingRequest.send();

    }

    public void requestDriverProfile() {
        // Sent from the Version branch, so the profile reply can rely on the version field being
        // set.
        driverProfileRequest = new ServiceRequest(ApiFeatures.Feature.DRIVER_PROFILE, RequestHeaders.get(), null, "", this, this);
        driverProfileRequest.send();

    }


    public void requestUser(String id) {
        // The id is passed as the URL part of the request; the reply arrives as a User.
        userRequest = new ServiceRequest(ApiFeatures.Feature.USER, RequestHeaders.get(), null, id, this, this);
        userRequest.send();

    }

    public void continueAfterVersionCheck() {
        // 0 opens the manager screen, 1 offers an optional upgrade and -1 forces one. 2, the value
        // when no version was received, falls to the default and opens the manager screen.
        int versionStatus = checkVersionStatus(version);

        switch (versionStatus) {
            case 0:
                openManagerActivity();
                break;
            case 1:
                showUpgradeDialog(false);
                break;
            case -1:
                showUpgradeDialog(true);
                break;
            default:
                openManagerActivity();
                break;
        }
    }

    /**
     * Shows the no-token message when the manager screen returns with RESULT_OK.
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the manager screen started with code 2 and finishing with RESULT_OK shows the
        // no-token message. Any other result returns to the login screen without a message.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            builder.setMessage(getString(R.string.no_token));
            builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing this activity, so going back never
        // closes the login screen.
        moveTaskToBack(true);
    }

    /**
     * Sets up the views, the privacy policy link and the remembered user name.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the default
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.verizon_color));
        }

        setContentView(R.layout.login_activity);
        SdkLifecycle.init(getApplicationContext());
        settingLink = findViewById(R.id.setting);
        forgotUsernameLink = findViewById(R.id.forgotUsernameTV);
        usernameField = findViewById(R.id.user);
        passwordField = findViewById(R.id.pass);
        loginButton = findViewById(R.id.loginButton);
        rememberCheckBox = findViewById(R.id.rememberCB);
        buildNumberView = findViewById(R.id.buildNo);

        buildNumberView.setText("Alpha v" + getResources().getString(R.string.api_app_version));


        TextView tvEvula = findViewById(R.id.privacyPolicyTV);
        // The EULA string is rendered as HTML, and LinkMovementMethod makes its links respond to
        // taps.
        tvEvula.setText(Html.fromHtml(getResources().getString(R.string.eula)));
        tvEvula.setMovementMethod(LinkMovementMethod.getInstance());

        // A remembered, non-empty name is shown masked, and the login flow later resolves the real
        // name from Preferences.
        if (Preferences.getInstance().getBoolean(Preferences.PrefKey.REMEMBER_ME, false)) {

            if (!Preferences.getInstance().getString(Preferences.PrefKey.USER_NAME, "").equals("")) {
                usernameField.setText(maskUsername(Preferences.getInstance().getString(Preferences.PrefKey.USER_NAME)));
            }
        }

        if (Preferences.getInstance().getBoolean(Preferences.PrefKey.REMEMBER_ME, false)) {

            if (!Preferences.getInstance().getString(Preferences.PrefKey.USER_NAME, "").equals("")) {
                usernameField.setText(maskUsername(Preferences.getInstance().getString(Preferences.PrefKey.USER_NAME)));
            }
        }

        // A login click goes through the permission check before any credentials are read.
        loginButton.setOnClickListener(view -> requestPermissionsAndLogin(view));

        settingLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, EnvSettingActivity.class));
            }
        });

        forgotUsernameLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open the forgot user name page
                String url = AppConfig.forgotPasswordUrl;

                // The link opens AppConfig.forgotPasswordUrl in an external viewer through
                // ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

    }
    @Override
    public void onErrorResponse(NwfError nwfError) {

        // Authentication, driver profile, driver and app version failures each close the progress
        // dialog and show the same login-failed message. Errors from other services, including
        // user and branding, show nothing.
        if (nwfError.getServiceName() != null && nwfError.getServiceName().equals(ApiFeatures.Feature.AUTHENTICATION.toString())) {

            progressDialog.dismiss();
            // Login failed - display message *****************
            Dialog errorDialog = new MessageDialog(this, getString(R.string.login_failed_message));
            errorDialog.setTitle(getString(R.string.login));
            errorDialog.show();
        } else if (nwfError.getServiceName() != null && nwfError.getServiceName().equals(ApiFeatures.Feature.DRIVER_PROFILE.toString())) {

            progressDialog.dismiss();
            // Login failed - display message *****************
            Dialog errorDialog = new MessageDialog(this, getString(R.string.login_failed_message));
            errorDialog.setTitle(getString(R.string.login));
            errorDialog.show();
        } else if (nwfError.getServiceName() != null && nwfError.getServiceName().equals(ApiFeatures.Feature.DRIVER.toString())) {

            progressDialog.dismiss();
            // Login failed - display message *****************
            Dialog errorDialog = new MessageDialog(this, getString(R.string.login_failed_message));
            errorDialog.setTitle(getString(R.string.login));
            errorDialog.show();
        } else if (nwfError.getServiceName() != null && nwfError.getServiceName().equals(ApiFeatures.Feature.APP_VERSION.toString())) {

            progressDialog.dismiss();
            // Login failed - display message *****************
            Dialog errorDialog = new MessageDialog(this, getString(R.string.login_failed_message));
            errorDialog.setTitle(getString(R.string.login));
            errorDialog.show();
        } else if (nwfError.getServiceName() != null && nwfError.getServiceName().equals(ApiFeatures.Feature.SCHEDULES.toString())) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkLifecycle.pause();
    }

    @Override
    public void onResponse(Object response) {
        // Branches by the reply's runtime type. Authentication leads to version and branding,
        // version leads to profile, and profile leads to user and the version decision.
        if (response instanceof AuthenticationResponse) {
            AuthenticationResponse authResponse = (AuthenticationResponse) response;

            // Tokens from this login replace any stored ones. The Pentaho session and the user are
            // reset to null so neither from an earlier login is reused.
            NwfApplication.getInstance().setUser(null);
            Preferences.getInstance().putString(Preferences.PrefKey.ACCESS_TOKEN, authResponse.getAccessToken());
            Preferences.getInstance().putString(Preferences.PrefKey.REFRESH_TOKEN, authResponse.getRefreshToken());
            Preferences.getInstance().putString(Preferences.PrefKey.PENTAHO_TOKEN, authResponse.getPentahoToken());
            Preferences.getInstance().putString(Preferences.PrefKey.PENTAHO_SESSION, null);

            // The progress dialog stays open while the follow-up requests run; the profile branch
            // closes it.
            progressDialog.setMessage(getString(R.string.manager_profile));
            // The version and branding requests are sent one after the other, and their replies
            // may arrive in either order.
            requestAppVersion();
            requestBranding();

        } else if (response instanceof ProfileResponse) {

            ProfileResponse profileResponse = (ProfileResponse) response;
            // Goes on only when the first profile entry exists and is not a driver. An empty or
            // null list, a null first entry or a driver profile gets the non-user message.
            if (profileResponse.getProfile() != null && profileResponse.getProfile().size() > 0 && profileResponse.getProfile().get(0) != null && !profileResponse.getProfile().get(0).getDriver()) {

                Preferences.getInstance().putString(Preferences.PrefKey.USER_ID, profileResponse.getProfile().get(0).getUserId().toString());
                Preferences.getInstance().putString(Preferences.PrefKey.FLEET_ID, profileResponse.getProfile().get(0).getFleetId().toString());
                // The user request and the version decision both start from here. The manager
                // screen or an upgrade dialog can therefore open before the User reply arrives.
                requestUser(profileResponse.getProfile().get(0).getUserId().toString());

                continueAfterVersionCheck();
            } else {

                // User is not a manager - display message *****************
                Dialog errorDialog = new MessageDialog(this, getString(R.string.non_user_message));

                errorDialog.setTitle(getString(R.string.login_failed_message));
                errorDialog.show();
            }

            // Closed on both the success and the refusal path, so the dialog never stays over the
            // upgrade dialog or the error message.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else if (response instanceof Version) {

            version = (Version) response;
            // Sending the profile request only after the version reply makes sure
            // checkVersionStatus sees the fetched version.
            requestDriverProfile();
        } else if (response instanceof User) {


            User user = (User) response;
            // Storing the user here lets a later Branding reply find a current user and start
            // chat.
            NwfApplication.getInstance().setUser(user);
            // The CHAT flag is set by a Branding reply. If branding has not arrived yet, this test
            // fails and the Branding branch starts chat later.
            if (Preferences.getInstance().getBoolean(Preferences.PrefKey.CHAT, false)) {
                chatStarted = true;
                new ChatServiceTask().execute();
            }
        }else if (response instanceof  Branding){
            Branding branding = (Branding) response;
            // Chat is on only when next-gen portal access is granted and the chat system is not
            // off; any other branding turns the flag off.
            if(branding.isAccessNextGenPortal() && !branding.isChatSystemOff()){
                Preferences.getInstance().putBoolean(Preferences.PrefKey.CHAT, true);
                // Only the User branch sets chatStarted. Chat starts here only when the User reply
                // came first and did not start it; else the User branch starts it for its user.
                if( !chatStarted && NwfApplication.getInstance().getCurrentUser() != null) {
                    new ChatServiceTask().execute();
                }
            }else{
                Preferences.getInstance().putBoolean(Preferences.PrefKey.CHAT, false);
            }
        }
    }

    @Override

    protected void onResume() {
        // The page view is tracked on every resume, with the tracking parameters kept by the
        // application.
        SdkLifecycle.resume(this);

        Analytics.trackPage(getResources().getString(R.string.adobe_login_page), NwfApplication.getInstance().getTrackingParams());
        Log.e("App Version : ", Integer.toString(2220522));
        super.onResume();
        // Re-masks the remembered name on each resume, so a name typed before leaving the screen
        // is replaced when the user returns.
        if (Preferences.getInstance().getBoolean(Preferences.PrefKey.REMEMBER_ME, false)) {
            usernameField.setText(maskUsername(Preferences.getInstance().getString(Preferences.PrefKey.USER_NAME)));
        }
    }

    /**
     * Reads the field this.version; continueAfterVersionCheck passes that same field. The loop
     * uses the first entry whose name matches api_version_name.
     */
    public int checkVersionStatus(Version version) {

        if (this.version != null) {
            // Valid and latest returns 0, valid but not latest returns 1, and invalid returns -1.
            for (AppVersion smsAppVersion : this.version.getAppVersion()) {
                if (smsAppVersion.getName().equals(getResources().getString(R.string.api_version_name))) {
                    if (smsAppVersion.isValid() && smsAppVersion.isLatest()) {
                        return 0;
                    } else if (smsAppVersion.isValid() && !smsAppVersion.isLatest()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
            // A version list with no entry of this app's name is treated as a forced upgrade.
            return -1;
        }
        // No version reply has been stored, so the caller's default case opens the manager screen.
        return 2;
    }

    /**
     * This AsyncTask starts chat background service.
     */

    private class ChatServiceTask extends AsyncTask<Void, Void, String> {

        /**
         * Carries the token, the user id, the first and last names and the login name to the chat
         * service.
         */
        Intent chatIntent;
        /**
         * Filled in onPreExecute, which runs on the main thread, so the text field is never read
         * from the background thread.
         */
        String userName = "";

        @Override
        protected String doInBackground(Void... params) {

            // Any exception, such as one from a missing current user, is logged instead of thrown.
            // The service is then not started, and no retry follows.
            try {

                chatIntent = new Intent(LoginActivity.this, VZTChatService.class);
                chatIntent.putExtra("token", Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN));
                chatIntent.putExtra("USERID", NwfApplication.getInstance().getCurrentUser().getId().toString());
                chatIntent.putExtra("FIRSTNAME", NwfApplication.getInstance().getCurrentUser().getFirstName());
                chatIntent.putExtra("LASTNAME", NwfApplication.getInstance().getCurrentUser().getLastName());
                chatIntent.putExtra("userName", userName);


                // The access token sent is the one stored by the authentication branch of the
                // current login.
                startService(chatIntent);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("LOGINACTIVITY", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        /**
         * Runs on the main thread before doInBackground, so userName is set before the intent is
         * built.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            /*
             * if the user name has * character (not first time login)
             * then get the user name from Preferences.
             *
             */
            userName = usernameField.getText().toString().contains("*") ? Preferences.getInstance().getString(Preferences.PrefKey.USER_NAME, null) : usernameField.getText().toString().trim();

        }
    }
}
