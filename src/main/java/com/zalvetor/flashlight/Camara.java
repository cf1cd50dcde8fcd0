package com.zalvetor.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.Window;

import java.io.IOException;
import java.lang.reflect.Method;

/*
 * Esta clase se encarga de controlar el Hardware (Flash) del dispositivo.
 */

public class Camara extends Activity {

	/**
	 * Null until Camera.open succeeds, and null again after release.
	 */
	private Camera camera = null;
	private Parameters parameters; // parámetros del dispositivo

	/**
	 * Holds the state this class last requested, not a value read from the hardware. MainActivity
	 * also writes it directly.
	 */
	public boolean isFlashOn = false;
	private boolean isFlashOpen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/*
	 * Esta funcion se encarga de decir si se dispone de camara
	 */
	public boolean hasCamera(Context contexto) {
		return contexto.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/*
	 * Esta funcion se encarga de obteber los datos de la camara
	 */
	@SuppressWarnings("deprecation")
	public synchronized void OpenCamara() {

		if (camera == null) {

			try {

				// Camera.open throws RuntimeException when the camera is busy or missing. The
				// catch leaves camera null, so the guarded calls below do nothing.
				camera = Camera.open();
				parameters = camera.getParameters();

			} catch (RuntimeException e) {
			}

		}

	}

	/*
	 * Esta funcion se encarga de liberar la camara
	 */
	public synchronized void StopCamara() {

		if (camera != null && parameters != null) {
			camera.release();
			camera = null;
			isFlashOn = false;// sin camara el flash queda apagado

		}

	}

	/*
	 * Esta funcion se encarga de obteber los datos de la camara
	 */
	@SuppressWarnings("deprecation")
	public void getCamera() {

		if (camera == null) {

			try {

				camera = Camera.open();
				parameters = camera.getParameters();

			} catch (RuntimeException e) {
			}

		}

	}

	/*
	 * Esta funcion se encarga de encender el flash
	 */

	public synchronized void turnOnFlash() {

		// Calling this twice does nothing the second time, so the preview is not restarted.
		if (!this.isFlashOn) {

			if (camera != null && parameters != null) {

				// Parameters are read again from the device, and only the flash mode is changed.
				parameters = camera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				camera.startPreview();
				this.isFlashOn = true;
			}

		}

	}

	/*
	 * Esta funcion se encarga de apagar el flash
	 */
	public synchronized void turnOffFlash() {

		if (this.isFlashOn) {

			// With no camera the flag stays true, so a later turnOnFlash also does nothing.
			if (camera != null && parameters != null) {

				parameters = camera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				camera.stopPreview();
				this.isFlashOn = false;

			}

		}

	}

	/*
	 * Esta funcion se encarga de parar la vista preliminar
	 */
	public void stopPreview() {

		// This method, getParametros, setZoom, startPreview and setPreviewDisplay need an open
		// camera and throw NullPointerException without one.
		this.camera.stopPreview();
	}

	public boolean getFlashOpen() {

		setFlashOpen();
		return this.isFlashOpen;
	}

	public void setFlashOpen() {

		if (this.camera != null) {

			this.isFlashOpen = true;

		} else {

			this.isFlashOpen = false;

		}

	}

	/*
	 * Esta funcion se encarga de retornar valor
	 */
	public boolean getFlashOn() {

		return this.isFlashOn;
	}

	/*
	 * Esta funcion se encarga de enviar valor
	 */
	public void setFlashOn(boolean Val) {

		this.isFlashOn = Val;
	}

	/*
	 * Esta funcion se encarga de obtener parametros
	 */
	public Parameters getParametros() {

		return this.camera.getParameters();
	}

	/*
	 * Esta funcion se encarga de poner Zoom
	 */

	public void setZoom(int val) {

		this.parameters.setZoom(val);
		this.camera.setParameters(parameters);

	}

	/*
	 * Esta funcion se encarga de iniciar la vista preliminar
	 */

	public void startPreview() {

		this.camera.startPreview();
	}

	/*
	 * Esta funcion se encarga de poner la vista preliminar
	 */
	public void setPreviewDisplay(SurfaceHolder surfaceHolder) {

		try {
			this.camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/*
	 * Esta funcion se encarga de ajustar la orientacion de la imagen
	 */
	protected void setDisplayOrientation(Camera targetCamera, int angle) {

		try {

			Method downPolymorphic;

			// The method is looked up by reflection. Any failure is swallowed and the orientation
			// stays unchanged.
			downPolymorphic = targetCamera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });

			if (downPolymorphic != null) {

				downPolymorphic.invoke(targetCamera, new Object[] { angle });
			}

		} catch (Exception e1) {
		}
	}

}
