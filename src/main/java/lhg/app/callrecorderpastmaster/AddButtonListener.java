package lhg.app.callrecorderpastmaster;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * "添加"按钮: 打开联系人选择窗口, 把确认的联系人中勾选的加入列表.
 */
final class AddButtonListener implements View.OnClickListener, OnDataLoadedListener {
    final ContactFragment fragment;

    AddButtonListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A new dialog is built on each click and kept on the fragment. This listener receives the
        // confirmed rows.
        fragment.contactDialog = new ContactSelectDialog(fragment.getActivity());
        fragment.contactDialog.setOnSelectedListener(this);
        fragment.contactDialog.show();
    }

    @Override
    public final void onDataLoaded(List<Map<String, Object>> records) {
        RecordListDbHelper recordListDbHelper = new RecordListDbHelper(fragment.getActivity());
        // Only rows whose checked value is the string true are inserted. An empty list inserts
        // nothing but still reloads.
        for (int i = 0; i < records.size(); i++)
            if ("true".equals(records.get(i).get("checked")))
                recordListDbHelper.insertRecord((String) records.get(i).get("name"), (String) records.get(i).get("number"));
        recordListDbHelper.close();
        // The inserts finish before the reload, so the reloaded list includes them.
        fragment.loadRecords();
        ContactFragment.notifyListChanged(fragment);
    }
}
