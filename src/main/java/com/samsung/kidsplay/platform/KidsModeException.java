/*
 * Checked exception carrying a message and optional cause for KidsModeManager failures.
 */
package com.samsung.kidsplay.platform;

public class KidsModeException extends Exception {

	public KidsModeException(String message) {
		super(message);
	}

	public KidsModeException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
