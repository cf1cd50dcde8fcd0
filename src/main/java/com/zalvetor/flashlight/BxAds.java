/*
 * Manages ads, analytics and remote settings for the app through static state that every method
 * shares. Init stores the activity, loads settings cached in the default SharedPreferences, counts
 * the launch, checks WiFi, starts a background request to a settings server, builds the AdMob and
 * Facebook banners, starts analytics, shows the banner after three seconds and schedules a
 * repeating alarm. The server reply is a string of #-separated tokens that overwrites both the
 * static fields and the cached preferences, so later launches start from the last values received.
 * Game hooks such as OnDie, OnWin and EnterInGame count events and route to DisplayInterstitial or
 * ShowBanner, which post their view work to the UI thread. Init must run before any other call,
 * because nearly every method reads _mainActivity.
 */
package com.zalvetor.flashlight;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.crossPromotion.CrossPromotionManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.motomex.StartMotomex;
import com.notificationReward.NotificationReward;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Every member is static, so there is one ad state per process; ReallocBanner attaches a new AdMob
 * view to another activity, while the other methods keep using _mainActivity.
 */
public class BxAds {
	/**
	 * Both helpers are created in Init; OnExit and the NotificationReward_ methods use them, so
	 * they must not be called before Init.
	 */
	static CrossPromotionManager _crossPromotionManager;
	static NotificationReward _notificationReward;
	static Activity _mainActivity;
	/**
	 * Fallback used when preference admob_bannerid is absent; InitAdmob overwrites this field with
	 * the stored value, and ReallocAdmobBanner later reuses it.
	 */
	static String _admobBannerId = "YOUR_ADMOB_BANNER_ID";
	static String _mmediaBannerId = "YOUR_MMEDIA_BANNER_ID";
	static String _fBBannerId = "YOUR_FB_BANNER_ID";
	static String _flurryKey = "";
	static String _analyticsId = "YOUR_ANALYTICS_ID";
	/**
	 * Copied from testMode in Init; when true, each provider decision in ConnectToAdsServer pops a
	 * message box.
	 */
	static boolean _testP1Connection = false;

	/**
	 * Lists of names separated by '#'; the WiFi list is used when _isConnectedToWiFi is true.
	 * Server tokens dip and dipwifi replace them and cache them in preferences.
	 */
	static String _fullScreenAdsDisplayPriority = "#admob#";
	static String _fullScreenAdsDisplayPriorityWiFi = "#admob";
	static boolean _isConnectedToWiFi = false;
	static int _showBanner = 1;
	/**
	 * Any value other than 1 makes EnterInGame hide the banner and ExitInGame show it again.
	 */
	static int _showBannerInGame = 1;
	/**
	 * 0 places both the AdMob and the Facebook banner at the bottom edge; any other value places
	 * them at the top.
	 */
	static int _adMobBannerOnTop = 0;
	/**
	 * 1 means ads are on; SetAdsEnabled(false) stores -1, and every check compares with 1, so any
	 * other value counts as off.
	 */
	static int _adsEnabled = 1;
	static boolean _tjoyConnected = false;
	static boolean _tapJoyInitialized = false;

	static private final int IAB_LEADERBOARD_WIDTH = 728;
	static private final int IAB_LEADERBOARD_HEIGHT = 90;
	static private final int MED_BANNER_WIDTH = 480;
	static private final int MED_BANNER_HEIGHT = 60;
	static private final int BANNER_AD_WIDTH = 320;
	static private final int BANNER_AD_HEIGHT = 50;

	/**
	 * Last state requested through ShowBanner while ads were enabled; IsBannerShowing reads it.
	 */
	static boolean _showingBanner = false;

	/**
	 * Gate flags, read and cached under keys p2_chartboost and p3_flurry; the server can change
	 * them through tokens of the same names.
	 */
	static int _p2Chartboost = 1;
	static int _p3Flurry = 1;
	/**
	 * Minutes between alarm firings; InitNotificationsService turns 60 into 1000 * 60 * 60 =
	 * 3,600,000 ms.
	 */
	static int _notificationServiceInterval = 60;

	static int _adOnExit = 0;
	static boolean _adShowingOnExit = false;
	/**
	 * When not 1, the launch interstitial is skipped on the first launch and the flag is then
	 * stored as 1.
	 */
	static int _showInterstitialOnFirstLaunch = 1;
	/**
	 * Set by RegisterLaunch from the persisted count, so it is 1 on the first launch.
	 */
	static int _launchCount = 0;

	private static FBBanner _fBBanner = null;
	static AdView _admobView = null;
	static boolean _isMMBannerAvailable;
	static Location _currentLocation = null;
	private static boolean _analyticsAvailable = false;
	private static Tracker _analyticsTracker = null;

	/**
	 * Each is an interval N meaning every Nth event shows an interstitial; 0 turns that trigger
	 * off. _adRepeatPlay counts wins plus deaths together.
	 */
	static int _adRepeatWin = 0;
	static int _adRepeatDie = 0;
	static int _adRepeatCustomEvent = 0;
	static int _adRepeatPlay = 0;
	static int _adEnabledOnLaunch = 1;

	/**
	 * Set only when the server reply has been parsed to the end without an exception.
	 */
	static boolean _requestCompleated = false;
	static boolean _testMode = false;
	/**
	 * Becomes true once a WiFi priority list exists, either from a dipwifi token or from the
	 * fallback copy after the request.
	 */
	static boolean _dipwifiSetted = false;

