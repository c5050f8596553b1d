/*
 * Lets the user pick which API environment the app talks to. The radio group starts checked to
 * match the shared NwfApplication.environment, and any later check change writes the matching
 * value straight back to it. onClear only unchecks the buttons, and onSubmit shows the chosen
 * label and closes the screen.
 */
package com.selriren.nwf.manager.ui.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.nwf.manager.Application.NwfApplication;

import app.api.ApiUrls;

public class EnvSettingActivity extends Activity {

  private RadioGroup radioGroup;

  public void onClear(View v) {
    radioGroup.clearCheck();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.env_setting_layout);

    radioGroup = findViewById(R.id.radioGroup);
    // Relies on the layout's first four children being RadioButtons in the order NIGHTLY, STAGE,
    // PROD, DEV.
    switch (NwfApplication.environment) {
      case NIGHTLY:
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        break;
      case STAGE:
        ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
        break;
      case PROD:
        ((RadioButton) radioGroup.getChildAt(2)).setChecked(true);
        break;
      case DEV:
        ((RadioButton) radioGroup.getChildAt(3)).setChecked(true);
        break;
    }

    // The listener is attached after the initial check, so preselecting a button does not assign
    // the environment again.
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        ApiUrls.ApiEnvironment apiEnvironment;
        switch (checkedId) {
          case R.id.radioButton1:
            apiEnvironment = ApiUrls.ApiEnvironment.NIGHTLY;
            break;
          case R.id.radioButton2:
            apiEnvironment = ApiUrls.ApiEnvironment.STAGE;
            break;
          case R.id.radioButton3:
            apiEnvironment = ApiUrls.ApiEnvironment.PROD;
            break;
          case R.id.radioButton4:
            apiEnvironment = ApiUrls.ApiEnvironment.DEV;
            break;
          // clearCheck from onClear reports an id of -1, so this returns and leaves the current
          // environment in place.
          default:
            return;
        }
        NwfApplication.environment = apiEnvironment;
      }
    });
  }

  public void onSubmit(View v) {
    // get selected radio button from radioGroup
    int selectedId = radioGroup.getCheckedRadioButtonId();

    // find the radiobutton by returned id
    RadioButton radioButton = radioGroup.findViewById(selectedId);

    // nothing is selected after the selection has been cleared
    if (radioButton != null) {
      Toast.makeText(EnvSettingActivity.this, radioButton.getText(), Toast.LENGTH_SHORT).show();
    }
    // Closes even when nothing is checked, because the listener has already applied any choice.
    finish();
  }
}
