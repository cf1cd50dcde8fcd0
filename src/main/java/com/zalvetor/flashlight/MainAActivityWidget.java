package com.zalvetor.flashlight;

/**
 * Has no fields or methods.
 */
public class MainAActivityWidget {
	
	
	}
