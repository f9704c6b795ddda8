/*
 * Stand-in for the ad service's targeting options: holds nothing.
 */
package com.amazon.device.ads;

public class AdTargetingOptions {
}
