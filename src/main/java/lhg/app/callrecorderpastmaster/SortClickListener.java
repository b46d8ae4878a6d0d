/*
 * Shows a sort dialog that lists the fragment's sortModeNames and replaces any sort dialog still
 * showing. Picking an entry is handled by SortItemClickListener; the negative button just closes
 * the dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.view.View;

final class SortClickListener implements android.view.View.OnClickListener
{
	final BaseFileListFragment fragment;
	SortClickListener(BaseFileListFragment fragment) {
		this.fragment=fragment;
	}
	public final void onClick(View view) {
	    // The null check comes first because no dialog exists before the first click.
	    if ((this.fragment.sortDialog != null) && (this.fragment.sortDialog.isShowing())) {
	      this.fragment.sortDialog.cancel();
	      this.fragment.sortDialog = null;
	    }
	    this.fragment.sortDialog = new AlertDialog.Builder(view.getContext()).setTitle("排序").setItems(this.fragment.sortModeNames, new SortItemClickListener(this)).setNegativeButton("取消", null).create();
	    this.fragment.sortDialog.show();
  }
	
}
