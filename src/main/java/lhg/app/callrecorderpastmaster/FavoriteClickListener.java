package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.view.View;

/**
 * 行内收藏按钮: 0 移到收藏夹/移回, 1 上传到快盘.
 */
final class FavoriteClickListener implements View.OnClickListener {

    final RecordingListAdapter adapter;

    FavoriteClickListener(RecordingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        MyButtonLhg button = (MyButtonLhg) view;
        // -1 means the button has no row yet, so the click does nothing.
        if(button.position != -1) {
            String fname = (String) adapter.items.get(button.position).get("fname");
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context).setTitle(fname);
            // folderType 0 is the normal list, and any other value offers moving back. Upload
            // stays at index 1 in both menus.
            if(adapter.folderType == 0)
                builder.setItems(new String[]{"移动到收藏夹", "上传到快盘"}, new MoveToFavoriteListener(this, fname));
            else
                builder.setItems(new String[]{"移回录音列表", "上传到快盘"}, new MoveToNormalListener(this, fname));
            builder.show();
        }
    }
}
