/*
 * Inflates wallpaper_activity, then gives btnWallpaper and btnSetting click listeners that each
 * build an explicit Intent with no extras; the activity keeps no state, so either button can be
 * pressed any number of times, each press sending a fresh Intent.
 */
package com.fennolor.Z5ButterflyLiveWallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: the Wallpaper button starts Wallpaperlive and the Settings button opens
 * settingactivity. startAppBanner is the ad slot.
 */
public class wallpaperactivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_activity);
		findViewById(R.id.btnWallpaper).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startService(new Intent(wallpaperactivity.this, Wallpaperlive.class));
			}
		});
		findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(wallpaperactivity.this, settingactivity.class));
			}
		});
	}
}
