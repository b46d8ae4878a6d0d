/*
 * A dialog button listener with an empty body, so the confirmation's second button only closes the
 * dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class EmptyClickListener
  implements DialogInterface.OnClickListener
{

	final DeleteClickListener deleteClickListener;
	EmptyClickListener(DeleteClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