	/**
	 * Tri-state: -1 undecided, 1 chosen and initialised, 0 declined. A stored 0 or 1 is never
	 * overridden by the server, only an undecided -1.
	 */
	static int _useP1 = -1;
	static String _bannerAdsDisplayPriority = "mmedia#mobfox#";

	static int _useP2 = -1;

	static int _useP3 = -1;

	/**
	 * Per-process counters, not persisted, so the interval arithmetic restarts on every launch.
	 */
	static int _countOnDie = 0;
	static int _countOnWin = 0;
	static int _countOnCustomEvent = 0;

	/**
	 * Flipped on each OnInsideGame call so that successive calls alternate between showing and
	 * hiding the banner.
	 */
	static boolean _testbool = true;

	// ---------------------------------------------------------------------------
	// FACEBOOK BANNERS
	// ---------------------------------------------------------------------------
	private static void InitFBBanners() {
		final String bannerId;

		// The id is read on the calling thread; construction is posted to the UI thread because
		// FBBanner adds views to the activity.
		bannerId = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getString("fb_banner_id", _fBBannerId);

		_mainActivity.runOnUiThread(new Runnable() {
			public void run() {

				// With a null or empty id no banner is built and _fBBanner stays null, so
				// IsFBBannerAvailable returns 0 and the show and hide calls do nothing.
				if (bannerId != null && !bannerId.equals("")) {
					if (_adMobBannerOnTop == 0) {
						_fBBanner = new FBBanner(bannerId, RelativeLayout.ALIGN_PARENT_BOTTOM);
					} else {
						_fBBanner = new FBBanner(bannerId, RelativeLayout.ALIGN_PARENT_TOP);
					}
				}

			}
		});
	}

	/**
	 * Returns 1 only after the Facebook listener has reported a loaded ad; an error or no banner
	 * gives 0.
	 */
	static int IsFBBannerAvailable() {

		if (_fBBanner != null && _fBBanner.isAvailable())
			return 1;

		return 0;
	}

