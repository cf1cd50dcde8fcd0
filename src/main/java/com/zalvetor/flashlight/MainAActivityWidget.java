/*
 * Binds a tap on each home-screen widget instance to launching MainActivity with the extra
 * "widget" set to true, which MainActivity reads in onCreate to turn the flash on, or to show a
 * white screen when flash is unsupported.
 */
package com.zalvetor.flashlight;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Widget de la pantalla de inicio: un toque abre MainActivity con el flash encendido.
 */
public class MainAActivityWidget extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("widget", true);
		// One pending intent, with request code 0 and no flags, is built once and shared by every
		// widget id.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);
		for (int id : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.flashlight_layout);
			views.setOnClickPendingIntent(R.id.lay_id, pending);
			appWidgetManager.updateAppWidget(id, views);
		}
	}
	}
