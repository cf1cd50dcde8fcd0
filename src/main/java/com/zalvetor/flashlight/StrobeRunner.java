package com.zalvetor.flashlight;

/*
 * Estado compartido del estroboscopio: una sola instancia para toda la aplicacion.
 */
public class StrobeRunner {

	private static StrobeRunner instance;

	public MainActivity controller;
	public int delayOn;// ms con la luz encendida
	public int delayOff;// ms con la luz apagada
	public volatile boolean requestStop = false;
	public String errorMessage = "";

	public static synchronized StrobeRunner getInstance() {
		if (instance == null)
			instance = new StrobeRunner();
		return instance;
	}
}
