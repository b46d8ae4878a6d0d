/*
 * Offers six icon choices in a dialog; each choice view gets its own click listener that passes a
 * drawable id to saveIcon. saveIcon writes that id to the "notify_icon_id_lhg" preferences under
 * "notify_icon_id_int", restarts the recorder service so it picks the id up, and then closes the
 * dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public final class NotifyIconDialog extends Dialog
{
    View zeroIconView = null;

    View iconAView = null;
    View iconBView = null;
    View iconCView = null;
    View iconDView = null;
    View iconEView = null;

    boolean cancelable = true;
    Context context;

    public NotifyIconDialog(Context context)
    {
        super(context);
       	this.context = context;

        // The layout must be set before the findViewById calls below, which otherwise return null
        // and fail on setOnClickListener.
        setContentView(R.layout.notify_icon_sel_dialog_lay_lhg);
        this.setTitle("请选择图标");
        this.setCancelable(true);

        this.setCanceledOnTouchOutside(true);
        
        this.zeroIconView = this.findViewById(R.id.notify_zero);
        this.zeroIconView.setOnClickListener(new ZeroIconClickListener(this));

        this.iconAView = this.findViewById(R.id.notify_a);
        this.iconAView.setOnClickListener(new IconAClickListener(this));

        this.iconBView = this.findViewById(R.id.notify_b);
        this.iconBView.setOnClickListener(new IconBClickListener(this));
        
        this.iconCView = this.findViewById(R.id.notify_c);
        this.iconCView.setOnClickListener(new IconCClickListener(this));

        this.iconDView = this.findViewById(R.id.notify_d);
        this.iconDView.setOnClickListener(new IconDClickListener(this));
        
        this.iconEView = this.findViewById(R.id.notify_e);
        this.iconEView.setOnClickListener(new IconEClickListener(this));
    }

    //保存图标
    final void saveIcon(int id) {
		SettingsStore store = new SettingsStore(getContext());
		Context context = store.context;
		// MODE_MULTI_PROCESS lets a reader in another process reload the file and see the new id.
		SharedPreferences.Editor editor = context.getSharedPreferences("notify_icon_id_lhg",
				android.content.Context.MODE_MULTI_PROCESS).edit();
		editor.putInt("notify_icon_id_int", id);
		// commit writes synchronously, so the restarted service reads the new id.
		editor.commit();
		SettingFragment.startRecorderService(getContext());
		// The dialog closes only after the service restart has been requested.
		this.cancel();
    }
}
