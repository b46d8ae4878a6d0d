/*
 * Mirrors the favorites move: it acts on the option picked for a recording in the favorites
 * folder, through the adapter held by the FavoriteClickListener host.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;
import android.widget.Toast;

final class MoveToNormalListener implements DialogInterface.OnClickListener {

    private final String fileName;

    final FavoriteClickListener host; 

    MoveToNormalListener(FavoriteClickListener owner,String fileName) {
        host=owner;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 moves the file from favorites back to the record dir, index 1 opens the upload
        // dialog, which asks before removing it from favorites.
        switch(which) {
            case 0: {
                new FileUtils(host.adapter.context);
                FileUtils.moveFileToDir(MainActivity.getFavoriteDir() + "/" + fileName, MainActivity.getRecordDir());
                Toast.makeText(host.adapter.context, "" + fileName + "已移动到普通夹", Toast.LENGTH_SHORT).show();
                // Null when no list listener was set; otherwise the listener is told that the list
                // changed.
                if(host.adapter.playListener != null)
                    host.adapter.playListener.onListChanged();
                break;
            }
            case 1: {
                // Passes the favorites folder so the upload and any later removal act on the file
                // where it now lives.
                host.adapter.showUploadDialog(MainActivity.getFavoriteDir(), fileName);
                break;
            }
            default:
                break;
        }
        dialog.cancel();
    }
}