	static void ShowFBBanner() {
		// The hide runnable is posted before the show runnable, so on the UI thread the banner is
		// hidden and then shown again only if it is available.
		HideFBBanners();

		_mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (_fBBanner != null) {
					if (_fBBanner.isAvailable())
						_fBBanner.Show();
				}
			}
		});

	}

	static void HideFBBanners() {

		_mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (_fBBanner != null)
					_fBBanner.Hide();
			}
		});

	}

	/**
	 * Runs on the calling thread, unlike the show and hide methods.
	 */
	static void DestroyFB() {
		if (_fBBanner != null)
			_fBBanner.Destroy();
	}

	// ---------------------------------------------------------------------------
	// ADMOB BANNERS
	// ---------------------------------------------------------------------------
	static void InitAdmob() {
		// The stored id wins over the default and is written back to the field, so
		// ReallocAdmobBanner later builds with the same id.
		String bannerId = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getString("admob_bannerid",
				_admobBannerId);
		_admobBannerId = bannerId;

		if (bannerId != null && !bannerId.equals("")) {
			_mainActivity.runOnUiThread(new Runnable() {
				public void run() {

					_admobView = new AdView(_mainActivity);
					_admobView.setAdUnitId(_admobBannerId);
					_admobView.setAdSize(AdSize.SMART_BANNER);
					// The view is wrapped in its own RelativeLayout laid over the activity
					// content, so the alignment rule pins it to the bottom or top edge of the
					// screen.
					RelativeLayout rl = new RelativeLayout(_mainActivity);
					RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					if (_adMobBannerOnTop == 0) {
						lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					} else {
						lay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					}
					rl.addView(_admobView, lay);
					_mainActivity.addContentView(rl, lay);

					AdRequest adRequest = new AdRequest.Builder().build();
					_admobView.loadAd(adRequest);
					// The ad loads at once but stays hidden until ShowAdmobBanner(true); Init's
					// three-second timer makes that call through ShowBanner.
					_admobView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Only visibility changes, and the loaded ad is kept; _admobView must already exist, which
	 * needs InitAdmob with a non-empty id.
	 */
	static void ShowAdmobBanner(final boolean visible) {
		_mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (visible)
					_admobView.setVisibility(View.VISIBLE);
				else
					_admobView.setVisibility(View.GONE);
			}
		});
		
	}

	/**
	 * Requests a fresh ad into the existing view; does nothing when no AdMob view was created.
	 */
	static void RefreshAdmobBanner() {
		_mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (_admobView != null) {
					AdRequest adRequest = new AdRequest.Builder().build();
					_admobView.loadAd(adRequest);
				}
			}
		});
	}

	/**
	 * Builds a new view attached to newActivity and replaces the static reference, so later show
	 * and hide calls act on this view; unlike InitAdmob, it leaves the new view visible. The work
	 * is posted through _mainActivity's UI thread.
	 */
	private static void ReallocAdmobBanner(final Activity newActivity) {
		_mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				_admobView = new AdView(newActivity);
				_admobView.setAdUnitId(_admobBannerId);
				_admobView.setAdSize(AdSize.SMART_BANNER);
				RelativeLayout rl = new RelativeLayout(newActivity);
				RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (_adMobBannerOnTop == 0) {
					lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				} else {
					lay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				rl.addView(_admobView, lay);
				newActivity.addContentView(rl, lay);

				AdRequest adRequest = new AdRequest.Builder().build();
				_admobView.loadAd(adRequest);

			}
		});
	}

	// ---------------------------------------------------------------------------
	// GOOGLE ANALYTICS
	// ---------------------------------------------------------------------------
	private static void InitGoogleAnalytics() {
		// The id cached in preferences overrides the default; an empty or null id leaves analytics
		// off, so every later event is dropped.
		String analyticsId = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getString("google_analytics_id",
				_analyticsId);

		if (analyticsId != null && !analyticsId.equals("")) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(_mainActivity);
			_analyticsTracker = analytics.newTracker(analyticsId);
			_analyticsAvailable = true;
			// Init calls RegisterLaunch before this, so _launchCount is 1 only on the very first
			// launch and the event is sent once per install.
			if (_launchCount == 1)
				SendGoogleAnalyticsEvent("Main", "Launch", "First Launch", "First Launch");

		}
	}

	/**
	 * Sends a screen view, then an event tagged with the same screen, and clears the screen name
	 * so later hits are not attributed to it. Does nothing until InitGoogleAnalytics has built a
	 * tracker.
	 */
	private static void SendGoogleAnalyticsEvent(String aScreen, String aCategory, String aAction, String aLabel) {

		if (_analyticsAvailable) {
			if (_analyticsTracker != null) {
				_analyticsTracker.setScreenName(aScreen);
				_analyticsTracker.send(new HitBuilders.AppViewBuilder().build());
				_analyticsTracker.send(new HitBuilders.EventBuilder().setCategory(aCategory).setAction(aAction).setLabel(aLabel)
						.build());

				_analyticsTracker.setScreenName(null);
			}
		}
	}

	/**
	 * Flushes queued hits and drops the tracker; SendGoogleAnalyticsEvent then sees a null tracker
	 * and sends nothing more.
	 */
	private static void DestroyGoogleAnalytics() {

		if (_analyticsAvailable) {
			if (_analyticsTracker != null) {
				GoogleAnalytics.getInstance(_mainActivity).dispatchLocalHits();
				_analyticsTracker = null;
			}
		}
	}

	// ---------------------------------------------------------------------------
	// OTROS
	// ---------------------------------------------------------------------------
	public static void LoadBxSettings(int countShowOnWin, int countShowOnDie, int countShowOnPlay, int countShowOnCustomEvent) {

		// Each value comes from preferences cached by earlier server replies; the arguments and
		// current field values are only defaults for keys never stored. For example, ad_repeat_die
		// stored as 4 wins over countShowOnDie.
		_showBannerInGame = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("show_banner_ingame",
				_showBannerInGame);

		_fullScreenAdsDisplayPriority = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getString(
				"diplay_interstitial_priority", _fullScreenAdsDisplayPriority);

		_fullScreenAdsDisplayPriorityWiFi = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getString(
				"diplay_interstitial_priority_wifi", _fullScreenAdsDisplayPriorityWiFi);

		_adRepeatDie = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("ad_repeat_die", countShowOnDie);

		_adRepeatWin = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("ad_repeat_win", countShowOnWin);

		_adRepeatPlay = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("ad_repeat_play", countShowOnPlay);

		_adRepeatCustomEvent = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("ad_repeat_custom_event",
				countShowOnCustomEvent);

		_adEnabledOnLaunch = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("ad_enabled_onlaunch",
				_adEnabledOnLaunch);

		// These default to -1, so a provider not decided on an earlier launch stays undecided
		// until ConnectToAdsServer decides it.
		_useP1 = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("use_p1", -1);
		_useP2 = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("use_p2", -1);
		_useP3 = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("use_p3", -1);

		_adsEnabled = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("enable_ads", _adsEnabled);

		_notificationServiceInterval = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("notification_interval",
				_notificationServiceInterval);

		_adMobBannerOnTop = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("admob_banner_on_top",
				_adMobBannerOnTop);

		_showBanner = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("banner_enabled", _showBanner);

		_adOnExit = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("ad_on_exit", _adOnExit);

		_showInterstitialOnFirstLaunch = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt(
				"show_interstitial_on_first", _showInterstitialOnFirstLaunch);

		_p2Chartboost = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("p2_chartboost", _p2Chartboost);

		_p3Flurry = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("p3_flurry", _p3Flurry);

		// Only providers already enabled on an earlier launch start here; undecided ones are
		// handled after the server reply.
		if (_useP1 == 1)
			InitP1();

		if (_useP2 == 1)
			InitP2();

		if (_useP3 == 1)
			InitP3();

	}

	// TAPJOY
	static void InitP1() {

	}

	// CHARTBOOST
	static void InitP2() {

		if (_p2Chartboost == 1) {

		}

	}

	// FLURRY
	static void InitP3() {

		if (_p3Flurry == 1) {

		}

	}

	// ---------------------------------------------------------------------------
	// COMUNICACION CON SERVIDOR DE CONFIGURACION BX
	// ---------------------------------------------------------------------------
	public static void ConnectToBxServer() {

		// Starts only when a network is connected or connecting. The request runs on an AsyncTask
		// background thread, so Init returns without waiting, and any exception from execute is
		// ignored.
		if (isNetworkAvailable()) {
			try {
				new AsyncRequest().execute(_mainActivity);
			} catch (Exception e) {
			}
		}

	}

	static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) _mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// True for connected or connecting; false when there is no active network.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	static void CheckWiFiConnection() {
		ConnectivityManager connectivityManager;

		// Reset first, then set when any network whose type name is WIFI is connected; only Init
		// calls this, so a later network change is not seen.
		_isConnectedToWiFi = false;

		connectivityManager = (ConnectivityManager) _mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					_isConnectedToWiFi = true;

		}

	}

	/**
	 * Runs on the AsyncRequest background thread and blocks on an HTTP GET. The reply is one
	 * string of '#'-separated tokens, each keyword followed by its values. Any exception, such as
	 * an I/O error, a non-numeric value or a keyword at the end with no value, abandons the rest
	 * of parsing and leaves _requestCompleated false, but the WiFi-list fallback after the catch
	 * still runs.
	 */
	static void ConnectToAdsServer() {
		String countryCode = "";
		String getCountryCode;

		countryCode = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getString("country_code", "not_setted");

		getCountryCode = "N";
		// The server is asked for the country only when none is stored and this is the first
		// launch (count 0 or 1).
		if (countryCode.compareToIgnoreCase("not_setted") == 0 && _launchCount <= 1) {
			getCountryCode = "Y";
		}

		try {

			// The host comes from preference bx_server, which a SETSTRINGPROP token can change for
			// later requests.
			String server = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getString("bx_server", "203.0.113.10");
			String surl = "http://" + server + "/web_services/RequestInfo.aspx?package=" + _mainActivity.getPackageName()
					+ "&getcountry=" + getCountryCode;

			URL url = new URL(surl);

			URLConnection ucon = url.openConnection();

			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			// The body is read one byte at a time into a growing buffer; 50 is only the starting
			// capacity.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1)
				baf.append((byte) current);
			bis.close();

			// Decoded with the platform default charset.
			String html = new String(baf.toByteArray());

			// Unless the reply starts with the characters 257, an undecided P1 is decided here.
			// The clock in ms mod 100 gives 0 to 99, and <= 30 matches 31 of those values, so
			// about 31% of installs enable it. A reply shorter than three characters throws and
			// skips all parsing.
			if (html.substring(0, 3).compareTo("257") != 0) {
				/** SI NO ENCONTRO PAQUETE GENERAR PROBABILIDAD DE USO P1 **/
				if (_useP1 == -1) {
					if (((int) (System.currentTimeMillis() % 100)) <= 30) {
						_useP1 = 1;

						if (_testP1Connection)
							ShowMsgBox("P1", "Enabled because problem, saved in settings");

						// The decision is persisted as use_p1, so later launches do not reach this
						// branch again.
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
						editor.putInt("use_p1", _useP1);
						editor.commit();

						InitP1();

					} else {
						_useP1 = 0;

						if (_testP1Connection)
							ShowMsgBox("P1", "Disabled because problem, saved in Settings");

						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
						editor.putInt("use_p1", _useP1);
						editor.commit();
					}
				}

			}
			// For example, "IPCOUNTRY#MX#P1#20" splits into four tokens; each keyword reads its
			// values by advancing i past them.
			String[] lines = html.split("#");
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] != null) {

					if (lines[i].compareToIgnoreCase("IPCOUNTRY") == 0) {
						i++;
						countryCode = lines[i];
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();

						// Any code longer than two characters is stored as none, which the P1 rule
						// below treats like US.
						if (countryCode.length() > 2)
							countryCode = "none";

						editor.putString("country_code", countryCode);
						editor.commit();
					}

					if (lines[i].compareToIgnoreCase("p2_chartboost") == 0) {
						i++;
						_p2Chartboost = Integer.parseInt(lines[i]);
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
						editor.putInt("p2_chartboost", _p2Chartboost);
						editor.commit();

					}

					if (lines[i].compareToIgnoreCase("p3_flurry") == 0) {
						i++;
						_p3Flurry = Integer.parseInt(lines[i]);
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
						editor.putInt("p3_flurry", _p3Flurry);
						editor.commit();

					}

				}

			} // for

			// A second pass is needed so the P1 rule sees the country read in the first pass,
			// wherever the IPCOUNTRY token appears in the reply.
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] != null) {
					// SETPROP name value stores an integer under any name and mirrors known keys
					// into fields at once; unknown names are only persisted and can be read with
					// GetServerVariable.
					if (lines[i].compareToIgnoreCase("SETPROP") == 0) {
						i++;
						String name = lines[i];
						i++;
						int value = Integer.parseInt(lines[i]);

						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
						editor.putInt(name, value);
						editor.commit();

						if (name.compareToIgnoreCase("ad_repeat_die") == 0)
							_adRepeatDie = value;

						if (name.compareToIgnoreCase("ad_repeat_win") == 0)
							_adRepeatWin = value;

						if (name.compareToIgnoreCase("ad_repeat_play") == 0)
							_adRepeatPlay = value;

						if (name.compareToIgnoreCase("ad_repeat_custom_event") == 0)
							_adRepeatCustomEvent = value;

						if (name.compareToIgnoreCase("ad_enabled_onlaunch") == 0)
							_adEnabledOnLaunch = value;

						if (name.compareToIgnoreCase("show_banner_ingame") == 0)
							_showBannerInGame = value;

						if (name.compareToIgnoreCase("enable_ads") == 0)
							_adsEnabled = value;

						if (name.compareToIgnoreCase("notification_interval") == 0)
							_notificationServiceInterval = value;

						if (name.compareToIgnoreCase("admob_banner_on_top") == 0)
							_adMobBannerOnTop = value;

						if (name.compareToIgnoreCase("banner_enabled") == 0)
							_showBanner = value;

						if (name.compareToIgnoreCase("ad_on_exit") == 0)
							_adOnExit = value;

						if (name.compareToIgnoreCase("show_interstitial_on_first") == 0)
							_showInterstitialOnFirstLaunch = value;

					}

					// Only persisted; no field changes. Readers such as InitAdmob, InitFBBanners
					// and the bx_server lookup take the value from preferences when they run.
					if (lines[i].compareToIgnoreCase("SETSTRINGPROP") == 0) {
						i++;
						String name = lines[i];
						i++;
						String value = lines[i];

						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
						editor.putString(name, value);
						editor.commit();

					}

					/****** P1 ***********/
					if (lines[i].compareToIgnoreCase("P1") == 0) {
						// The value is a percentage threshold compared against the clock in ms mod
						// 100.
						i++;
						int value = Integer.parseInt(lines[i]);

						// Forcing 100 makes every residue from 0 to 99 pass, so these countries
						// always enable P1 when it is undecided.
						if (countryCode.compareToIgnoreCase("US") == 0 || countryCode.compareToIgnoreCase("none") == 0)
							value = 100;

						// Skipped when use_p1 already holds 0 or 1, including a 0 or 1 set moments
						// ago by the branch above.
						if (_useP1 == -1) { // SI NO SE SUBIÓ UNO DE EMERGENCIA
											// EN OTRO LADO

							if (((int) (System.currentTimeMillis() % 100)) <= value) {
								_useP1 = 1;

								if (_testP1Connection)
									ShowMsgBox("P1", "Enabled, saved in settings");

								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity)
										.edit();
								editor.putInt("use_p1", _useP1);
								editor.commit();

								InitP1();

							} else {
								_useP1 = 0;

								if (_testP1Connection)
									ShowMsgBox("P1", "Disabled Saved in Settings");

								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity)
										.edit();
								editor.putInt("use_p1", _useP1);
								editor.commit();
							}
						}

					}
					/****** P1 FIN ***********/

					/****** P2 ***********/
					if (lines[i].compareToIgnoreCase("P2") == 0) {
						i++;
						// Same percentage rule as P1 but without the country override; a value of
						// 0 still passes when the residue is 0, so about 1 in 100.
						int value = Integer.parseInt(lines[i]);

						if (_useP2 == -1) { // SI NO SE SUBIÓ UNO DE EMERGENCIA
											// EN OTRO LADO

							if (((int) (System.currentTimeMillis() % 100)) <= value) {
								_useP2 = 1;

								if (_testP1Connection)
									ShowMsgBox("P2", "Enabled, saved in settings");

								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity)
										.edit();
								editor.putInt("use_p2", _useP2);
								editor.commit();

								InitP2();

							} else {
								_useP2 = 0;

								if (_testP1Connection)
									ShowMsgBox("P2", "Disabled Saved in Settings");

								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity)
										.edit();
								editor.putInt("use_p2", _useP2);
								editor.commit();
							}
						}

					}
					/****** P2 FIN ***********/

					/****** P3 ***********/
					if (lines[i].compareToIgnoreCase("P3") == 0) {
						i++;
						int value = Integer.parseInt(lines[i]);

						if (_useP3 == -1) { // SI NO SE SUBIÓ UNO DE EMERGENCIA
											// EN OTRO LADO

							if (((int) (System.currentTimeMillis() % 100)) <= value) {
								_useP3 = 1;

								if (_testP1Connection)
									ShowMsgBox("P3", "Enabled, saved in settings");

								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity)
										.edit();
								editor.putInt("use_p3", _useP3);
								editor.commit();

								InitP3();

							} else {
								_useP3 = 0;

								if (_testP1Connection)
									ShowMsgBox("P3", "Disabled Saved in Settings");

								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity)
										.edit();
								editor.putInt("use_p3", _useP3);
								editor.commit();
							}
						}

					}
					/****** P3 FIN ***********/

					// PRIORIDAD DE DIPLAY INTERSTITIALS
					if (lines[i].compareToIgnoreCase("dip") == 0) {
						// The count gives how many names follow. For example, "dip#2#admob#other"
						// builds "admob#other#" and leaves i on the last name; a count of 0 stores
						// an empty list.
						i++;
						int value = Integer.parseInt(lines[i]);

						String cad = "";
						for (int j = 0; j < value; j++) {
							i++;
							cad = cad + lines[i] + "#";
						}

						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
						editor.putString("diplay_interstitial_priority", cad);
						editor.commit();
						_fullScreenAdsDisplayPriority = cad;

					}

					// PRIORIDAD DE DIPLAY INTERSTITIALS WIFI
					if (lines[i].compareToIgnoreCase("dipwifi") == 0) {
						// Same format as dip, for the list used on WiFi; also marks the WiFi list
						// as received so the fallback below does not overwrite it.
						i++;
						int value = Integer.parseInt(lines[i]);

						String cad = "";
						for (int j = 0; j < value; j++) {
							i++;
							cad = cad + lines[i] + "#";
						}

						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
						editor.putString("diplay_interstitial_priority_wifi", cad);
						editor.commit();
						_fullScreenAdsDisplayPriorityWiFi = cad;
						_dipwifiSetted = true;
					} // PRIORIDAD DE DIPLAY INTERSTITIALS WIFI FIN

					if (lines[i].compareToIgnoreCase("rewardhours") == 0) {
						i++;
						// Stored only under NR_repeatHours; no field here changes.
						int value = Integer.parseInt(lines[i]);

						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
						editor.putInt("NR_repeatHours", value);
						editor.commit();

					} // rewardHours

				} // lineas != null
			} // recorre todas las lineas

			// Reached only when every token parsed, so IsServerRequestCompleted stays false after
			// any failure.
			_requestCompleated = true;

			// SI NO SE RECIBIO CONFIGURACION DE UN PROVEEDOR ESPECIFICO
			// TERMINAR DE DECIDIR.. INICIARLOS
			if (_useP1 == -1) {
				if (_testP1Connection)
					ShowMsgBox("P1", "Enabled because no info in server");

				InitP1(); // sin asignarle un 1 o 0 asi si el usuario cambia
							// manualmente el valor se toma
			}

			if (_useP2 == -1) {
				if (_testP1Connection)
					ShowMsgBox("P2", "Enabled because no info in server");

				InitP2(); // sin asignarle un 1 o 0 asi si el usuario cambia
							// manualmente el valor se toma
			}

			if (_useP3 == -1) {
				if (_testP1Connection)
					ShowMsgBox("P3", "Enabled because no info in server");

				InitP3(); // sin asignarle un 1 o 0 asi si el usuario cambia
							// manualmente el valor se toma
			}

		} catch (Exception e) {
		}

		// si el dip wifi no llegó asignarle el mismo orden de pantalla completa
		if (!_dipwifiSetted) {
			// Runs even when the request failed, so the WiFi branch of DisplayInterstitial always
			// has a list; without a dipwifi token it reuses the mobile order.
			_fullScreenAdsDisplayPriorityWiFi = _fullScreenAdsDisplayPriority;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
			editor.putString("diplay_interstitial_priority_wifi", _fullScreenAdsDisplayPriorityWiFi);
			editor.commit();
			_dipwifiSetted = true;
		}

		if (_p2Chartboost == 1) {
		}

		if (_p3Flurry == 1) {
		}
	}

	// ---------------------------------------------------------------------------
	// COMUNICACION CON SERVIDOR CROSSPROMOTION
	// ---------------------------------------------------------------------------
	static void ConnectToCrossPromotionServer() {
		// Runs after the ads server call on the same background thread. If reading package info
		// fails, the request still goes out with version code 1 and whatever package name was
		// read.
		String packageName = "";
		int versionCode = 1;

		try {
			packageName = _mainActivity.getPackageName();
			versionCode = _mainActivity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
		}

		_crossPromotionManager.StartRequest("http://promo-server.example/googleplay/connection_service.asp", packageName, 1,
				versionCode);
	}

	public static void ShowMsgBox(final String title, final String msg) {
		// Posted to the UI thread, so the background parsing code can call it.
		_mainActivity.runOnUiThread(new Runnable() {
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(_mainActivity);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setPositiveButton("Ok", null);
				Dialog dialog = builder.create();
				dialog.show();

			}
		});

	}

	// ---------------------------------------------------------------------------
	// MOSTRAR ANUNCIOS
	// ---------------------------------------------------------------------------

	static void DisplayInterstitial(String place) {

		// Nothing happens unless ads are enabled; in test mode the place name is shown in a
		// dialog.
		if (_adsEnabled == 1) {

			if (_testMode)
				ShowMsgBox("TEST INTERSTITIAL", place);

			String[] displayPriority = null;

			// The list depends on the WiFi flag from Init. For example, "#admob#".split("#") gives
			// ["", "admob"]: the leading empty element is kept and the trailing one dropped.
			if (_isConnectedToWiFi)
				displayPriority = _fullScreenAdsDisplayPriorityWiFi.split("#");
			else
				displayPriority = _fullScreenAdsDisplayPriority.split("#");

		}

	}

	// ---------------------------------------------------------------------------
	// LANZAMIENTOS Y TIEMPOS
	// ---------------------------------------------------------------------------
	static void RegisterLaunch() {
		// The count is persisted before anything reads it, so the first launch yields 1 and each
		// later launch one more.
		_launchCount = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("launch_count", 0);
		_launchCount++;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
		editor.putInt("launch_count", _launchCount);
		editor.commit();

	}

	static void ShowInterstitialOnLaunch() {

		// The first launch is skipped only when the flag is not 1; the flag is then stored as 1,
		// so the next launch does show the interstitial.
		if (_showInterstitialOnFirstLaunch != 1 && _launchCount <= 1) {
			_showInterstitialOnFirstLaunch = 1;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
			editor.putInt("show_interstitial_on_first", _showInterstitialOnFirstLaunch);
			editor.commit();
		} else {

			final Timer timer2;
			timer2 = new Timer();
			TimerTask tarea2 = new TimerTask() {
				public void run() {
					try {
						if (_adEnabledOnLaunch == 1) {

							DisplayInterstitial("applaunch");
						}

						timer2.cancel();
					} catch (Exception e) {

					}
					timer2.cancel();
				}
			};
			// A period is given, but the task cancels its own timer on the first run, so it runs
			// exactly once, 10 s later, on the Timer thread.
			timer2.schedule(tarea2, 10000, 10000);
		}

	}

	// ---------------------------------------------------------------------------
	// MOSTRAR BANNER
	// ---------------------------------------------------------------------------
	static void ShowBanner(boolean show) {

		// When ads are disabled the call does nothing, and _showingBanner keeps its old value.
		if (_adsEnabled == 1) {

			if (show)
				_showingBanner = true;
			else
				_showingBanner = false;

			ShowAdmobBanner(show);

			if (_showingBanner) {

				// AdMob visibility follows the request directly, but the Facebook banner is shown
				// only once it has loaded an ad.
				if (IsFBBannerAvailable() == 1) {
					ShowFBBanner();
				}

			} else {
				HideFBBanners();
			}

		}

	}

	public static void ReallocBanner(final Activity newActivity) {
		ReallocAdmobBanner(newActivity);
	}

	// ---------------------------------------------------------------------------
	// INICIALIZACION PRINCIPAL DEL APP
	// ---------------------------------------------------------------------------
	public static void Init(final Activity mainActivity, int countShowOnWin, int countShowOnDie, int countShowOnPlay,
			int countShowOnCustomEvent, boolean testMode) {

		// _mainActivity must be set first, since every step below reads it.
		_mainActivity = mainActivity;
		_testMode = testMode;
		_testP1Connection = _testMode;

		_mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// KEEP ON
				mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});

		_notificationReward = new NotificationReward(_mainActivity);

		_crossPromotionManager = new CrossPromotionManager(_mainActivity);

		// LoadBxSettings fills the fields the later steps use; RegisterLaunch must come before
		// ConnectToBxServer and InitGoogleAnalytics, which both read _launchCount.
		LoadBxSettings(countShowOnWin, countShowOnDie, countShowOnPlay, countShowOnCustomEvent);

		RegisterLaunch();

		// The WiFi flag is set before any interstitial list is chosen.
		CheckWiFiConnection(); // check wifi connection
		ConnectToBxServer(); // get settings from the server
		InitAdmob();
		_mainActivity.runOnUiThread(new MMBannerSetup()); // MILLENNIAL MEDIA

		InitFBBanners();
		InitGoogleAnalytics();

		final Timer timer;
		timer = new Timer();
		TimerTask tarea = new TimerTask() {
			public void run() {
				try {
					BxAds.ShowBanner(true);

					timer.cancel();
				} catch (Exception e) {
				}
				timer.cancel();
			}
		};
		// One-shot after 3 s on the timer thread; ShowBanner then posts its view changes to the UI
		// thread.
		timer.schedule(tarea, 3000, 3000);

		// Uses the interval from cached preferences, since the server reply is usually still
		// pending at this point.
		InitNotificationsService();
	}

	public static void OnDestroy() {
		// Flushes pending analytics hits and stops further events.
		DestroyGoogleAnalytics();
	}

	public static void SaveEvent(String screen, String event, String action, String label) {
		SendGoogleAnalyticsEvent(screen, event, action, label);
	}

	static void InitNotificationsService() {

		// NOTIFICATIONS SERVICE
		_mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// FLAG_CANCEL_CURRENT with request code 0 replaces the alarm set on an earlier
				// launch, so there is one schedule. It first fires about 1 s from now, then about
				// every _notificationServiceInterval minutes, inexact and waking the device.
				AlarmManager service = (AlarmManager) _mainActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
				Intent i = new Intent(_mainActivity.getApplicationContext(), StartMotomex.class);
				PendingIntent pending = PendingIntent.getBroadcast(_mainActivity.getApplicationContext(), 0, i,
						PendingIntent.FLAG_CANCEL_CURRENT);
				Calendar cal = Calendar.getInstance();
				// Start 1 second from now
				cal.add(Calendar.SECOND, 1);

				service.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000 * 60
						* _notificationServiceInterval, pending);
			}
		});

	}

	public static boolean IsServerRequestCompleted() {
		// Stays false when the network was down or the reply failed to parse.
		return _requestCompleated;
	}

	public static int GetServerVariable(String name, int defaultvalue) {

		// Reads integers stored by SETPROP tokens or by LoadBxSettings keys, returning
		// defaultvalue for names never stored.
		return PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt(name, defaultvalue);
	}

	// USAR PARA PRUEBAS
	public static void SetTestCommands(String commands) {

	}

	public static void SetAdsEnabled(boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
		// When enabling, the flag is set before ShowBanner because ShowBanner acts only while
		// _adsEnabled is 1; when disabling, ShowBanner(false) runs first so the banners are hidden
		// before the flag blocks further calls.
		if (enabled) {
			_adsEnabled = 1;
			editor.putInt("enable_ads", _adsEnabled);
			ShowBanner(enabled);// ShowBanner solo actua con los anuncios habilitados
		} else {
			ShowBanner(enabled);
			_adsEnabled = -1;
			editor.putInt("enable_ads", _adsEnabled);
		}
		editor.commit();
	}

	public static boolean IsAdsEnabled() {
		if (_adsEnabled == 1)
			return true;

		return false;
	}

	public static boolean IsP1Available() {

		// Reflects only _tapJoyInitialized, not _useP1.
		if (_tapJoyInitialized)
			return true;
		else
			return false;

	}

	public static boolean IsP2Available() {

		return false;

	}

	public static boolean IsBannerShowing() {

		// Both the global flag and the last ShowBanner request must hold.
		if (_adsEnabled == 1 && _showingBanner)
			return true;
		else
			return false;

	}

	public static void OnDie(int world, int level) {

		_countOnDie++;

		// The play rule takes precedence over the die rule. Example: _adRepeatPlay 3, one win so
		// far, second death makes 1 + 2 = 3, 3 % 3 == 0, so an ad shows; otherwise, with
		// _adRepeatDie 2, the second death would also show one.
		if (_adRepeatPlay != 0 && ((_countOnWin + _countOnDie) % _adRepeatPlay) == 0) {
			DisplayInterstitial("ondie");
		} else if (_adRepeatDie != 0 && (_countOnDie % _adRepeatDie) == 0) {
			DisplayInterstitial("ondie");
		}

	}

	public static void OnWin(int world, int level) {
		_countOnWin++;

		// Wins share the play counter with deaths, so either event can trigger the play interval.
		if (_adRepeatPlay != 0 && ((_countOnWin + _countOnDie) % _adRepeatPlay) == 0) {
			DisplayInterstitial("onwin");
		} else if (_adRepeatWin != 0 && (_countOnWin % _adRepeatWin) == 0) {
			DisplayInterstitial("onwin");
		}

	}
	
	public static void OnCustomEvent() {
		_countOnCustomEvent++;


		// Custom events use only their own counter; an interval of 0 never shows an ad.
		if (_adRepeatCustomEvent != 0) {
			if ((_countOnCustomEvent % _adRepeatCustomEvent) == 0)
				DisplayInterstitial("oncustomevent");
		} 

	}

	public static void BxAds_SaveEvent(String event, String parameter, String paramvalue) {

	}

	public static void EnterMainMenu() {

	}

	public static void ExitMainMenu() {

	}

	public static void EnterSelectWorldMenu() {

	}

	public static void ExitSelectWorldMenu() {

	}

	public static void EnterSelectLevelMenu() {

	}

	public static void ExitSelectLevelMenu() {

	}

	public static void OnMoreGames() {
		
		DisplayInterstitial("moregames");

	}

	public static void OnCustomPlace(String place, String parameter) {

	}

	public static void OnInsideGame() {
				
		// The first call shows the banner, the second hides it, and so on.
		ShowBanner(_testbool);
		_testbool = !_testbool;
		

	}

	public static void EnterSettingsMenu() {

	}

	public static void EnterExitSettingsMenu() {

	}

	public static void EnterStoreMenu() {

	}

	public static void ExitStoreMenu() {

	}
	
	public static void EnterCustomPlace(String place) {
		
		
	}
	
	public static void ExitCustomPlace(String place) {
		
		
	}
	
	public static void EnterPause() {
		
		
	}
	
	public static void ExitPause() {
		
		
	}
	
	public static void EnterInGame() {

		// Hidden only when the server or cache sets show_banner_ingame to something other than 1;
		// ExitInGame restores it under the same condition.
		if (_showBannerInGame != 1)
			ShowBanner(false);

	}

	public static void ExitInGame() {

		if (_showBannerInGame != 1)
			ShowBanner(true);

	}

	public static void OnPuchaseItem(String itemCode) {
	}

	public static void OnExit() {
		

		// Delegates to the cross-promotion manager created in Init.
		_crossPromotionManager.BeforeExit();

	}

	public static void NotificationReward_Init(String message, int repeatHours, int MinimunReward, int MaximunReward,
			int InitialReward) {
		// These pass straight through to the NotificationReward built in Init.
		_notificationReward.NotificationReward_Init(message, repeatHours, MinimunReward, MaximunReward, InitialReward);
	}

	public static int NotificationReward_GetRewardAmountAndShow(final String title, final String message) {

		return _notificationReward.NotificationReward_GetRewardAmountAndShow(title, message);

	}

	public static int NotificationReward_GetRewardAmount() {
		return _notificationReward.NotificationReward_GetRewardAmount();
	}

	public static void Share(String subject, String message, String link) {

		final Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");

		i.putExtra(Intent.EXTRA_TEXT, message + " " + link);
		i.putExtra(Intent.EXTRA_SUBJECT, subject);

		_mainActivity.startActivity(Intent.createChooser(i, "Share"));
	}

	/**
	 * The Context parameter is ignored; both calls use the static activity, run one after the
	 * other off the UI thread, and the result is always 1.
	 */
	private static class AsyncRequest extends AsyncTask<Context, Integer, Long> {

		@Override
		protected Long doInBackground(Context... params) {

			ConnectToAdsServer();
			
			ConnectToCrossPromotionServer();
			
			return 1L;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Long result) {
		}
	}

	/**
	 * Wraps a Facebook banner view in its own RelativeLayout laid over the activity; it must be
	 * built on the UI thread because the constructor adds views.
	 */
	private static class FBBanner {

		private com.facebook.ads.AdView _adView;
		private boolean _available;

		public FBBanner(String bannerId, int bannerPosition) {

			// A banner 50 dp high created for the static activity.
			_adView = new com.facebook.ads.AdView(_mainActivity, bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

			_available = false;

			RelativeLayout rl = new RelativeLayout(_mainActivity);
			RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// bannerPosition is a RelativeLayout rule such as ALIGN_PARENT_BOTTOM, chosen by
			// InitFBBanners from _adMobBannerOnTop.
			lay.addRule(bannerPosition);

			rl.addView(_adView, lay);
			_mainActivity.addContentView(rl, lay);

			_adView.loadAd();
			// The listener keeps _available in step with the load result: true after a load, false
			// after an error.
			_adView.setAdListener(new AdListener() {

				@Override
				public void onAdClicked(Ad arg0) {

				}

				@Override
				public void onAdLoaded(Ad arg0) {
					_available = true;
				}

				@Override
				public void onError(Ad arg0, AdError arg1) {
					_available = false;

				}

			});

			// Kept hidden until Show, which ShowFBBanner calls only while _available is true.
			_adView.setVisibility(View.GONE);

		}

		public com.facebook.ads.AdView getAdView() {
			return _adView;
		}

		public void setAdView(com.facebook.ads.AdView adView) {
			this._adView = adView;
		}

		public boolean isAvailable() {
			return _available;
		}

		public void setAvailable(boolean available) {
			// Lets callers override the flag that the listener maintains.
			this._available = available;
		}

		public void Hide() {
			_adView.setVisibility(View.GONE);
		}

		public void Show() {
			_adView.setVisibility(View.VISIBLE);
		}

		public void Destroy() {
			_adView.destroy();
		}

	}

}
