/*
 * Positive button of the help data warning. It reaches the SettingFragment through the stored
 * HelpClickListener and starts ShowHelperWebViewActivityLhg, the same screen that opens directly
 * on Wi-Fi.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;
import android.content.Intent;

final class HelpPositiveListener
        implements DialogInterface.OnClickListener
{
    final HelpClickListener helpListener;

    HelpPositiveListener(HelpClickListener helpClickListener)
    {
        this.helpListener = helpClickListener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.helpListener.fragment.getActivity().startActivity(new Intent(this.helpListener.fragment.getActivity(), ShowHelperWebViewActivityLhg.class));
    }
}
