package lhg.app.callrecorderpastmaster;

final class FileListChangeListener implements PlayListener {

	final BaseFileListFragment fragment;
	FileListChangeListener(BaseFileListFragment bfl) {
		this.fragment = bfl;
	}

	@Override
	public final void onListChanged() {
		fragment.refresh();
	}
}
