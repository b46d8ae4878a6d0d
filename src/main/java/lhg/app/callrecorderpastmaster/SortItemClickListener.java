/*
 * Handles a pick in the sort dialog. It saves the chosen index, relabels the sort button from
 * sortModeNames using the mode read back, refreshes the list and closes the dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class SortItemClickListener
  implements DialogInterface.OnClickListener
{
  
	final SortClickListener sortClickListener;
	SortItemClickListener(SortClickListener sortClickListener) {
		this.sortClickListener = sortClickListener;
	}
  public final void onClick(DialogInterface dialog, int which)
  {
    this.sortClickListener.fragment.saveSortMode(which);
    // The label uses the mode read back from storage rather than which, so it matches what was
    // actually saved.
    this.sortClickListener.fragment.sortButton.setText(this.sortClickListener.fragment.sortModeNames[this.sortClickListener.fragment.loadSortMode()]);
    this.sortClickListener.fragment.refresh();
    if (dialog != null)
      dialog.cancel();
  }
}
