/*
 * Acts on the play-or-download choice for one cloud file. Item 0 asks KuaiPanClient for a download
 * URL and streams it in a PlaybackDialog in mode 3. Item 1 broadcasts a "download" request locally
 * with the row's name, modification time and size. The dialog is cancelled afterwards whatever was
 * chosen.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

//play online or download
final class PlayOrDownloadItemListener implements DialogInterface.OnClickListener {
    final PlayOrDownloadClickListener parent;

    private final String fileName;
    private final View anchorView;


    PlayOrDownloadItemListener(PlayOrDownloadClickListener parent, String fileName, View anchorView) {
        this.parent = parent;
        this.fileName = fileName;
        this.anchorView = anchorView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Replaces any playback dialog the adapter already holds, so only the newest stays
                // open.
                if (this.parent.adapter.playbackDialog != null) {
                    this.parent.adapter.playbackDialog.cancel();
                }
                // Uses the name captured when the list was shown.
                String url = new KuaiPanClient(this.parent.adapter.context).getDownloadUrl("", "", this.fileName);
                this.parent.adapter.playbackDialog = new PlaybackDialog(this.parent.adapter.context, this.fileName, 3);
                this.parent.adapter.playbackDialog.setUrl(url);
                this.parent.adapter.playbackDialog.show();
                break;
            case 1:
                // Unlike the play branch, this re-reads the row at the button's current position
                // instead of using the captured name.
                MyButtonLhg button = (MyButtonLhg) this.anchorView;
                String name = this.parent.adapter.fileList.getFileName(button.position);
                String modifyTime = this.parent.adapter.fileList.getModifyTime(button.position);
                long size = this.parent.adapter.fileList.getFileSize(button.position);
                String pathString = this.parent.adapter.pathProvider.getSavePath();
                // The adapter's action becomes the intent action, so receivers must be
                // registered for that same string.
                Intent serviceIntent = IntentBuilder.buildIntent
                        (this.parent.adapter.action, name, "download", pathString, modifyTime, "" + size);
                // Sent through LocalBroadcastManager, so only receivers in this process that are
                // registered for the action see it. The six-argument builder sets
                // delete_after_upload to "false".
                LocalBroadcastManager.getInstance(this.parent.adapter.context).sendBroadcast(serviceIntent);
                break;
            default:
                break;
        }
        dialog.cancel();
    }
}
