/*
 * Receives the Bmob pay callbacks for the payment started by SettingFragment.payAlipay and shows
 * each outcome in that fragment. orderId only changes the progress message, while fail, succeed
 * and unknow show a short toast and close the progress dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.widget.Toast;

import com.bmob.pay.tool.PayListener;

final class AlipayPayListener
        implements PayListener
{
    final SettingFragment fragment;

    AlipayPayListener(SettingFragment settingFragment)
    {
        this.fragment = settingFragment;
    }

    public final void fail(int code, String reason)
    {
        Toast.makeText(this.fragment.getActivity(), "支付中断!", 0).show();
        this.fragment.dismissProgress();
    }

    public final void orderId(String orderId)
    {
        // Reuses the progress dialog that payAlipay opened and only replaces its text.
        this.fragment.showProgress("获取订单成功!请等待跳转到支付页面~");
    }

    public final void succeed()
    {
        Toast.makeText(this.fragment.getActivity(), "支付成功", 0).show();
        this.fragment.dismissProgress();
        // Only the success path calls onPaySucceeded, which stores the ad-removal code and
        // recreates the activity.
        this.fragment.onPaySucceeded();
    }

    public final void unknow()
    {
        Toast.makeText(this.fragment.getActivity(), "支付结果未知,请稍后手动查询", 0).show();
        this.fragment.dismissProgress();
    }
}
