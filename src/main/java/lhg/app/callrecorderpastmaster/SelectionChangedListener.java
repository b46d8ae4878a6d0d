package lhg.app.callrecorderpastmaster;

final class SelectionChangedListener
  implements ChangeListener
{
	final BaseFileListFragment fragment;
	SelectionChangedListener(BaseFileListFragment bfl) {
		this.fragment = bfl;
	}
	/**
	 * Reads the selection listener only when it is set; it has no further effect.
	 */
	public final void onChanged()
	  {
	    if (this.fragment.selectionListener != null) {
	        SelectionListener selectedItem = this.fragment.selectionListener;
	    }
	  }
}
