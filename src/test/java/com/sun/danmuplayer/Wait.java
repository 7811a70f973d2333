/*
 * Polls a condition on the test thread, idling the Robolectric main looper before each check so
 * that callbacks posted by background work get delivered.
 */
package com.sun.danmuplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the app's network threads answer, until a condition holds. */
public final class Wait {
	private Wait() {
	}

	public static boolean until(BooleanSupplier condition) {
		// Uses a default limit of 10000 ms.
		return until(condition, 10000);
	}

	/**
	 * Idles the looper, then checks the condition and sleeps 20 ms between tries. Returns true as
	 * soon as the condition holds, and false once millis have passed or the thread is interrupted.
	 */
	public static boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}
}
