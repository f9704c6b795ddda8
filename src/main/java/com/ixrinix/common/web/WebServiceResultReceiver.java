/*
 * Extends ResultReceiver with a null Handler and keeps an optional ResultListener field, which the
 * result callback checks for null before doing anything.
 */
package com.ixrinix.common.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class WebServiceResultReceiver extends ResultReceiver {
	private ResultListener listener;
	
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if(listener != null) {
		}
	}
	
	protected WebServiceResultReceiver() {
		super((Handler) null);
	}
}
