/*
 * A background thread that calls CareerData.load, started from the career menu's onCreate.
 */
package com.ixrinix.tikibar.UI;

import com.ixrinix.tikibar.CareerData;

final class CareerMenuInitThread extends Thread {
	
	final CareerMenuActivity activity;

	CareerMenuInitThread(CareerMenuActivity activity)
	{
		super();
		this.activity = activity;
	}
	@Override public final void run()
	{
		CareerData.load();
	}
}
