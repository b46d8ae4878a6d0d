/*
 * Sets up the shared file list for the favorites folder. It uses list mode 1, the directory
 * thlygs_crpm/01favorite under the SD card root, and its own preference name and key for the saved
 * sort mode.
 */
package lhg.app.callrecorderpastmaster;

public final class FavoriteListFragment extends BaseFileListFragment {
	public FavoriteListFragment(){
		super();
	}

	public final String sortModeTitle="FavouriteListFragment_sort_mod_title";
	public final String sortModeKey="FavouriteListFragment_sort_mod_key";
	
	boolean defaultSort=true;
	@Override
	protected final int getListMode(){
		return 1;
	}
	@Override
	protected final String getDirectoryPath(){
    	new FileUtils(this.getActivity());
    	String sdcardPath = FileUtils.getSdcardPath();
		// For example, an SD card path "/sdcard" gives "/sdcard/thlygs_crpm/01favorite".
		String path = sdcardPath+"/"+this.getDirectory();
		return path;
	}
	@Override
	protected final String getDirectory(){
		return "thlygs_crpm/01favorite";
	}

	@Override
	protected final String getPrefsName(){
		// The preference file name comes from the sortModeTitle string and is kept separate from
		// the key.
		return sortModeTitle;
	}
	@Override
	protected final String getPrefsKey(){
		return sortModeKey;
	}
}
