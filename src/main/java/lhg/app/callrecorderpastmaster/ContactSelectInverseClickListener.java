/*
 * Flips the "checked" flag of every contact in the dialog, so checked rows become unchecked and
 * unchecked rows become checked, then refreshes the adapter once. Each entry needs a non-null
 * "checked" string.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

import java.util.Map;

/**
 * 点击"反选"按钮的响应.
 */
final class ContactSelectInverseClickListener implements View.OnClickListener {
    final ContactSelectDialog dialog;

    ContactSelectInverseClickListener(ContactSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Map<String, Object> item;

        for (int i = 0; i < dialog.contacts.size(); i++) {
            item = dialog.contacts.get(i);
            if (((String) item.get("checked")).equals("false")) {
                item.put("checked", "true");
            } else {
                item.put("checked", "false");
            }
            dialog.contacts.set(i, item);
        }
        dialog.adapter.notifyDataSetChanged();
    }
}
