/*
 * Stand-in (stubs/) for Millennial Media's request error.
 */
package com.millennialmedia.android;

public class MMException extends Exception {

	public MMException(String message) {
		super(message);
	}
}
