/*
 * Turns the mode picked in PayModeDialog into a payment call, with 0 for Alipay and 1 for WeChat,
 * and then cancels the dialog.
 */
package lhg.app.callrecorderpastmaster;

final class PayChoiceListener
        implements PayModeListener
{
    final SettingFragment fragment;

    PayChoiceListener(SettingFragment settingFragment)
    {
        this.fragment = settingFragment;
    }

    public final void select(int mode)
    {
        if (mode == 0)
            this.fragment.payAlipay();
        else if (mode == 1)
            this.fragment.payWeChat();
        // Any other mode starts no payment but still closes the dialog.
        this.fragment.choiceDialog.cancel();
    }
}
