/*
 * Drives MainActivity under Robolectric on simulated devices with or without camera and flash, and
 * supplies static helpers that BxAdsTest and WidgetTest reuse. launch fixes device features,
 * network type names and the bx_server preference before building the activity, since the activity
 * reads them while starting. The other helpers fake a finger on views, read drawable resource ids,
 * reach the Camara's private camera, and wait for work done off the main thread, whose results are
 * polled rather than assumed.
 */
package com.zalvetor.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
		// Only TYPE_WIFI gets "WIFI"; every other type is named "MOBILE".
		for (NetworkInfo info : network.getAllNetworkInfo())
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("bx_server", server).commit();
		// setup() carries the activity through create, start and resume before the controller is
		// returned.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static MainActivity launch(boolean camera, boolean flash) {
		return launch(camera, flash, null, "127.0.0.1:1").get();
	}

	/**
	 * Gives the resource id the button's drawable was created from, for comparison with R.drawable
	 * constants.
	 */
	static int drawableOf(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/** Suelta el dedo sobre la vista, como un toque del usuario. */
	static void release(View view) {
		// Only ACTION_UP is sent, at (1, 1); the toggles these tests check respond to it alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Arrastra el slider hasta progress, como el dedo del usuario. */
	static void drag(SeekBar slider, int progress) {
		// Maps progress 0 to 100 onto the track between the paddings: a 200 px bar with 10 px
		// padding each side at progress 90 gives x = 10 + 180 × 0.9 = 172, with 100f keeping the
		// fraction.
		float x = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * progress / 100f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, slider.getHeight() / 2f, 0));
	}

	static Camera cameraOf(MainActivity activity) {
		// The Camara keeps its Camera in a private field named camera.
		return ReflectionHelpers.getField(activity.camara, "camera");
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds, then asserts, so a condition never
		// met fails the test instead of hanging.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	/** Espera a que termine el ciclo del flash y corre su onPostExecute. */
	static void endLoop(MainActivity activity) throws Exception {
		// Throws TimeoutException if the loop is still running after five seconds.
		activity.TSFlash.get(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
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

		// con retardos en el estroboscopio (50 + 50 ms, 10 Hz) el slider arranca en esa frecuencia
		StrobeRunner runner = StrobeRunner.getInstance();
		// StrobeRunner is a process-wide singleton, so the delays go back to 0 in finally for
		// later launches.
		runner.delayOn = runner.delayOff = 50;
		try {
			assertEquals(19, ((SeekBar) launch(true, true).findViewById(R.id.seekBar)).getProgress());
		} finally {
			runner.delayOn = runner.delayOff = 0;
		}
	}

	@Test
	public void releasingTheButtonTurnsTheTorchOnAndOff() throws Exception {
		MainActivity activity = launch(true, true);

		release(activity.botonflash);
		assertEquals(R.drawable.btn_on, drawableOf(activity.botonflash));
		assertEquals(View.VISIBLE, activity.sombra.getVisibility());
		// The torch comes on off the main thread, so its state is polled, while the button and
		// shade change at once.
		waitFor(() -> activity.camara.getFlashOn());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cameraOf(activity).getParameters().getFlashMode());
		assertTrue(shadowOf(cameraOf(activity)).isPreviewing());

		release(activity.botonflash);
		assertEquals(R.drawable.btn_off, drawableOf(activity.botonflash));
		assertEquals(View.INVISIBLE, activity.sombra.getVisibility());
		// The flash reads off only after the loop ends and its onPostExecute has run.
		endLoop(activity);
		assertFalse(activity.camara.getFlashOn());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, cameraOf(activity).getParameters().getFlashMode());
	}

	@Test
	public void theSliderAboveFiveBlinksTheTorchAndBelowKeepsItSteady() throws Exception {
		MainActivity activity = launch(true, true);
		SeekBar slider = activity.findViewById(R.id.seekBar);
		release(activity.botonflash);
		waitFor(() -> activity.camara.getFlashOn());
		Thread.sleep(1000); // luz fija un rato antes de arrastrar

		// Progress 90 makes the torch blink, seen as an off and then an on; progress 3 keeps it
		// steady, checked ten times over 200 ms.
		drag(slider, 90);
		waitFor(() -> !activity.camara.getFlashOn());
		waitFor(() -> activity.camara.getFlashOn());

		drag(slider, 3);
		waitFor(() -> activity.camara.getFlashOn());
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			assertTrue(activity.camara.getFlashOn());
		}
		release(activity.botonflash);
		endLoop(activity);
	}

	@Test
	public void withoutFlashTheButtonGivesTheWhiteScreen() {
		MainActivity activity = launch(true, false);
		// Without a flash an error dialog appears at launch and the slider is hidden.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(alert).getTitle());
		assertEquals("Sorry, your device doesn't support flash light!", shadowOf(alert).getMessage());
		assertEquals("Ok", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.seekBar).getVisibility());

		// The button then lights the screen instead: full brightness, a white background, a toast,
		// and the button and its shade hidden.
		release(activity.botonflash);
		assertEquals(1F, activity.getWindow().getAttributes().screenBrightness, 0);
		assertEquals(Color.WHITE, ((ColorDrawable) activity.entornoflash.getBackground()).getColor());
		assertEquals("Tap to turn off the flashlight", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, activity.botonflash.getVisibility());
		assertEquals(View.INVISIBLE, activity.sombraBtnOffOn.getVisibility());

		// Tapping the lit screen restores the button, its shade and background2.
		release(activity.entornoflash);
		assertEquals(View.VISIBLE, activity.botonflash.getVisibility());
		assertEquals(View.VISIBLE, activity.sombraBtnOffOn.getVisibility());
		assertEquals(R.drawable.background2, shadowOf(activity.entornoflash.getBackground()).getCreatedFromResId());

		// Back while the screen is lit only turns it off; the activity does not finish.
		release(activity.botonflash);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.botonflash.getVisibility());
	}

	@Test
	public void withoutCameraAToastSaysSo() {
		MainActivity activity = launch(false, false);
		assertEquals("NO camera on this device", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.botonflash.getVisibility());
	}

	@Test
	public void leavingEndsTheLoopAndBackReleasesTheCamera() throws Exception {
		ActivityController<MainActivity> controller = launch(true, true, null, "127.0.0.1:1");
		MainActivity activity = controller.get();
		release(activity.botonflash);
		waitFor(() -> activity.camara.getFlashOn());

		// Pausing turns the flash off and closes the camera at once; the loop ends afterwards.
		controller.pause();
		assertEquals(R.drawable.btn_off, drawableOf(activity.botonflash));
		assertFalse(activity.camara.getFlashOpen()); // la camara queda libre para otras apps
		endLoop(activity);
		assertFalse(activity.camara.getFlashOn());

		// Going through stop, restart, start and resume opens the camera again, so the torch works
		// anew.
		controller.stop().restart().start().resume();
		assertTrue(activity.camara.getFlashOpen());
		release(activity.botonflash);
		waitFor(() -> activity.camara.getFlashOn());

		// Back with the torch on finishes the activity and closes the camera.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertFalse(activity.camara.getFlashOpen());
	}

	@Test
	public void aRunnerMessageShowsOnceAsAToast() {
		MainActivity activity = launch(true, true);
		int shown = ShadowToast.shownToastCount();
		StrobeRunner.getInstance().errorMessage = "Strobe stopped";
		// Posting the runnable twice still yields one toast, so a message is shown once and not
		// once per run.
		activity.mHandler.post(activity.mShowToastRunnable);
		activity.mHandler.post(activity.mShowToastRunnable);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("Strobe stopped", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void camaraWithoutAnOpenCameraLeavesTheFlashOff() {
		// A Camara never given an opened camera leaves the flash off and closed rather than
		// throwing.
		Camara camara = new Camara();
		camara.turnOnFlash();
		assertFalse(camara.getFlashOn());
		camara.StopCamara();
		assertFalse(camara.getFlashOpen());
	}
}
