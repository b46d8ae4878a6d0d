/*
 * Relays taps on the dialog's target view to its KuaipanListener, does nothing when none is set,
 * and leaves the dialog open.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class KuaipanClickListener implements View.OnClickListener {
    final CloudSelectDialog dialog;

    KuaipanClickListener(CloudSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.kuaipanListener != null)
            this.dialog.kuaipanListener.onKuaipanClick();
    }
}
