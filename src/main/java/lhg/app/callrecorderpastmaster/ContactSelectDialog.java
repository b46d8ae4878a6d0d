/*
 * Shows every phone contact as a checkable list in a dialog and reports the result through an
 * OnDataLoadedListener. The constructor loads and sorts the contacts, binds a ContactAdapter, and
 * attaches the item, invert, confirm, cancel and not-found listeners. Each of those listeners
 * holds this dialog and reads or changes its contacts, adapter, listener and notFoundDialog fields
 * directly. Confirm passes the contacts list to the listener, while the not-found path passes
 * whatever AddContactDialog returns instead.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人的独立窗口.
 *
 * @see lhg.app.callrecorderpastmaster.OnDataLoadedListener
 */
public final class ContactSelectDialog extends Dialog {
    /**
     * One map per phone row, holding "name", "number" and a "checked" string of "false" or "true";
     * pictures and contact ids from CallRecordUtils are not copied.
     */
    public List<Map<String, Object>> contacts = new ArrayList<>();
    ListView listView = null;
    ContactAdapter adapter = null;

    Button inverseButton      = null;
    Button sureButton         = null;
    Button cancelButton       = null;
    Button notFoundButton     = null;
    AddContactDialog notFoundDialog   = null;
    OnDataLoadedListener listener  = null;

    boolean selectAll = true;

    public final void setOnSelectedListener(OnDataLoadedListener l) {
        // A null argument is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (l != null) listener = l;
    }

    /**
     * 初始化联系人选择窗口.
     *
     * @param context - 当前正在运行的Context上下文
     */
    public ContactSelectDialog(Context context) {
        super(context);
        // The content view must be set first, since the findViewById calls below look up the
        // buttons and the list in this layout.
        setContentView(R.layout.select_phone_content_dialog_lay);

        setTitle("请选择联系人");

        inverseButton  = findViewById(R.id.inverse_sel_btn);
        sureButton     = findViewById(R.id.sure_btn);
        cancelButton   = findViewById(R.id.cancel_btn);
        notFoundButton = findViewById(R.id.can_not_found_btn);

        loadContacts();

        adapter  = new ContactAdapter(this, context);
        listView = (ListView) findViewById(R.id.lhg_listview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ContactItemClickListener(this));
        inverseButton.setOnClickListener(new ContactSelectInverseClickListener(this));
        sureButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new ContactSelectCancelClickListener(this));
        notFoundButton.setOnClickListener(new NotFoundClickListener(this));
    }

    /**
     * 获取手机中所有联系人信息.
     */
    private void loadContacts() {
        // Sorting runs after each addition, so the list ends ordered by ContactSelectComparator.
        List<Map<String, Object>> contactList = CallRecordUtils.loadAllContacts(getContext());

        for (int i = 0; i < contactList.size(); i++) {
            String name = (String) contactList.get(i).get("name");
            String number = (String) contactList.get(i).get("number");

            Map<String, Object> contact = new HashMap<>();
            contact.put("name", name);
            contact.put("number", number);
            contact.put("checked", "false");
            contacts.add(contact);

            ContactSelectComparator ctComp = new ContactSelectComparator(this);
            Collections.sort(contacts, ctComp);
        }
    }
}
