/*
 * Seeks the player when the user drags the seek bar and refreshes the time display at once.
 */
package lhg.app.callrecorderpastmaster;

import android.widget.SeekBar;

//seek进度改变
final class SeekListener implements SeekBar.OnSeekBarChangeListener
{
	final PreparedListener owner;

	SeekListener(PreparedListener owner){
		this.owner = owner;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Programmatic updates from ProgressHandler also land here, so they are ignored to avoid
        // seeking playback to its own position.
        if (fromUser)
        {
            if (this.owner.dialog.player == null)
            {
            	return;
            }

            // progress is in seconds, for example progress 10 seeks to 10000 ms.
            int positionMs = progress * 1000;
            this.owner.dialog.player.seekTo(positionMs);
            this.owner.dialog.progressHandler.sendEmptyMessage(0);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar){
    }

    public final void onStopTrackingTouch(SeekBar seekBar){
    }
}
