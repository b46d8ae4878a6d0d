/*
 * Forwards the contacts chosen in the AddContactDialog to the select dialog's listener, if one is
 * set, and then closes the select dialog, reaching it through the NotFoundClickListener that
 * created this handler.
 */
package lhg.app.callrecorderpastmaster;

import java.util.List;
import java.util.Map;

/**
 * 处理找不到联系人时的响应.
 */
final class NotFoundResultHandler implements AddContactCallback {
    final NotFoundClickListener parent;

    NotFoundResultHandler(NotFoundClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onSelected(List<Map<String, Object>> contactsSelected) {
        if (parent.dialog.listener != null) {
            parent.dialog.listener.onDataLoaded(contactsSelected);
        }
        parent.dialog.cancel();
    }
}
