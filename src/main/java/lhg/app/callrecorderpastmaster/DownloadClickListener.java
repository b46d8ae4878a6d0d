/*
 * Opens a PlaybackDialog in mode 2 on the locally saved copy of the tapped row's file, pointed at
 * the provider's save directory.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    final WangPanFileAdapter adapter;

    DownloadClickListener(WangPanFileAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // The adapter holds only one playback dialog, so the previous one is cancelled before it
        // is replaced.
        if (this.adapter.playbackDialog != null) {
            this.adapter.playbackDialog.cancel();
        }
        // WangPanFileAdapter.getView stored the row index on the button.
        int index = ((MyButtonLhg) view).position;
        String fileName = this.adapter.fileList.getFileName(index);
        this.adapter.playbackDialog = new PlaybackDialog(this.adapter.context, fileName, 2);
        this.adapter.playbackDialog.setRecordDir(this.adapter.pathProvider.getSavePath());
        this.adapter.playbackDialog.show();
    }
}
