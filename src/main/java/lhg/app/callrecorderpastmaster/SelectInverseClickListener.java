package lhg.app.callrecorderpastmaster;

import android.view.View;

import java.util.Map;

/**
 * Flips every row's checkmark; any value other than "false" counts as checked.
 */
final class SelectInverseClickListener implements View.OnClickListener {
	final BaseListFragment toListFrag ;

	SelectInverseClickListener( BaseListFragment l ) { 
		toListFrag = l ;
	}

	@Override
	public final void onClick(View view) {
		for( int i = 0 ; i < toListFrag.records.size() ; ++ i ) {
			final Map<String, Object> map = toListFrag.records.get( i ) ;
			final String checked = (String)( map.get( "checked" ) ) ;

			if( checked.equals( "false" ) ) {
				map.put( "checked" , "true" ) ;
			} else {
				map.put( "checked" , "false" ) ;
			}

			toListFrag.records.set( i , map ) ;
		}
		toListFrag.adapter.notifyDataSetChanged() ;
	}
}
