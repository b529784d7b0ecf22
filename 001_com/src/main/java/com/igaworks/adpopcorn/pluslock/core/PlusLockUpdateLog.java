/*
 * Holds the lock-screen SDK's version string as a constant.
 */
package com.igaworks.adpopcorn.pluslock.core;

public class PlusLockUpdateLog {
	public static final String SDK_VERSION = "pluslock_1.0";
}
