/*
 * A long press switches the adapter to edit mode 1, unchecks all items and redraws the list.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final BaseFileListFragment fragment;
	ItemLongClickListener(BaseFileListFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		fragment.adapter.setEditMode(1);
		fragment.updateBottomLayoutVisibility();
		fragment.uncheckAll();
		if (fragment.adapter!=null) fragment.adapter.notifyDataSetChanged();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

}
