package lhg.app.callrecorderpastmaster;

/**
 * 录音列表 (第0页), FavoriteListFragment 的镜像.
 */
public final class SoundListFragment extends BaseFileListFragment {
	public SoundListFragment(){
		super();
	}

	/**
	 * These strings name where the sort mode is saved, so renaming them discards the saved choice.
	 */
	public final String sortModeTitle="SoundListFragment_sort_mod_title";
	public final String sortModeKey="SoundListFragment_sort_mod_key";

	@Override
	protected final int getListMode(){
		// List mode 0 is the page used for the main recording folder.
		return 0;
	}
	@Override
	protected final String getDirectoryPath(){
		// For example, if getSdcardPath returns /sdcard, this gives /sdcard/thlygs_crpm.
		return FileUtils.getSdcardPath()+"/"+this.getDirectory();
	}
	@Override
	protected final String getDirectory(){
		return "thlygs_crpm";
	}

	@Override
	protected final String getPrefsName(){
		// The title is the prefs file name, and the key is the entry inside it.
		return sortModeTitle;
	}
	@Override
	protected final String getPrefsKey(){
		return sortModeKey;
	}
}
