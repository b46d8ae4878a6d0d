/*
 * Draws BaseListFragment.records as rows showing a name, a phone number and a checkbox, reading
 * the fragment's list and edit mode on every getView. Rows are recycled through a RecordViewHolder
 * stored as the view's tag. The checkbox is shown only when the edit mode is not 0.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RecordListAdapter extends BaseAdapter {
    private LayoutInflater inflater ;
    final BaseListFragment fragment ;

    public RecordListAdapter( BaseListFragment fragment , Context context ) {
        super() ;
        this.fragment = fragment ;
        inflater = LayoutInflater.from( context ) ;
    }

    @Override
    public final int getCount() {
        // The count follows the live records list, so callers refresh with notifyDataSetChanged
        // after changing it.
        return fragment.records != null ? fragment.records.size() : 0 ;
    }

    @Override
    public final Object getItem( int position ) {
        // Items and ids are not provided; getView reads records by position directly.
        return null ;
    }

    @Override
    public final long getItemId( int position ) {
        return 0 ;
    }

    @Override
    public final View getView( int position , View convertView , ViewGroup parent ) {
        RecordViewHolder holder = null ;
        if( convertView == null ) {
            holder = new RecordViewHolder( this , (byte) 0 ) ;
            // Inflated without a parent, so the row layout's own layout params are not applied.
            convertView = inflater.inflate( R.layout.lhg_list_fragment_one_content_lay , null ) ;
            holder.layout = (RelativeLayout) convertView.findViewById( R.id.layout ) ;
            holder.nameView = (TextView) convertView.findViewById( R.id.name ) ;
            holder.numberView = (TextView) convertView.findViewById( R.id.phone_num ) ;
            holder.checkBox = (CheckBox) convertView.findViewById( R.id.checkbox ) ;
        } else {
            holder = (RecordViewHolder) convertView.getTag() ;
        }
        if( fragment.getEditMode() == 0 ) {
            holder.checkBox.setVisibility( View.GONE ) ;
        } else {
            holder.checkBox.setVisibility( View.VISIBLE ) ;
        }
        holder.nameView.setText( (String) fragment.records.get( position ).get( "name" ) ) ;
        holder.numberView.setText( (String) fragment.records.get( position ).get( "number" ) ) ;
        // Each record must hold a "checked" string; the checkbox mirrors it even while hidden.
        if( ((String) fragment.records.get( position ).get( "checked" )).equals( "true" ) ) {
            holder.checkBox.setChecked( true ) ;
        } else {
            holder.checkBox.setChecked( false ) ;
        }
        // The tag is set on every call, so a recycled view keeps handing back the same holder.
        convertView.setTag( holder ) ;
        return convertView ;
    }
}
