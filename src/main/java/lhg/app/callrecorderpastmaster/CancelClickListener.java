package lhg.app.callrecorderpastmaster;

import android.view.View;

/**
 * Leaves edit mode; the checkmarks stay as they were.
 */
final class CancelClickListener implements View.OnClickListener {
	final BaseListFragment toListFrag ;
	
	CancelClickListener( BaseListFragment l ) {
		toListFrag = l ;
	}
	
	@Override
	public final void onClick( View v ) {
		toListFrag.setEditMode( 0 ) ;
	}
}
