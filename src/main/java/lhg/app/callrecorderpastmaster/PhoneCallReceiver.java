package lhg.app.callrecorderpastmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 通话触发器: 来电响铃或去电拨出时把号码和方向交给录音服务, 接通时开始录音, 挂断时停止.
 */
public class PhoneCallReceiver extends BroadcastReceiver {

	public void onReceive(Context c, Intent intent) {
		// An outgoing call sends the number, then direction 2, and stops there.
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			send(c, new Intent().putExtra("ACTION_SEND_PHONENUMBER_LHG", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)));
			send(c, new Intent().putExtra("ACTION_SEND_PHONEINOUTSTATUS_LHG", 2));
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			send(c, new Intent().putExtra("ACTION_SEND_PHONENUMBER_LHG", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)));
			// An incoming call uses direction 3. As with outgoing calls, the number is sent before
			// the direction.
			send(c, new Intent().putExtra("ACTION_SEND_PHONEINOUTSTATUS_LHG", 3));
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			// Offhook sends 1 for both answered incoming calls and placed outgoing calls.
			send(c, new Intent().putExtra("ACTION_RECORDER_LHG", 1));
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			send(c, new Intent().putExtra("ACTION_RECORDER_LHG", 2));
		}
	}

	/**
	 * Each extra goes to CallRecorderService as its own start request, in send order.
	 */
	private static void send(Context c, Intent intent) {
		c.startService(intent.setClass(c, CallRecorderService.class));
	}
}
