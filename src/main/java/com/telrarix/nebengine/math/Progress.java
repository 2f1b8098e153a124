/*
 * Keeps a float that inc raises but caps at 1 and zero resets; isFull reports the cap reached.
 */
package com.telrarix.nebengine.math;

/**
 * A value from 0 to 1.
 */
public class Progress {
	private float value;

	public void zero() {
		value = 0;
	}

	public void inc(float amount) {
		value = Math.min(1f, value + amount);
	}

	public float get() {
		return value;
	}

	public boolean isFull() {
		return value >= 1f;
	}
}
