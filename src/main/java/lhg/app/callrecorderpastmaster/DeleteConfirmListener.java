/*
 * Runs once deletion is confirmed. It deletes the file of every checked item from the fragment's
 * directory and removes that item from the list. Then it leaves edit mode, unchecks all items,
 * updates the bottom bar and refreshes the list.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DeleteClickListener deleteClickListener;
	DeleteConfirmListener(DeleteClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new FileUtils(this.deleteClickListener.fragment.confirmDialog.getContext());
		if (this.deleteClickListener.fragment.fileItems.size() != 0){
			// Walking from the end keeps the indices of unvisited items valid while remove(i)
			// shifts later entries down. For example, with five items, removing index 3 moves item
			// 4 to index 3, which has already been visited.
			for (int i= this.deleteClickListener.fragment.fileItems.size()-1; i >= 0 ;i--) {
				String checked_state=(String) this.deleteClickListener.fragment.fileItems.get(i).get("checked");
				if (checked_state.equals("true")){
		    		String fname = (String) this.deleteClickListener.fragment.fileItems.get(i).get("fname");
		    		// The file path is built as the fragment's directory path, then "/", then
		    		// the stored name.
		    		String filePath = deleteClickListener.fragment.getDirectoryPath() +"/"+ fname;
		    		FileUtils.deleteFile(filePath);
		    		this.deleteClickListener.fragment.fileItems.remove(i);
				}
			}
		}
		// These reset steps run whether or not anything was deleted.
		this.deleteClickListener.fragment.adapter.setEditMode(0);
    	this.deleteClickListener.fragment.uncheckAll();
        this.deleteClickListener.fragment.updateBottomLayoutVisibility();
        this.deleteClickListener.fragment.refresh();
	}
}
