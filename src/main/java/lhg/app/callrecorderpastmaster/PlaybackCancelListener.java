package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

//播放窗口监听取消事件
final class PlaybackCancelListener implements DialogInterface.OnCancelListener
{
    final PlaybackDialog dialog;

    PlaybackCancelListener(PlaybackDialog dialog){
    	this.dialog = dialog;
    }

    /**
     * The receiver is unregistered and the progress timer cancelled first; this runs on every
     * cancel, including one from inside onCreate.
     */
    public final void onCancel(DialogInterface dialog)
    {
    	this.dialog.unregisterCallReceiver();
    	this.dialog.timer.cancel();
        if (this.dialog.player != null)
        {
            // stop is only called when playing; release covers the prepared, paused and error
            // states.
            if (this.dialog.player.isPlaying())
            {
                this.dialog.player.stop();
            }
            this.dialog.player.release();
            this.dialog.player = null;
        }
    }
}
