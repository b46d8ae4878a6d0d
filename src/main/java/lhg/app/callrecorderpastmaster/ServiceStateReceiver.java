/*
 * Forwards every broadcast it receives to the service's handleIntent; which actions arrive depends
 * only on how it is registered.
 */
package lhg.app.callrecorderpastmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceStateReceiver extends BroadcastReceiver {
	final WangPanServiceLhg service;

	ServiceStateReceiver(WangPanServiceLhg service) {
		super();
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		service.handleIntent(intent);
	}
}
