/*
 * On click, cancels any AddContactDialog the select dialog still holds, stores a fresh one in
 * dialog.notFoundDialog, routes its result through a NotFoundResultHandler and shows it.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

/**
 * 点击"找不到联系人"按钮的响应.
 */
final class NotFoundClickListener implements View.OnClickListener {
    final ContactSelectDialog dialog;

    NotFoundClickListener(ContactSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.notFoundDialog != null) {
            dialog.notFoundDialog.cancel();
        }

        dialog.notFoundDialog = new AddContactDialog(v.getContext());
        dialog.notFoundDialog.setCallback(new NotFoundResultHandler(this));
        dialog.notFoundDialog.show();
    }
}
