/*
 * When run, starts MainActivity from the boot activity and then finishes the boot activity, so
 * pressing back does not return to it.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Intent;

final class LaunchMainRunnable implements Runnable {
	final BootActivityLhg activity;
	LaunchMainRunnable(BootActivityLhg activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		Intent intent = new Intent(this.activity, MainActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
