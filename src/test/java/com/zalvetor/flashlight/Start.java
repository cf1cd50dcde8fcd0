/*
 * Launches the app once against BxServer on a free port, waits up to five seconds (50 × 100 ms)
 * for the server settings, then prints whether they arrived and an indented tree of the screen's
 * views.
 */
package com.zalvetor.flashlight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import bxserver.BxServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/*
 * Arranca la aplicacion en Robolectric (README): el servidor Bx de stubs/ en un puerto libre y
 * MainActivity en un dispositivo con camara y flash; imprime lo que muestra la pantalla.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		HttpServer server = BxServer.start(0, BxServer.DATA);
		try {
			MainActivity activity = MainActivityTest.launch(true, true, null, "127.0.0.1:" + server.getAddress().getPort()).get();
			for (int i = 0; i < 50 && !BxAds.IsServerRequestCompleted(); i++)
				Thread.sleep(100);
			System.out.println("Bx server settings received: " + BxAds.IsServerRequestCompleted());
			print(activity.findViewById(android.R.id.content), "");
		} finally {
			server.stop(0);
		}
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		// Only ids whose top byte is 0x7f, the app's own resources, get a name; framework ids and
		// views without an id stay unnamed.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f)
			line += " " + view.getResources().getResourceEntryName(view.getId());
		// Names the drawable resource the image was created from.
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
			line += " image=" + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
		if (view instanceof SeekBar)
			line += " progress=" + ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax();
		// Views that are invisible or gone are marked (hidden).
		System.out.println(line + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		// Children are printed depth first, two more spaces in per level.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
