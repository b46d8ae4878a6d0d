/*
 * Toggles a record's "checked" string on tap and redraws the list. It does so in either edit mode,
 * though the checkboxes are only visible while editing.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BaseListFragment fragment ;
	
	ListItemClickListener( BaseListFragment fragment ) { 
		this.fragment = fragment ;
	}
	
	@Override
	public final void onItemClick( AdapterView<?> parent, View v, int position, long id ) {
		final String checked = (String)( fragment.records.get( position ).get( "checked" ) ) ;
		Map<String, Object> map = fragment.records.get( position ) ;

		// Every record needs a "checked" string here; any value other than "true" turns into
		// "true".
		if( checked.equals( "true" ) ) {
			map.put( "checked" , "false" ) ;
		} else {
			map.put( "checked" , "true" ) ;
		}

		fragment.records.set( position , map ) ;
		
		fragment.adapter.notifyDataSetChanged() ;
	}	
}
