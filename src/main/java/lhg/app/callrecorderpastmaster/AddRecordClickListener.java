/*
 * Handles the confirm button of an AddContactDialog. It checks that both the name and phone fields
 * are filled. If either is empty it warns and keeps the dialog open; otherwise it hands one
 * pre-checked contact record to the dialog's callback before closing it. The record uses the same
 * map keys that RecordListAdapter reads for each row.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AddRecordClickListener implements View.OnClickListener {
    final AddContactDialog dialog ;

    AddRecordClickListener( AddContactDialog dialog ) {
        this.dialog = dialog ;
    }

    @Override
    public final void onClick( View v ) {
        if( dialog.callback != null ) {
            String name = dialog.nameEdit.getEditableText().toString() ;
            String number = dialog.phoneEdit.getEditableText().toString() ;
            // An empty field shows an alert and returns before cancel, so the user can finish
            // typing; with both empty the two tips are joined by a newline.
            if( TextUtils.isEmpty( name ) || TextUtils.isEmpty( number ) ) {
            String tip = "" ;
            if( TextUtils.isEmpty( name ) ) {
            	tip += "没有输入姓名" ;
            }
            
            if( TextUtils.isEmpty( number ) ) {
            	if( !tip.equals( "" ) ) {
        			tip += "\n" ;
            	}
            	
            	tip += "没有输入电话号码" ;
            }
                AlertDialog.Builder builder = new AlertDialog.Builder( v.getContext() ) ;

                builder.setTitle( "注意" ).setMessage( tip ) ;
                builder.setPositiveButton( "确定", null ) ;
                Dialog dlg = builder.create() ;
                dlg.setCancelable( true ) ;
                dlg.setCanceledOnTouchOutside( true ) ;
                dlg.show() ;
                return ;
            }
            
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>() ;
            Map<String, Object> map = new HashMap<String, Object>() ;
            
            map.put( "name" , name ) ;
            map.put( "number" , number ) ;
            map.put( "checked" , "true" ) ;
            list.add( map ) ;
            
            // A one-element list whose entry has checked set to "true", so the new contact arrives
            // already selected.
            dialog.callback.onSelected( list ) ;
        }
        // Also reached when callback is null, so the dialog then just closes without reading the
        // fields.
        dialog.cancel() ;
    }
}
