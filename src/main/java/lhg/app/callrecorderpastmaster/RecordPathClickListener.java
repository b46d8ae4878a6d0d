/*
 * Shows a cancelable dialog whose message is the fragment's directory path, with a single button
 * that only closes it.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

final class RecordPathClickListener implements View.OnClickListener
{
	final BaseFileListFragment fragment;
	RecordPathClickListener(BaseFileListFragment fragment) {
		this.fragment = fragment;
	}
	 
	public final void onClick(View view)
	{

		// Concatenating with "" turns a null path into the text "null" instead of throwing.
		String path = "" + this.fragment.getDirectoryPath();
		Dialog dialog = new AlertDialog.Builder(view.getContext()).setTitle("录音文件存放于").setMessage(path).setPositiveButton("我知道了", null).create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
