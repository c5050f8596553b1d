/*
 * Shows the splash layout while a background thread sleeps for 2000 ms, then opens LoginActivity
 * and finishes. Pressing back sets a flag and interrupts the sleep, so the thread wakes at once
 * and finishes without opening login.
 */
package com.selriren.nwf.manager.ui.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selriren.managerchat.util.LogUtil;

import com.verizontelematics.networkfleet.manager.R;

public class SplashActivity extends Activity {

	private static String TAG = "SplashActivity";
	private static int SPLASH_DELAY_MS = 2000;
	private Thread splashThread;
	private boolean backPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		LogUtil.d(TAG, "App started...");
		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(SPLASH_DELAY_MS);
				}

				catch (InterruptedException e) {
					LogUtil.e(TAG,
							"Exception is " + Log.getStackTraceString(e));
				}

				finally {
					// The finally block runs after a normal wake and after an interrupt alike, so
					// the splash always finishes. Login opens only when back was not pressed.
					if (!backPressed) {
						Intent i = new Intent(SplashActivity.this,
								LoginActivity.class);
						startActivity(i);
					}
					finish();
				}
			}
		};
		splashThread.start();
	}

	@Override
	public void onBackPressed() {
		backPressed = true;
		splashThread.interrupt();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
