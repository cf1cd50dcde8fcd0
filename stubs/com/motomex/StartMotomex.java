/*
 * Working replacement (stubs/) for the reward notifications' alarm receiver: once the repeat hours
 * have passed since the app was last used, it posts the stored message as a notification that
 * opens the app and earns a reward between the two stored bounds.
 */
package com.motomex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.Random;

public class StartMotomex extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long now = System.currentTimeMillis();
		if (!prefs.contains("NR_lastUse")
				|| now - prefs.getLong("NR_lastUse", now) < prefs.getInt("NR_repeatHours", 0) * 3600000L)
			return;

		int min = prefs.getInt("NR_minReward", 0);
		int max = prefs.getInt("NR_maxReward", 0);
		int reward = Math.min(min, max) + new Random().nextInt(Math.abs(max - min) + 1);
		prefs.edit().putInt("NR_reward", reward).putLong("NR_lastUse", now).commit();

		PackageManager pm = context.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
		Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.star_on)
				.setContentTitle(context.getApplicationInfo().loadLabel(pm))
				.setContentText(prefs.getString("NR_message", ""))
				.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0)).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
