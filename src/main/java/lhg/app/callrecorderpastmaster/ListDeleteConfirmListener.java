/*
 * Runs after the user confirms deletion: it leaves edit mode, then passes the whole records list,
 * checked flags included, to the subclass's updateRecords.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class ListDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ListDeleteClickListener owner ;

    ListDeleteConfirmListener( ListDeleteClickListener owner ) {
        this.owner = owner ;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface, int which ) {
        owner.fragment.setEditMode( 0 ) ;
        owner.fragment.updateRecords( owner.fragment.records ) ;
    }
}
