/*
 * Stand-in for the ad service's registration: it records nothing and reaches no server.
 */
package com.amazon.device.ads;

public final class AdRegistration {
	public static void setAppKey(String appKey) {
	}

	public static void enableTesting(boolean enabled) {
	}
}
