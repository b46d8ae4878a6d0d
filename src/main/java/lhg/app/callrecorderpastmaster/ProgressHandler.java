/*
 * Updates the playback dialog's seek bar and time text from the player's current position;
 * messages come from the timer task and the seek listener.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler
{
	final PlaybackDialog dialog;

    ProgressHandler(PlaybackDialog dialog){
	    this.dialog = dialog;
    }

    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (this.dialog.player == null)
        {
        	return;
        }

        try
        {
            int currentPosition = this.dialog.player.getCurrentPosition();
            int duration = this.dialog.player.getDuration();

            if (duration > 0)
            {
                // The seek bar counts seconds, so e.g. position 45000 of 90000 ms gives 0.5 of a
                // maximum 90, progress 45; a duration of zero or less is skipped.
                float fraction = (float)currentPosition / (float)duration;
                int progress = (int)(this.dialog.seekBar.getMax() * fraction);

                this.dialog.seekBar.setProgress(progress);

                this.dialog.progressText.setText( FileUtils.formatSeconds(currentPosition / 1000) 
        			+ " / " + FileUtils.formatSeconds(duration / 1000) );
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }
}
