package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DeleteClickListener dc;
	DeleteConfirmListener(DeleteClickListener dcl) {
		this.dc = dcl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new FileUtils(this.dc.fragment.confirmDialog.getContext());
		if (this.dc.fragment.fileItems.size() != 0){
			// Goes backwards because fileItems.remove(i) shifts every later row down by one.
			for (int i= this.dc.fragment.fileItems.size()-1; i >= 0 ;i--) {
				String checked_state=(String) this.dc.fragment.fileItems.get(i).get("checked");
				if (checked_state.equals("true")){
		    		String fname = (String) this.dc.fragment.fileItems.get(i).get("fname");
		    		// The file path is built as the fragment title, then "/", then the stored
		    		// name.
		    		String filePath = dc.fragment.getTitle() +"/"+ fname;
		    		FileUtils.deleteFile(filePath);
		    		this.dc.fragment.fileItems.remove(i);
				}
			}
		}
		// Edit mode is left even when nothing was selected or deleted.
		this.dc.fragment.adapter.setEditMode(0);
    	this.dc.fragment.uncheckAll();
        this.dc.fragment.updateBottomLayoutVisibility();
        this.dc.fragment.refresh();
	}
}
