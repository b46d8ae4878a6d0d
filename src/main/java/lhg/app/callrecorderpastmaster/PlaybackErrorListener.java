/*
 * Shows an alert naming the failure, a network request failure for source 3 and a playback failure
 * otherwise, when the player reports an error.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.media.MediaPlayer;

//播放错误监听
final class PlaybackErrorListener implements MediaPlayer.OnErrorListener
{
    final PlaybackDialog dialog;

    PlaybackErrorListener(PlaybackDialog dialog){
    	this.dialog = dialog;
    }

    public final boolean onError(MediaPlayer mp, int what, int extra) {

        String message = "";
        if (this.dialog.source==3)
        {
        	message = "请求网络失败";
        }
        else
        {
        	message += "播放失败";
        }

        //播放异常
		AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
        builder.setTitle(message);
        builder.setNegativeButton("我知道了",null);
        builder.setCancelable(true);
        builder.show();

        // Returning false makes MediaPlayer also call the completion listener, which cancels the
        // dialog.
        return false;
    }
}
