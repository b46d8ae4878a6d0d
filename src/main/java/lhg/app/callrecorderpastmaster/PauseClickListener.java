/*
 * Toggles the playback dialog's player between paused and playing, and relabels the tapped button
 * with the action the next tap will perform.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;
import android.widget.Button;

//暂停/重播
final class PauseClickListener implements View.OnClickListener
{
	final PlaybackDialog dialog;

	PauseClickListener(PlaybackDialog dialog){
		this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // With no player, for example when no media address could be built, a tap does nothing.
        if (this.dialog.player == null)
        {
        	return;
        }

        if (this.dialog.player.isPlaying())
        {
            this.dialog.player.pause();
            ((Button)v).setText(v.getContext().getString(R.string.start_lhg));
        }
        else
        {
            this.dialog.player.start();
            ((Button)v).setText(v.getContext().getString(R.string.pause_lhg));
        }
    }
}
