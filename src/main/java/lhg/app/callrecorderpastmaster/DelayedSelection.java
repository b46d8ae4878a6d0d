/*
 * A Runnable that scrolls the fragment's list view to the position given at construction, at
 * whatever time it is run.
 */
package lhg.app.callrecorderpastmaster;

final class DelayedSelection implements Runnable {
	final BaseFileListFragment fragment;
	private final int position;
	DelayedSelection(BaseFileListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}
	public final void run()
	  {
	    this.fragment.listView.setSelection(this.position);
	  }	
}
