/*
 * On click, the fragment leaves selection mode: edit mode is set to 0, every item is unchecked,
 * the bottom bar's visibility is recomputed and the list is redrawn.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class ClearSelectionClickListener implements View.OnClickListener {

	final BaseFileListFragment fragment;
	ClearSelectionClickListener(BaseFileListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		this.fragment.adapter.setEditMode(0);
		this.fragment.uncheckAll();
        this.fragment.updateBottomLayoutVisibility();
        this.fragment.adapter.notifyDataSetChanged();
    }
}
