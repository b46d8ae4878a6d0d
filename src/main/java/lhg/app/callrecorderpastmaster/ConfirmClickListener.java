/*
 * On click, hands the dialog's whole contacts list, each entry with its "checked" flag, to the
 * dialog's listener if one is set, then cancels the dialog either way.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

/**
 * 点击"确定"按钮的响应，把联系人列表交给监听者.
 */
final class ConfirmClickListener implements View.OnClickListener {
    final ContactSelectDialog dialog;

    ConfirmClickListener(ContactSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onDataLoaded(dialog.contacts);
        }
        dialog.cancel();
    }
}
