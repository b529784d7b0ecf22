/*
 * Constant action string for broadcasts in the pluslock package.
 */
package com.igaworks.adpopcorn.pluslock.core;

public class IntentActions {
	public static final String BROADCAST_ACTION = "com.igaworks.adpopcorn.pluslock.ACTION";
}
