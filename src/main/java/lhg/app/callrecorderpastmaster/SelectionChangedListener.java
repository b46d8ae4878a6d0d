package lhg.app.callrecorderpastmaster;

final class SelectionChangedListener
  implements ChangeListener
{
	final BaseFileListFragment fragment;
	SelectionChangedListener(BaseFileListFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 * Does nothing; the selection listener is not notified.
	 */
	public final void onChanged()
	  {
	  }
}
