/*
 * Working replacement (stubs/) for the reward-notifications library: keeps its settings and the
 * pending reward in the app's default SharedPreferences, under NR_ keys. StartMotomex, fired by
 * BxAds' alarm, earns the rewards.
 */
package com.notificationReward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotificationReward {

	private final Activity activity;

	public NotificationReward(Activity activity) {
		this.activity = activity;
	}

	public void NotificationReward_Init(String message, int repeatHours, int MinimunReward, int MaximunReward,
			int InitialReward) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("NR_message", message);
		// las horas que manda el servidor Bx ganan
		if (!prefs.contains("NR_repeatHours"))
			editor.putInt("NR_repeatHours", repeatHours);
		editor.putInt("NR_minReward", MinimunReward);
		editor.putInt("NR_maxReward", MaximunReward);
		editor.putLong("NR_lastUse", System.currentTimeMillis());
		if (!prefs.contains("NR_reward"))
			editor.putInt("NR_reward", InitialReward);
		editor.commit();
	}

	public int NotificationReward_GetRewardAmount() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		int amount = prefs.getInt("NR_reward", 0);
		prefs.edit().putInt("NR_reward", 0).commit();
		return amount;
	}

	public int NotificationReward_GetRewardAmountAndShow(String title, String message) {
		int amount = NotificationReward_GetRewardAmount();
		if (amount > 0)
			new AlertDialog.Builder(activity).setTitle(title).setMessage(message + " " + amount)
					.setPositiveButton("Ok", null).show();
		return amount;
	}
}
