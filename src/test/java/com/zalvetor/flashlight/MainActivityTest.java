package com.zalvetor.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Lanza MainActivity en un dispositivo con o sin camara y flash; el servidor Bx en server. */
	static ActivityController<MainActivity> launch(boolean camera, boolean flash, Intent intent, String server) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		// las redes llevan nombre, como en un telefono
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : network.getAllNetworkInfo())
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("bx_server", server).commit();
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static MainActivity launch(boolean camera, boolean flash) {
		return launch(camera, flash, null, "127.0.0.1:1").get();
	}

	static int drawableOf(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchShowsTheScreenAndKeepsItOn() {
		MainActivity activity = launch(true, true);

		assertEquals(View.VISIBLE, activity.botonflash.getVisibility());
		assertEquals(R.drawable.btn_off, drawableOf(activity.botonflash));
		assertEquals(View.INVISIBLE, activity.sombra.getVisibility());
		assertEquals(View.VISIBLE, activity.sombraBtnOffOn.getVisibility());
		SeekBar slider = activity.findViewById(R.id.seekBar);
		assertEquals(100, slider.getMax());
		assertEquals(0, slider.getProgress());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("launch_count", 0));
	}
}
