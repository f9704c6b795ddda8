/*
 * Stand-in for the social SDK's start call that the splash makes: it does nothing.
 */
package com.heyzap.sdk;

import android.content.Context;

public final class m {
	public static void a(Context context) {
	}
}
