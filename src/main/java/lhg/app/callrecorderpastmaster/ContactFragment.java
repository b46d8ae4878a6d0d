/*
 * Contact list page built on BaseListFragment. loadRecords rebuilds the shared records list from
 * RecordListDbHelper and marks every entry unchecked. updateRecords deletes the checked entries
 * from the database, then reloads the list and refreshes the adapter. onCreateView reuses the base
 * layout and turns its first extra button into an add button.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactFragment
        extends BaseListFragment
{
  ContactSelectDialog contactDialog = null;
  String logTag = "CallRecorderPastMaster";
  boolean sortEnabled = true;

  /**
   * Static helper that lets code holding this fragment refresh its adapter after it changes
   * records.
   */
  static void notifyListChanged(ContactFragment fragment)
  {
    fragment.adapter.notifyDataSetChanged();
  }

  public final void loadRecords()
  {
    // Clearing first makes each call replace the list instead of adding to it, so repeated loads
    // never duplicate rows.
    this.records.clear();
    RecordListDbHelper recordListDbHelper = new RecordListDbHelper(this.getActivity());
    List<Map<String, Object>> list = recordListDbHelper.getRecordList();
    for (int i = 0; i < list.size(); i++)
    {
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("name", (String)list.get(i).get("name"));
      map.put("number", (String)list.get(i).get("number"));
      // Every loaded row starts unchecked. The adapter and updateRecords compare this value with
      // the string "true".
      map.put("checked", "false");
      this.records.add(map);
    }
    recordListDbHelper.close();
    // An empty list is not sorted. ContactComparator decides the order.
    if (this.records.size() != 0)
    {
      ContactComparator contactComparator = new ContactComparator();
      Collections.sort(this.records, contactComparator);
    }
  }

  public final void updateRecords(List<Map<String, Object>> contacts)
  {
    RecordListDbHelper recordListDbHelper = new RecordListDbHelper(this.getActivity());
    // Only entries whose checked value equals "true" are deleted, and each is matched by both name
    // and number.
    for (int i = 0; i < contacts.size(); i++)
      if (((String)contacts.get(i).get("checked")).equals("true"))
        recordListDbHelper.deleteRecord((String)contacts.get(i).get("name"), (String)contacts.get(i).get("number"));
    // The helper is closed before loadRecords opens its own, which reads the updated table.
    recordListDbHelper.close();
    loadRecords();
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    AddButtonListener addButtonListener = new AddButtonListener(this);
    // rootView must already be set by the base onCreateView, so the super call has to run first.
    this.extraBtn1 = ((Button)this.rootView.findViewById(R.id.btn1));
    this.extraBtn1.setText("添加");
    this.extraBtn1.setOnClickListener(addButtonListener);
    this.extraBtn1.setVisibility(View.VISIBLE);
    return view;
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
  }
}
