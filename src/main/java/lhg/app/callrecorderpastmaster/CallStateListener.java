package lhg.app.callrecorderpastmaster;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
	final CallRecorderService service;
	CallStateListener(CallRecorderService callRecorderService) {
		super();
		this.service = callRecorderService;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		// Only the off-hook state is acted on; it saves the number reported with the change into
		// the service, as the fallback for a call whose trigger sent no number.
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
			try{
				this.service.fallbackNumber = incomingNumber;

			}catch(Exception Ex){
				Ex.printStackTrace();
			}
			break;
		default: break;
		}
	}
}
