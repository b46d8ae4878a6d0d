package lhg.app.callrecorderpastmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class bootBroadCastReceiverLHG extends BroadcastReceiver {
	public bootBroadCastReceiverLHG() {
	}

	/**
	 * On any broadcast it starts the recorder service (the boot start), then asks it to rebuild its notification.
	 */
	public void onReceive(Context c, Intent intent) {
		Intent serviceIntent = new Intent(c,CallRecorderService.class);
		c.startService(serviceIntent);
		SettingFragment.startRecorderService(c);

	}
}
