/*
 * On click, replaces any open confirmation dialog with a new one. Its title states how many list
 * items are checked, or says that none are. The confirm button hands off to DeleteConfirmListener,
 * and the second button uses an EmptyClickListener that only lets the dialog close.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.view.View;

final class DeleteClickListener
  implements View.OnClickListener
{

	final BaseFileListFragment fragment;
	DeleteClickListener(BaseFileListFragment fragment) {
		this.fragment = fragment;
	}
	public final void onClick(View view)
	{
		// The field is overwritten on the next line, so the old dialog is cancelled first and only
		// one confirmation stays open.
		if (this.fragment.confirmDialog!=null)this.fragment.confirmDialog.cancel();
		this.fragment.confirmDialog = new AlertDialog.Builder(fragment.getActivity()).create();
		int selectedCount=0;
		for (int i=0;i<this.fragment.fileItems.size();i++){
			// Each item must carry a "checked" string; only the exact value "true" counts toward
			// the total.
			if (((String) this.fragment.fileItems.get(i).get("checked")).equals("true")){
				selectedCount = selectedCount+1;
			}
		}
		// With zero checked the confirm button is still offered; pressing it deletes nothing but
		// still resets edit mode and refreshes.
		if (selectedCount!=0){
		    this.fragment.confirmDialog.setTitle("确定要删除所选的"+selectedCount+"条记录？");
		}else{
			this.fragment.confirmDialog.setTitle("没有选择任何记录");
		}
		this.fragment.confirmDialog.setCancelable(true);
		this.fragment.confirmDialog.setCanceledOnTouchOutside(true);
	    this.fragment.confirmDialog.setButton("确定", new DeleteConfirmListener(this));
	    this.fragment.confirmDialog.setButton2("取消", new EmptyClickListener(this));
	    this.fragment.confirmDialog.show();
	}
}
