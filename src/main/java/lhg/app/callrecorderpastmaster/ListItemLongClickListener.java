/*
 * Starts selection on a long press: from edit mode 0 it switches to 1 and clears every record's
 * check before redrawing.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BaseListFragment fragment ;
	
	ListItemLongClickListener( BaseListFragment fragment ) {
		this.fragment = fragment ;
	}

	@Override
	public final boolean onItemLongClick( AdapterView<?> parent, View v, int position, long id ) {
		if( fragment.getEditMode() == 0 ) {
			fragment.setEditMode( 1 ) ;
			
			for( int i = 0 ; i < fragment.records.size() ; ++ i ) {
				Map<String, Object> map = fragment.records.get( i ) ;
				map.put( "checked" , "false" ) ;
				fragment.records.set( i , map ) ;
			}
			
			fragment.adapter.notifyDataSetChanged() ;
			
			// Returning true in both branches consumes the press, so no item click follows it, and
			// a long press while already editing changes nothing.
			return true ;
		}

		return true ;
	}

}
