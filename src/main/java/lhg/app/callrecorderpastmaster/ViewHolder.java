/*
 * Caches the child views of one contact row so that ContactAdapter.getView can refill a recycled
 * row without looking the views up again.
 */
package lhg.app.callrecorderpastmaster;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
    public CheckBox checkBox;
    public RelativeLayout layout;
    public TextView nameView;
    public TextView phoneView;
    final ContactAdapter adapter;

    ViewHolder(ContactAdapter contactAdapter) {
        this.adapter = contactAdapter;
    }
}
