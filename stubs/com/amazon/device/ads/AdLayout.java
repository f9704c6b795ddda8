/*
 * Stand-in for the ad service's banner view: an empty View that never loads or shows an ad.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;

public class AdLayout extends View {
	public AdLayout(Context context, AdSize size) {
		super(context);
	}

	public boolean loadAd(AdTargetingOptions options) {
		return false;
	}

	public void destroy() {
	}
}
