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

    /**
     * which is the item index chosen in the dialog built by PlayOrDownloadClickListener.
     */
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Only one playback dialog lives on the adapter at a time; the previous one is
                // cancelled before it is replaced.
                if (this.parent.adapter.downloadDialog != null) {
                    this.parent.adapter.downloadDialog.cancel();
                }
                String url = new KuaiPanClient(this.parent.adapter.context).getDownloadUrl("", "", this.fileName);
                this.parent.adapter.downloadDialog = new PlaybackDialog(this.parent.adapter.context, this.fileName, 3);
                this.parent.adapter.downloadDialog.setUrl(url);
                this.parent.adapter.downloadDialog.show();
                break;
            case 1:
                // The position is read from the button at choice time, not when the dialog was
                // opened, so it reflects the button's current row.
                MyButtonLhg button = (MyButtonLhg) this.anchorView;
                String name = this.parent.adapter.fileList.getFileName(button.position);
                String modifyTime = this.parent.adapter.fileList.getModifyTime(button.position);
                long id = this.parent.adapter.fileList.getFileId(button.position);
                String pathString = this.parent.adapter.pathProvider.getSavePath();
                // The adapter's basePath becomes the intent action, so receivers must be
                // registered for that same string.
                Intent serviceIntent = lhg.app.callrecorderpastmaster.IntentBuilder.buildIntent
                        (this.parent.adapter.basePath, name, "download", pathString, modifyTime, "" + id);
                LocalBroadcastManager.getInstance(this.parent.adapter.context).sendBroadcast(serviceIntent);
                break;
            default:
                break;
        }
        // The dialog closes whatever was chosen, including an unknown index.
        dialog.cancel();
    }
}
