/*
 * Checks that tapping the flashlight widget starts MainActivity, and that launching with that same
 * intent lights the torch at once on a device with flash, or lights the screen white at full
 * brightness and hides the button on one without.
 */
package com.zalvetor.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@Test
	public void tappingTheWidgetOpensTheFlashlightLit() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(MainAActivityWidget.class, R.layout.flashlight_layout);
		// Clicking lay_id fires the widget's intent, which Robolectric records as the next started
		// activity.
		widgets.getViewFor(id).findViewById(R.id.lay_id).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

		MainActivity activity = MainActivityTest.launch(true, true, started, "127.0.0.1:1").get();
		assertEquals(R.drawable.btn_on, MainActivityTest.drawableOf(activity.botonflash));
		// No polling is needed here: the torch is already on when setup returns.
		assertTrue(activity.camara.getFlashOn());
		assertTrue(shadowOf(MainActivityTest.cameraOf(activity)).isPreviewing());

		MainActivity white = MainActivityTest.launch(true, false, started, "127.0.0.1:1").get();
		assertEquals(1F, white.getWindow().getAttributes().screenBrightness, 0);
		assertEquals(View.INVISIBLE, white.botonflash.getVisibility());
	}
}
