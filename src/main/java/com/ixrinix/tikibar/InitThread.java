/*
 * Runs CareerData.save on a thread of its own when started.
 */
package com.ixrinix.tikibar;

final class InitThread extends Thread
{
	final TikiBarActivity activity;
	
	InitThread(TikiBarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		CareerData.save();
	}
}
