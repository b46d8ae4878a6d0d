/*
 * A tap toggles the item's "checked" string between "true" and "false", but only while the
 * adapter's edit mode is nonzero. Outside edit mode the tap changes nothing, though the list is
 * still redrawn.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ItemCheckClickListener implements AdapterView.OnItemClickListener {

	final BaseFileListFragment fragment;
	ItemCheckClickListener(BaseFileListFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter.getEditMode() !=0 ){
        	String checked_state=(String) fragment.fileItems.get(position).get("checked");
        	Map map = fragment.fileItems.get(position);
        	// Any value other than "true" counts as unchecked and becomes "true".
        	if(checked_state.equals("true")){
        		map.put("checked", "false");
        	}else{
        		map.put("checked", "true");
        	}
        }
    	if (fragment.adapter!=null) fragment.adapter.notifyDataSetChanged();
    }

}
