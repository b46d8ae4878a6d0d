/*
 * Shows a title-less, cancelable dialog whose one tappable target forwards taps through
 * KuaipanClickListener to whatever KuaipanListener the caller has set. Its checkbox row stays
 * hidden until the caller reveals it with showCheckbox, and the caller reads it back with
 * isCheckboxChecked. Views are looked up once in the constructor, so every method relies on that
 * layout having been set first.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cloud target picker without a title bar.
 */
public final class CloudSelectDialog extends Dialog {
    Context context;
    View kuaipanView = null;
    LinearLayout checkboxLayer = null;
    TextView checkboxText = null;
    CheckBox checkbox = null;
    /**
     * Null until setKuaipanListener is called; KuaipanClickListener ignores taps that arrive
     * before then.
     */
    KuaipanListener kuaipanListener = null;
    boolean defaultChecked = true;

    public CloudSelectDialog(Context context) {
        super(context);
        this.context = context;
        // Window features must be requested before any content is added, so this has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wang_pan_sel_dialog_lay_lhg);

        setCancelable(true);
        // These lookups only work after setContentView has inflated the layout.
        this.kuaipanView = findViewById(R.id.kuaipan);
        this.kuaipanView.setOnClickListener(new KuaipanClickListener(this));
        this.checkboxLayer = ((LinearLayout) findViewById(R.id.checkbox1_layer));
        this.checkboxText = ((TextView) findViewById(R.id.checkbox1_text));
        this.checkbox = ((CheckBox) findViewById(R.id.checkbox1));
    }

    /**
     * The checkbox row stays hidden until this is called.
     */
    public final void showCheckbox(String text) {
        this.checkboxText.setText(text);
        this.checkboxLayer.setVisibility(View.VISIBLE);
    }

    public final void setKuaipanListener(KuaipanListener listener) {
        this.kuaipanListener = listener;
    }

    public final boolean isCheckboxChecked() {
        // Reports false instead of throwing if the layout has no checkbox.
        if (this.checkbox != null)
            return this.checkbox.isChecked();
        return false;
    }
}
