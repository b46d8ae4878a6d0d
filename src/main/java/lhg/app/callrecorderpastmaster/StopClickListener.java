/*
 * Cancels the playback dialog on a stop tap; its cancel listener then releases the player.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

//停止播放事件
final class StopClickListener implements View.OnClickListener
{
    final PlaybackDialog dialog;

    StopClickListener(PlaybackDialog dialog){
    	this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        this.dialog.cancel();
    }
}
