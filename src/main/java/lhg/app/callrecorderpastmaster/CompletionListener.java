/*
 * Closes the playback dialog when playback reaches the end, so its cancel listener stops and
 * releases the player.
 */
package lhg.app.callrecorderpastmaster;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener
{
    final PlaybackDialog dialog;

    CompletionListener(PlaybackDialog dialog){
    this.dialog = dialog;
    }

    public final void onCompletion(MediaPlayer mp)
    {
    	this.dialog.cancel();
    }
}
