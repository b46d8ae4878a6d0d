package lhg.app.callrecorderpastmaster;

import android.media.MediaPlayer;

import java.util.TimerTask;

//Timer定时调用，更新进度
final class ProgressTimerTask extends TimerTask
{
    final PlaybackDialog dialog;

    ProgressTimerTask(PlaybackDialog dialog){
    	this.dialog = dialog;
    }

    /**
     * Runs on the Timer thread, so it only posts message 0; the actual view update happens in
     * ProgressHandler.
     */
    public final void run()
    {
        // player can become null at any time from the cancel listener, so it is read once; a
        // player released meanwhile throws IllegalStateException below.
        MediaPlayer player = this.dialog.player;
        if (player == null)
        {
        	return;
        }

    	try
        {
            if (player.isPlaying())
            {
            	if (this.dialog.seekBar != null)
            	{
            		this.dialog.progressHandler.sendEmptyMessage(0);
            	}
            }
        }
    	catch (IllegalStateException e)
        {
            // isPlaying throws IllegalStateException after release, which can happen during the
            // race with cancel.
            e.printStackTrace();
        }
    }
}
