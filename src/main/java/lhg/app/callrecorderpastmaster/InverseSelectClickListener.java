/*
 * Inverts every row's checked state in the owning fragment and redraws the list.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

/**
 * 反选按钮
 */
final class InverseSelectClickListener implements View.OnClickListener {
    final BaseFileListFragment fragment; 

    InverseSelectClickListener(BaseFileListFragment owner) {
        fragment=owner;
    }

    @Override
    public final void onClick(View view) {
        fragment.invertSelection();
        // Notifying is needed because invertSelection only changes the row maps.
        fragment.adapter.notifyDataSetChanged();
    }
}
