/*
 * Click handler that cancels the owning AddContactDialog on every click, whether or not a contact
 * listener is set.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener
{

	final AddContactDialog dialog;
	
	DialogCancelClickListener(AddContactDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		if(dialog.contactListener != null)
		{
		}
		dialog.cancel();
	}
}
