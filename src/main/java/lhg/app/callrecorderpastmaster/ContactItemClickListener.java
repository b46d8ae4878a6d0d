/*
 * Toggles the "checked" string of the tapped contact between "false" and "true" and refreshes the
 * dialog's adapter. The row position indexes dialog.contacts directly, and each entry needs a
 * non-null "checked" value, which loadContacts sets to "false".
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 点击联系人列表项的响应.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactSelectDialog dialog;

    ContactItemClickListener(ContactSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> item = dialog.contacts.get(position);
        if (((String) item.get("checked")).equals("false")) {
            item.put("checked", "true");
        } else {
            item.put("checked", "false");
        }
        dialog.adapter.notifyDataSetChanged();
    }
}
