/*
 * Builds a dialog from the add_contacts_dialog layout with a name field, a phone field and two
 * buttons. The confirm button is wired to an AddRecordClickListener and the cancel button to a
 * DialogCancelClickListener, and both receive this dialog. A caller may register a callback
 * afterwards, which is kept in a package-visible field next to the two fields.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class AddContactDialog extends Dialog {
	EditText nameEdit=null;
	EditText phoneEdit=null;
	Button sureButton = null;
	Button cancelButton = null;
	
	/**
	 * Field initializers run before the constructor body, so both listeners already exist when the
	 * buttons are wired below.
	 */
	View.OnClickListener sureListener  = new AddRecordClickListener(this);
	View.OnClickListener cancelListener  = new DialogCancelClickListener (this);
	AddContactCallback callback = null;
	ContactListener contactListener = null;
	boolean autoDismiss = true;
	public AddContactDialog(Context context) {
		super(context);
		this.setContentView(R.layout.add_contacts_dialog);
		this.setTitle("手动输入");
		this.nameEdit=(EditText) this.findViewById(R.id.name_edittext);
		this.phoneEdit=(EditText)this.findViewById(R.id.phone_edittext);
		this.sureButton=(Button)this.findViewById(R.id.sure_btn);
		this.cancelButton=(Button)this.findViewById(R.id.cancel_btn);
		this.sureButton.setOnClickListener(this.sureListener);
		this.cancelButton.setOnClickListener(this.cancelListener);
	}
	public final void setCallback(AddContactCallback cb){
		// A null argument is ignored, so any callback set earlier stays in place.
		if (cb != null){
			this.callback = cb;
		}
	}
}
