/*
 * Opens a confirmation dialog for deleting the selected records of a BaseListFragment; the cancel
 * button only dismisses it.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation first; only the positive button reaches ListDeleteConfirmListener.
 */
final class ListDeleteClickListener implements View.OnClickListener {
    /**
     * Read by ListDeleteConfirmListener through its owner reference.
     */
    final BaseListFragment fragment ;

    ListDeleteClickListener( BaseListFragment fragment ) {
        this.fragment = fragment ;
    }

    @Override
    public final void onClick( View view ) {
        new AlertDialog.Builder( view.getContext() ).setTitle( "确定要删除所选？" ).setNegativeButton( "取消", null )
                .setPositiveButton( "确定", new ListDeleteConfirmListener( this ) ).show() ;
    }
}
