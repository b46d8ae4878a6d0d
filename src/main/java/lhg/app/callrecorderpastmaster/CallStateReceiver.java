/*
 * Closes the playback dialog when a call starts: an outgoing-call broadcast always counts, while a
 * phone-state broadcast counts only if TelephonyManager reports the phone ringing at that moment.
 */
package lhg.app.callrecorderpastmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

//检测来电
final class CallStateReceiver extends BroadcastReceiver
{
    final PlaybackDialog dialog;

    CallStateReceiver(PlaybackDialog dialog){
    this.dialog = dialog;
    }

    public final void onReceive(Context context, Intent intent)
    {
        boolean active = false;

        //去电
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
        {
            active = true;
        }
        else
        {
        	//通话状态
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state is read from TelephonyManager rather than from the intent extras, so it is
            // the state at the time the broadcast is handled.
            int state = manager.getCallState();
            switch (state)
            {
                //挂断
                case TelephonyManager.CALL_STATE_IDLE:
                    break;

                //来电
                case TelephonyManager.CALL_STATE_RINGING:
                	active = true;
                    break;

                //接通
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
            }
        }
        // Idle and off-hook leave active false, so hanging up or answering does not close the
        // dialog; cancel runs the dialog's cancel listener, which also unregisters this receiver.
        if (active)
        {
        	this.dialog.cancel();
        }
    }
}
