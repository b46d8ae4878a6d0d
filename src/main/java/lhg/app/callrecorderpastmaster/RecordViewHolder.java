/*
 * Caches the row views found in RecordListAdapter.getView, so recycled rows skip the findViewById
 * lookups.
 */
package lhg.app.callrecorderpastmaster;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RecordViewHolder {
    public RelativeLayout layout ;
    public TextView nameView ;
    public TextView numberView ;
    public CheckBox checkBox ;
    final RecordListAdapter adapter ;

    private RecordViewHolder( RecordListAdapter adapter ) {
        this.adapter = adapter ;
    }

    /**
     * The byte argument is not read; this only forwards to the private constructor.
     */
    RecordViewHolder( RecordListAdapter adapter , byte parentByte ) {
        this( adapter ) ;
    }
}
