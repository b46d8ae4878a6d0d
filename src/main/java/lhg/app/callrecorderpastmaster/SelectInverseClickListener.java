/*
 * Inverts every record's selection for the bottom bar's inverse button and redraws the list once
 * after the loop.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

import java.util.Map;

final class SelectInverseClickListener implements View.OnClickListener {
	final BaseListFragment fragment ;

	SelectInverseClickListener( BaseListFragment fragment ) { 
		this.fragment = fragment ;
	}

	@Override
	public final void onClick(View view) {
		for( int i = 0 ; i < fragment.records.size() ; ++ i ) {
			final Map<String, Object> map = fragment.records.get( i ) ;
			final String checked = (String)( map.get( "checked" ) ) ;

			// Only the exact string "false" becomes "true"; any other value, including "true",
			// becomes "false".
			if( checked.equals( "false" ) ) {
				map.put( "checked" , "true" ) ;
			} else {
				map.put( "checked" , "false" ) ;
			}

			fragment.records.set( i , map ) ;
		}
		fragment.adapter.notifyDataSetChanged() ;
	}
}
