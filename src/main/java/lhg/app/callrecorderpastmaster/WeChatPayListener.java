/*
 * Receives the Bmob callbacks for the WeChat payment started by payWeChat and reports each outcome
 * in the fragment. Unlike the Alipay listener, fail closes the progress before branching, and one
 * failure code opens a dialog offering to install the bundled plugin or to pay through Alipay
 * instead.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.widget.Toast;

import com.bmob.pay.tool.PayListener;

final class WeChatPayListener
        implements PayListener
{
    final SettingFragment fragment;

    WeChatPayListener(SettingFragment settingFragment)
    {
        this.fragment = settingFragment;
    }

    public final void fail(int code, String reason)
    {
        // Dismissing first closes the progress whatever the failure code is.
        this.fragment.dismissProgress();
        // -3: the WeChat pay plugin is not installed
        if (code == -3)
            new AlertDialog.Builder(this.fragment.getActivity()).setMessage("监测到你尚未安装微信支付插件,无法进行微信支付,请选择安装插件(已打包在本地,无流量消耗)还是用支付宝支付").setPositiveButton("安装", new InstallClickListener(this)).setNegativeButton("支付宝支付", new AlipayClickListener(this)).create().show();
        else
            Toast.makeText(this.fragment.getActivity(), "支付中断!", 0).show();
    }

    public final void orderId(String orderId)
    {
        // The progress stays open while the user leaves to pay in WeChat. A later callback closes
        // it.
        this.fragment.showProgress("获取订单成功，请按手机上的HOME键回到桌面，打开您的微信进行支付或取消支付。");
    }

    public final void succeed()
    {
        Toast.makeText(this.fragment.getActivity(), "支付成功!", 0).show();
        this.fragment.dismissProgress();
        // Success leads to the same onPaySucceeded step as the Alipay path.
        this.fragment.onPaySucceeded();
    }

    public final void unknow()
    {
        Toast.makeText(this.fragment.getActivity(), "支付结果未知,请稍后手动查询", 0).show();
        this.fragment.dismissProgress();
    }
}
