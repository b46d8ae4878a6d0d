/*
 * Dialog with two radio buttons for the stored suffix index. The constructor checks the button
 * that matches SettingsStore's value. It then wires each button to a click handler that stores
 * that button's index, notifies the listener when the index changes, and closes the dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class ModifySuffixDialog extends Dialog {

	RadioGroup radioGroup = null;
	RadioButton gsRadioButton = null;
    RadioButton amrRadioButton = null;

	SuffixChangeListener listener = null;
	boolean confirmed = true;
	
	public ModifySuffixDialog(Context context) {
		super(context);
		setContentView(R.layout.lhg_modify_suffix_dialog);

		radioGroup =(RadioGroup)findViewById(R.id.lhg_radio_group);
		gsRadioButton =(RadioButton)findViewById(R.id.lhg_gs_radiobtn);
        amrRadioButton =(RadioButton)findViewById(R.id.amr_gs_radiobtn);

        SettingsStore settingsStore = new SettingsStore(getContext());
		int suffixIndex = settingsStore.getSuffixIndex();
		// Index 1 checks the second button; 0 and any other stored value check the first.
		switch (suffixIndex) {
		default:
			gsRadioButton.setChecked(true);
            amrRadioButton.setChecked(false);
			break;
		case 1:
			gsRadioButton.setChecked(false);
            amrRadioButton.setChecked(true);
            break;
		}

		gsRadioButton.setOnClickListener(new GsRadioClickListener(this));
		amrRadioButton.setOnClickListener(new AmrRadioClickListener(this));
	}

	/**
	 * A null argument is ignored and keeps the current listener.
	 */
	public final void setListener(SuffixChangeListener listener)
	{
		if (listener != null)
		{
			this.listener = listener;
		}
	}

}
