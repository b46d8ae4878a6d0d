/*
 * List adapter that draws one row per contact map in the dialog's contacts list, with a name, a
 * number and a checkbox. It reads the dialog's list on every call, so changes to that list appear
 * after notifyDataSetChanged. A null list gives an empty view.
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

public final class ContactAdapter extends BaseAdapter {
    final ContactSelectDialog dialog;
    private LayoutInflater inflater;

    public ContactAdapter(ContactSelectDialog contactSelectDialog, Context context) {
        this.dialog = contactSelectDialog;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        if (this.dialog.contacts != null)
            return this.dialog.contacts.size();

        return 0;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    /**
     * A row is inflated and its child views are cached in a ViewHolder only when no recycled view
     * is passed. A recycled view returns its holder through the tag, which is set again at the end
     * of this method.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = this.inflater.inflate(R.layout.select_phone_content_dialog_content_lay, null);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone_num);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.nameView.setText(
                (String) this.dialog.contacts.get(position).get("name"));
        holder.phoneView.setText(
                (String) this.dialog.contacts.get(position).get("number"));
        // The checked entry holds the string "true" or "false", and any value other than "true"
        // unticks the box. A map with no checked entry throws a NullPointerException on equals.
        if (((String)this.dialog.contacts.get(position).get("checked")).equals("true")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        convertView.setTag(holder);
        return convertView;
    }

}
