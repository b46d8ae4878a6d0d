package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class InstallClickListener implements DialogInterface.OnClickListener {
    final WeChatPayListener payListener;

    InstallClickListener(WeChatPayListener weChatPayListener) {
        this.payListener = weChatPayListener;
    }

    // 微信支付插件随支付服务打包在 assets 中
    public final void onClick(DialogInterface dialog, int which) {
        // The asset name is passed unchanged. Which button was pressed is ignored.
        this.payListener.fragment.installFromAssets("bp.db");
    }
}
