/*
 * Drives ProgressBarDialog's timeout loop: each message with what 0 makes the dialog run its
 * callback and queue the next message.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Handler;
import android.os.Message;

//time out 的handler
final class TimeoutHandler extends Handler
{
    //ProgressBarDialog对应的dialog
    ProgressBarDialog dialog = null;

    public TimeoutHandler(ProgressBarDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        //超时
        if (msg.what == 0)
        {
            this.dialog.restartTimeout();
        }
    }
}
