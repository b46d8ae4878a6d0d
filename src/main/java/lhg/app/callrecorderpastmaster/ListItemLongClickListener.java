package lhg.app.callrecorderpastmaster;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A long press enters edit mode and clears every checkmark. It always consumes the event, so no
 * click follows it.
 */
final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BaseListFragment toListFrag ;
	
	ListItemLongClickListener( BaseListFragment l ) {
		toListFrag = l ;
	}

	@Override
	public final boolean onItemLongClick( AdapterView<?> parent, View v, int position, long id ) {
		if( toListFrag.getEditMode() == 0 ) {
			toListFrag.setEditMode( 1 ) ;
			
			for( int i = 0 ; i < toListFrag.records.size() ; ++ i ) {
				Map<String, Object> map = toListFrag.records.get( i ) ;
				map.put( "checked" , "false" ) ;
				toListFrag.records.set( i , map ) ;
			}
			
			toListFrag.adapter.notifyDataSetChanged() ;
			
			return true ;
		}

		return true ;
	}

}
