/*
 * Stand-in for the ad service's banner sizes.
 */
package com.amazon.device.ads;

public enum AdSize {
	SIZE_320x50, SIZE_600x90, SIZE_728x90
}
