package lhg.app.callrecorderpastmaster;

final class FileListChangeListener implements PlayListener {

	final BaseFileListFragment fragment;
	FileListChangeListener(BaseFileListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onListChanged() {
		// Any move or delete reloads the whole list.
		fragment.refresh();
	}
}
