/*
 * Once the player is prepared, sizes the seek bar in whole seconds (for example 90500 ms gives a
 * maximum of 90), attaches the seek listener and starts playback.
 */
package lhg.app.callrecorderpastmaster;

import android.media.MediaPlayer;

//播放前的准备工作完成，开始播放
final class PreparedListener implements MediaPlayer.OnPreparedListener
{
    final PlaybackDialog dialog;

    PreparedListener(PlaybackDialog dialog){
    	this.dialog = dialog;
    }

    public final void onPrepared(MediaPlayer mp)
    {
    	this.dialog.seekBar.setMax(this.dialog.player.getDuration() / 1000);

    	this.dialog.seekBar.setOnSeekBarChangeListener(new SeekListener(this));

    	this.dialog.player.start();
    }
}
