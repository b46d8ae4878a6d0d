/*
 * Leaves edit mode from the fragment's cancel button, hiding the bottom bar and checkboxes while
 * leaving the checked flags as they are.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final BaseListFragment fragment ;
	
	CancelClickListener( BaseListFragment fragment ) {
		this.fragment = fragment ;
	}
	
	@Override
	public final void onClick( View v ) {
		fragment.setEditMode( 0 ) ;
	}
}
