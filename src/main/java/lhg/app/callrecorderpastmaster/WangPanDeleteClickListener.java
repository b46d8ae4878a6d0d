/*
 * Shows a two-item list for deleting a cloud file row, either the local copy only or both local
 * and remote, and DeleteItemListener handles the choice.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

//delete
final class WangPanDeleteClickListener implements View.OnClickListener {
    final WangPanFileAdapter adapter;

    //delete
    WangPanDeleteClickListener(WangPanFileAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        MyButtonLhg button = (MyButtonLhg) view;
        // The name is read at tap time from the button's stored position, so the later choice acts
        // on that name even if the list changes while the dialog is open.
        final String fileName = this.adapter.fileList.getFileName(button.position);
        Context ctx = button.getContext();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setItems(new String[]{ctx.getResources().getString(R.string.lhg_wangpan_listview_local_delete),
                ctx.getResources().getString(R.string
                        .lhg_wangpan_listview_local_remote_delete)}, new DeleteItemListener(this, fileName));
        dialogBuilder.show();
    }

}
