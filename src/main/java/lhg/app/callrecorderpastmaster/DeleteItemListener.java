/*
 * Handles the choice made in the two-item delete list that WangPanDeleteClickListener builds for
 * one cloud file name. Item 0 removes the local copy under the provider's current save path and
 * reports the outcome in a Toast. Item 1 only hands the name to the adapter's
 * RemoteDeleteCallback. The dialog is cancelled after any choice.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;
import android.widget.Toast;

final class DeleteItemListener implements DialogInterface.OnClickListener {
    final WangPanDeleteClickListener parent;

    //delete
    private final String fileName;

    DeleteItemListener(WangPanDeleteClickListener parent, String fileName) {
        this.parent = parent;
        this.fileName = fileName;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            default:
                break;
            case 0:
                // The path is rebuilt from getSavePath on each use, so a change of directory while
                // the list is open is picked up. A missing or non-regular path skips removal and
                // shows the third Toast.
                if (FileUtils.isRegularFile(this.parent.adapter.pathProvider.getSavePath() + "/" + this.fileName)) {
                    if (FileUtils.removeFile(this.parent.adapter.pathProvider.getSavePath() + "/" +
                            this.fileName)) {
                        Toast.makeText(this.parent.adapter.context, this.fileName + "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(this.parent.adapter.context, this.fileName + "\u5220\u9664\u5931\u8d25", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    Toast.makeText(this.parent.adapter.context, this.fileName + "\u672c\u5730\u4e0d\u5b58\u5728\uff0c" +
                            "\u4e0d\u9700\u8981\u5220\u9664\u3002", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // With no callback registered, this choice does nothing beyond closing the dialog.
                if (this.parent.adapter.deleteCallback != null) {
                    this.parent.adapter.deleteCallback.onFileDeleted(this.fileName);
                }
                break;
        }
        // Runs for every choice, including unknown indexes, so the list never stays open.
        dialog.cancel();
    }
}
