/*
 * Closes the contact selection dialog on click without calling its listener, unlike the confirm
 * button.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

/**
 * 点击"取消"按钮的响应.
 */
final class ContactSelectCancelClickListener implements View.OnClickListener {
    final ContactSelectDialog dialog;

    ContactSelectCancelClickListener(ContactSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
