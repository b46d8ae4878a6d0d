/*
 * Shows two payment choices and reports the tapped one to the registered PayModeListener as 0 or
 * 1; the taps do not close the dialog themselves.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class PayModeDialog extends Dialog
{
    View zeroPayView = null;
    View payOneView = null;

    PayModeListener listener = null;

    boolean cancelable = true;
    Context context;

    public PayModeDialog(Context context)
    {
        super(context);
       	this.context = context;

        setContentView(R.layout.paymode_sel_dialog_lay_lhg);
        this.setTitle("请选择支付方式");
        this.setCancelable(true);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        this.zeroPayView = this.findViewById(R.id.notify_zero);
        this.zeroPayView.setOnClickListener(new PayModeZeroClickListener(this));

        this.payOneView = this.findViewById(R.id.notify_a);
        this.payOneView.setOnClickListener(new PayModeOneClickListener(this));
    }

    /**
     * Must be called before any choice is tapped, since both click listeners call the listener
     * without a null check.
     */
    public final void setListener(PayModeListener listener)
    {
        this.listener = listener;
    }
}
