package com.zalvetor.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMRequest;
import com.sun.net.httpserver.HttpServer;

import bxserver.BxServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BxAdsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void freshProcess() {
		// los estaticos de BxAds empiezan como en un proceso nuevo
		BxAds._requestCompleated = false;
		BxAds._dipwifiSetted = false;
		BxAds._adsEnabled = 1;
		BxAds._notificationServiceInterval = 60;
		BxAds._countOnDie = BxAds._countOnWin = BxAds._countOnCustomEvent = 0;
	}

	/**
	 * Returns only once cross promotion has a package name, so the server request has ended one
	 * way or the other; waitFor fails the test after about five seconds.
	 */
	private MainActivity launch(String server) throws Exception {
		MainActivity activity = MainActivityTest.launch(true, true, null, server).get();
		// la promocion cruzada recibe el paquete cuando termina la consulta al servidor Bx
		MainActivityTest.waitFor(() -> BxAds._crossPromotionManager.packageName != null);
		return activity;
	}

	/**
	 * Idles the main looper first so posted dialogs exist, then resets the record, so a later call
	 * with nothing new shown returns null; the result reads "Title: Message".
	 */
	private static String shownMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return dialog == null ? null : shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	@Test
	public void launchesStoreTheBxServerSettingsAndTheNextLoadsThem() throws Exception {
		HttpServer server = BxServer.start(0, BxServer.DATA);
		try {
			launch("127.0.0.1:" + server.getAddress().getPort());
			assertTrue(BxAds.IsServerRequestCompleted());
			// The packaged data gives this package its settings and the loopback caller the
			// country MX; each value lands in preferences, in a BxAds static, or in both.
			assertEquals("MX", prefs.getString("country_code", null));
			assertEquals(0, prefs.getInt("p2_chartboost", -5));
			assertEquals(3, BxAds.GetServerVariable("ad_repeat_die", 0));
			assertEquals(3, BxAds._adRepeatDie);
			assertEquals(120, BxAds._notificationServiceInterval);
			assertEquals("ca-app-pub-flashlight-banner", prefs.getString("admob_bannerid", null));
			assertEquals(1, prefs.getInt("use_p1", -1));
			assertEquals("admob#facebook#", BxAds._fullScreenAdsDisplayPriority);
			// The wifi priority is a separate setting, stored under the key spelled
			// diplay_interstitial_priority_wifi.
			assertEquals("facebook#admob#", prefs.getString("diplay_interstitial_priority_wifi", null));
			assertEquals(48, prefs.getInt("NR_repeatHours", 0));

			// Both statics are cleared, then filled in again by the second launch, which
			// launch_count records as launch two.
			BxAds._adRepeatDie = 0;
			BxAds._fullScreenAdsDisplayPriority = "";
			launch("127.0.0.1:" + server.getAddress().getPort());
			assertEquals(2, prefs.getInt("launch_count", 0));
			assertEquals(3, BxAds._adRepeatDie);
			assertEquals("admob#facebook#", BxAds._fullScreenAdsDisplayPriority);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anUnlistedPackageOrNoServerStoreNoSettings() throws Exception {
		File data = File.createTempFile("packages", ".txt");
		Files.write(data.toPath(), "com.other.app SETPROP ad_repeat_die 3\ncountry 127.0.0.1 US\n".getBytes());
		HttpServer server = BxServer.start(0, data);
		try {
			launch("127.0.0.1:" + server.getAddress().getPort());
			assertTrue(BxAds.IsServerRequestCompleted());
			assertTrue(prefs.contains("use_p1"));
			assertEquals("US", prefs.getString("country_code", null));
			assertFalse(prefs.contains("ad_repeat_die"));
		} finally {
			server.stop(0);
			data.delete();
		}

		// Starts over as a new install, with statics at their start values and every preference
		// removed, then points at port 1.
		freshProcess();
		prefs.edit().clear().commit();
		BxAds._fullScreenAdsDisplayPriority = "#admob#";
		launch("127.0.0.1:1");
		// Nothing from a server is stored, yet the in-memory priority set above is written to
		// preferences under the wifi key.
		assertFalse(BxAds.IsServerRequestCompleted());
		assertFalse(prefs.contains("country_code"));
		assertEquals("#admob#", prefs.getString("diplay_interstitial_priority_wifi", null));
	}

	@Test
	public void theServerRequestHandsOverToCrossPromotionAndExitReachesIt() throws Exception {
		// Even with the request failing, cross promotion gets this app's package and version code
		// 1, and OnExit reaches its BeforeExit hook.
		launch("127.0.0.1:1");
		assertEquals("com.zalvetor.flashlight", BxAds._crossPromotionManager.packageName);
		assertEquals(1, BxAds._crossPromotionManager.versionCode);
		BxAds.OnExit();
		assertTrue(BxAds._crossPromotionManager.exited);
	}

	@Test
	public void bannersShowAfterThreeSecondsAndFollowTheAdsSetting() throws Exception {
		prefs.edit().putString("admob_bannerid", "ca-app-pub-stored").commit();
		launch("127.0.0.1:1");
		assertEquals("ca-app-pub-stored", BxAds._admobView.getAdUnitId());
		assertFalse(BxAds.IsBannerShowing());
		// The banner stays hidden at first; after 3.5 seconds its delayed show is due, and idling
		// the main looper runs it.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BxAds.IsBannerShowing());
		assertEquals(View.VISIBLE, BxAds._admobView.getVisibility());

		// Turning ads off stores -1 under enable_ads and hides the view as GONE; the looper is
		// idled so posted view changes have run.
		BxAds.SetAdsEnabled(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(BxAds.IsAdsEnabled());
		assertFalse(BxAds.IsBannerShowing());
		assertEquals(-1, prefs.getInt("enable_ads", 0));
		assertEquals(View.GONE, BxAds._admobView.getVisibility());

		BxAds.SetAdsEnabled(true);
		// With _showBannerInGame at 0 entering a game hides the banner and leaving shows it; at 1
		// it stays up in the game.
		BxAds._showBannerInGame = 0;
		BxAds.EnterInGame();
		assertFalse(BxAds.IsBannerShowing());
		BxAds.ExitInGame();
		assertTrue(BxAds.IsBannerShowing());
		BxAds._showBannerInGame = 1;
		BxAds.EnterInGame();
		assertTrue(BxAds.IsBannerShowing());
		// OnInsideGame leaves the banner showing exactly as _testbool was before the call.
		boolean showing = BxAds._testbool;
		BxAds.OnInsideGame();
		assertEquals(showing, BxAds.IsBannerShowing());
	}

	@Test
	public void millennialMediaBannerIsSetUpWithItsListeners() throws Exception {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(19.4);
		location.setLongitude(-99.1);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// Preset to true, so reading false after launch shows the flag was reset during launch, as
		// requestFailed does.
		BxAds._isMMBannerAvailable = true;
		launch("127.0.0.1:1");
		assertFalse(BxAds._isMMBannerAvailable);
		assertEquals(19.4, MMRequest.userLocation.getLatitude(), 0);
	}

	@Test
	public void interstitialsShowAtTheirRepeats() throws Exception {
		MainActivity activity = launch("127.0.0.1:1");
		// With these settings a dialog appears on the third OnDie, the second OnWin, the second
		// OnCustomEvent and the single OnMoreGames; the shownMessage call that follows discards
		// any earlier dialog.
		BxAds.Init(activity, 2, 3, 0, 2, true);
		shownMessage();
		BxAds.OnDie(1, 1);
		BxAds.OnDie(1, 1);
		assertNull(shownMessage());
		BxAds.OnDie(1, 1);
		assertEquals("TEST INTERSTITIAL: ondie", shownMessage());
		BxAds.OnWin(1, 1);
		assertNull(shownMessage());
		BxAds.OnWin(1, 1);
		assertEquals("TEST INTERSTITIAL: onwin", shownMessage());
		BxAds.OnCustomEvent();
		assertNull(shownMessage());
		BxAds.OnCustomEvent();
		assertEquals("TEST INTERSTITIAL: oncustomevent", shownMessage());
		BxAds.OnMoreGames();
		assertEquals("TEST INTERSTITIAL: moregames", shownMessage());
	}

	@Test
	public void playRepeatsCountWinsAndDiesTogetherAndLaunchesWaitTenSeconds() throws Exception {
		// A stored 0 for show_interstitial_on_first is turned to 1 by the first
		// ShowInterstitialOnLaunch call.
		prefs.edit().putInt("show_interstitial_on_first", 0).commit();
		MainActivity activity = launch("127.0.0.1:1");
		BxAds.ShowInterstitialOnLaunch();
		assertEquals(1, prefs.getInt("show_interstitial_on_first", 0));

		// Here wins and dies share one count: win, die, then win shows an onwin dialog on the
		// third play.
		BxAds.Init(activity, 0, 0, 3, 0, true);
		shownMessage();
		BxAds.OnWin(1, 1);
		BxAds.OnDie(1, 1);
		assertNull(shownMessage());
		BxAds.OnWin(1, 1);
		assertEquals("TEST INTERSTITIAL: onwin", shownMessage());

		BxAds.ShowInterstitialOnLaunch();
		// The launch interstitial comes after a delay; the 10.5 second sleep lets it run before
		// shownMessage idles the looper.
		Thread.sleep(10500);
		assertEquals("TEST INTERSTITIAL: applaunch", shownMessage());
	}

	@Test
	public void analyticsTrackTheStoredIdAndDropTheTrackerOnDestroy() throws Exception {
		prefs.edit().putString("google_analytics_id", "UA-stored").commit();
		launch("127.0.0.1:1");
		Tracker tracker = ReflectionHelpers.getStaticField(BxAds.class, "_analyticsTracker");
		assertEquals("UA-stored", tracker.trackingId);
		Map<String, String> first = tracker.hits.get(1);
		assertEquals("First Launch", first.get("action"));
		assertEquals("Main", first.get("screen"));

		// SaveEvent records two hits, an appview and then the event with screen, category, action
		// and label, taking the count from 2 to 4.
		BxAds.SaveEvent("Menu", "Share", "Tap", "Button");
		assertEquals(4, tracker.hits.size());
		assertEquals("appview", tracker.hits.get(2).get("type"));
		assertEquals("Menu", tracker.hits.get(3).get("screen"));
		assertEquals("Share", tracker.hits.get(3).get("category"));
		assertEquals("Tap", tracker.hits.get(3).get("action"));
		assertEquals("Button", tracker.hits.get(3).get("label"));

		// After OnDestroy the tracker is dropped, so SaveEvent adds nothing and the count stays at
		// 4.
		BxAds.OnDestroy();
		BxAds.SaveEvent("Menu", "Share", "Tap", "Button");
		assertEquals(4, tracker.hits.size());
	}

	@Test
	public void theAlarmPostsTheRewardNotificationAfterTheRepeatHours() throws Exception {
		launch("127.0.0.1:1");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// 60 × 60000 ms is 60 minutes, matching the _notificationServiceInterval freshProcess
		// sets.
		assertEquals(60 * 60000, alarm.interval);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());

		// Backdating NR_lastUse by 73 hours puts it past the repeat hours in effect, so the next
		// firing posts the notification, whose tap opens MainActivity.
		prefs.edit().putLong("NR_lastUse", System.currentTimeMillis() - 73 * 3600000L).commit();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).size());
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Use your flashlight", shadowOf(notification).getContentText());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

		// The reward is drawn from 50 to 100 and shown in a dialog of title, message and amount;
		// it is paid once, since a second read returns 0.
		int reward = BxAds.NotificationReward_GetRewardAmountAndShow("Reward", "You got");
		assertTrue(reward >= 50 && reward <= 100);
		assertEquals("Reward: You got " + reward, shownMessage());
		assertEquals(0, BxAds.NotificationReward_GetRewardAmount());
	}

	@Test
	public void aStoredRepeatHoursWinsOverTheApps() throws Exception {
		// A stored NR_repeatHours of 1 wins, so a last use two hours back is already enough for a
		// notification.
		prefs.edit().putInt("NR_repeatHours", 1).commit();
		launch("127.0.0.1:1");
		prefs.edit().putLong("NR_lastUse", System.currentTimeMillis() - 2 * 3600000L).commit();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void shareSendsTheSubjectAndMessageWithTheLinkAndMsgBoxShows() throws Exception {
		MainActivity activity = launch("127.0.0.1:1");
		// Share opens a chooser around an ACTION_SEND intent whose text is the message, a space
		// and the link.
		BxAds.Share("I lit it", "Try this flashlight", "https://example.com/app");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("I lit it", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Try this flashlight https://example.com/app", send.getStringExtra(Intent.EXTRA_TEXT));

		BxAds.ShowMsgBox("Title", "Message");
		assertEquals("Title: Message", shownMessage());
	}
}
