/*
 * Opens a playback dialog for the recording tied to a clicked list button, looking up its file
 * name in the adapter's rows by the button's stored position.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class FileItemClickListener implements View.OnClickListener {
    
    final RecordingListAdapter adapter;

    FileItemClickListener(RecordingListAdapter adapter) {
        this.adapter = adapter;
    }



    @Override
    public final void onClick(View view) {
        MyButtonLhg button = (MyButtonLhg) view;
        // A position of -1 means no row. A failed lookup leaves the name empty, so nothing opens.
        if(button.position != -1) {
            String fname = "";
            try {
                fname = (String) adapter.items.get(button.position).get("fname");
            } catch(Exception e) {
                e.printStackTrace();
            }
            if(!fname.equals("")) {
                adapter.playbackDialog = new PlaybackDialog(button.getContext(),fname,adapter.folderType);
                adapter.playbackDialog.show();
            }
        }
    }

}
