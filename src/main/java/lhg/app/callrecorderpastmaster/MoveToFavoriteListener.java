/*
 * Acts on the option picked in a dialog for a recording in the normal record folder, using the
 * adapter held by its FavoriteClickListener host. A move is reported through the adapter's play
 * listener so the list can reload.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;
import android.widget.Toast;

final class MoveToFavoriteListener implements DialogInterface.OnClickListener {
    
    private final String fileName;

    final FavoriteClickListener host; 

    MoveToFavoriteListener(FavoriteClickListener host,String fileName) {
        this.host=host;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 moves the recording to favorites, index 1 opens the upload dialog, which asks
        // before removing it; other indices only close the dialog.
        switch(which) {
            case 0: {
                new FileUtils(host.adapter.context);
                // The source path joins the record folder and the file name; the target is the
                // favorites folder itself.
                FileUtils.moveFileToDir(MainActivity.getRecordDir() + "/" + fileName, MainActivity.getFavoriteDir());
                Toast.makeText(host.adapter.context, "" + fileName + "已移动到收藏夹", Toast.LENGTH_SHORT).show();
                if(host.adapter.playListener != null)
                    host.adapter.playListener.onListChanged();
                break;
            }
            case 1: {
                host.adapter.showUploadDialog(MainActivity.getRecordDir(), fileName);
                break;
            }
            default:
                break;
        }
        // Runs for every index, so the dialog closes whatever option was picked.
        dialog.cancel();
    }
}
